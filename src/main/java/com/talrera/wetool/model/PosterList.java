/*
 * Holds a page of Poster entries together with an int waterGold value; the list is null until
 * setList is called.
 */
package com.talrera.wetool.model;

import java.util.List;

public class PosterList {

    private int waterGold;

    private List<Poster> list;

    public int getWaterGold() {
        return waterGold;
    }

    public void setWaterGold(int waterGold) {
        this.waterGold = waterGold;
    }

    public List<Poster> getList() {
        return list;
    }

    public void setList(List<Poster> list) {
        this.list = list;
    }
}
