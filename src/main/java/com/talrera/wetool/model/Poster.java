/*
 * Plain data holder for one poster: each field has only a getter and a setter, so a parser fills
 * it through setters named after the reply's keys, such as material_id and pay_type. Nothing here
 * checks or derives any value; every field keeps whatever the reply or a caller put in.
 */
package com.talrera.wetool.model;

import java.io.Serializable;

/**
 * One poster of a PosterList page. Passed in intents, so it stays serializable.
 */
public class Poster implements Serializable {
    /**
     * A fixed serial version keeps a Poster put in an intent readable on the other side after
     * compatible changes to the fields; changing it breaks that.
     */
    private static final long serialVersionUID = 1L;
    private int material_id;
    private String url;
    /**
     * Width and height are stored as given; nothing here checks them or their ratio.
     */
    private int width;
    private int height;
    private int gold;
    private int ispay;
    private int isBuyWater;
    private String pay_type;
    /**
     * The three element fields are raw strings; this class never parses them.
     */
    private String fixedelement;
    private String imageelement;
    private String textelement;

    public int getMaterial_id() {
        return material_id;
    }

    public void setMaterial_id(int material_id) {
        this.material_id = material_id;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public int getWidth() {
        return width;
    }

    public void setWidth(int width) {
        this.width = width;
    }

    public int getHeight() {
        return height;
    }

    public void setHeight(int height) {
        this.height = height;
    }

    public int getGold() {
        return gold;
    }

    public void setGold(int gold) {
        this.gold = gold;
    }

    public int getIspay() {
        return ispay;
    }

    public void setIspay(int ispay) {
        this.ispay = ispay;
    }

    public int getIsBuyWater() {
        return isBuyWater;
    }

    public void setIsBuyWater(int isBuyWater) {
        this.isBuyWater = isBuyWater;
    }

    public String getPay_type() {
        return pay_type;
    }

    public void setPay_type(String pay_type) {
        this.pay_type = pay_type;
    }

    public String getFixedelement() {
        return fixedelement;
    }

    public void setFixedelement(String fixedelement) {
        this.fixedelement = fixedelement;
    }

    public String getImageelement() {
        return imageelement;
    }

    public void setImageelement(String imageelement) {
        this.imageelement = imageelement;
    }

    public String getTextelement() {
        return textelement;
    }

    public void setTextelement(String textelement) {
        this.textelement = textelement;
    }
}
