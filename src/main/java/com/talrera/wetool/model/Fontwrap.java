/*
 * Wraps one font entry with its class id, gold value, pay flag, name, property id, icon string and
 * a nested TextFont in pro. Every field is a plain getter and setter pair; ints read 0 and
 * references null until set, and no method links the fields to each other.
 */
package com.talrera.wetool.model;

public class Fontwrap {

    private int classid;
    private int gold;
    private int id;
    /**
     * An int, not the PayType enum; no code here converts between them.
     */
    private int ispay;
    private String name;
    private int propertyId;
    private TextFont pro;
    private String icon;

    public int getClassid() {
        return classid;
    }

    public void setClassid(int classid) {
        this.classid = classid;
    }

    public int getGold() {
        return gold;
    }

    public void setGold(int gold) {
        this.gold = gold;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public int getIspay() {
        return ispay;
    }

    public void setIspay(int ispay) {
        this.ispay = ispay;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public int getPropertyId() {
        return propertyId;
    }

    public void setPropertyId(int propertyId) {
        this.propertyId = propertyId;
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
