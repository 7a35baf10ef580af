/*
 * Plain holder with one getter and setter per field, storing and returning each value unchanged
 * and with no checks.
 */
package com.talrera.wetool.usercenter.bean;

/**
 * The user's record on the server (UserInfo.info). avater is an image key or a full URL.
 */
public class ServerInfo {
    /**
     * Numeric fields hold 0 and string fields null until their setters run, so these getters alone
     * cannot tell an unset value from a real zero.
     */
    private int userId;
    private String nick;
    private String phone;
    /**
     * The spelling avater is shared by the field, getter and setter; renaming any of them changes
     * the property name that getter-based JSON mapping sees.
     */
    private String avater;
    private int gold;
    private int vipService;
    private int waterservice;
    private int ispush;

    public int getUserId() {
        return userId;
    }

    public void setUserId(int userId) {
        this.userId = userId;
    }

    public String getNick() {
        return nick;
    }

    public void setNick(String nick) {
        this.nick = nick;
    }

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public String getAvater() {
        return avater;
    }

    public void setAvater(String avater) {
        this.avater = avater;
    }

    public int getGold() {
        return gold;
    }

    public void setGold(int gold) {
        this.gold = gold;
    }

    public int getVipService() {
        return vipService;
    }

    public void setVipService(int vipService) {
        this.vipService = vipService;
    }

    public int getWaterservice() {
        return waterservice;
    }

    public void setWaterservice(int waterservice) {
        this.waterservice = waterservice;
    }

    public int getIspush() {
        return ispush;
    }

    public void setIspush(int ispush) {
        this.ispush = ispush;
    }
}
