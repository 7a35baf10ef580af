package com.talrera.wetool.model;

/**
 * Plain bean. Int fields read 0 when unset. Name, icon and pro stay null until set, so callers
 * reading pro must handle null.
 */
public class Fontwrap {

    private int classid;
    private int gold;
    private int id;
    private int ispay;
    private String name;
    private int propertyId;
    private TextFont pro;
    private String icon;

    public int getClassid() {
        return classid;
    }

    public void setClassid(int input) {
        this.classid = input;
    }

    public int getGold() {
        return gold;
    }

    public void setGold(int input) {
        this.gold = input;
    }

    public int getId() {
        return id;
    }

    public void setId(int input) {
        this.id = input;
    }

    public int getIspay() {
        return ispay;
    }

    public void setIspay(int input) {
        this.ispay = input;
    }

    public String getName() {
        return name;
    }

    public void setName(String input) {
        this.name = input;
    }

    public int getPropertyId() {
        return propertyId;
    }

    public void setPropertyId(int input) {
        this.propertyId = input;
    }

    public TextFont getPro() {
        return pro;
    }

    public void setPro(TextFont pro) {
        this.pro = pro;
    }

    public String getIcon() {
        return icon;
    }

    public void setIcon(String icon) {
        this.icon = icon;
    }
}
