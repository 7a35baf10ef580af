/*
 * Data-binding observable holding the user's id, session id and the profile fields returned by the
 * server, with the linked WeChat, Weibo and QQ accounts kept as PlatInfo records. sid starts as an
 * empty string; the other object references start null, and the ints start at 0.
 */
package com.talrera.wetool.usercenter.base;

import android.databinding.BaseObservable;
import android.databinding.Bindable;

import com.talrera.wetool.usercenter.bean.PlatInfo;

public class User extends BaseObservable {

    //专属用户ID
    private int userId;
    //用户授权的session id
    private String sid = "";
    //从服务器返回的用户信息
    private int vipService;
    private int waterservice;
    private int gold;
    private String phone;
    private String avater;
    private String nick;
    private int ispush;
    private PlatInfo weixin;
    private PlatInfo weibo;
    private PlatInfo qq;
    private String token;
    /**
     * Boxed Integer, so an absent end time can stay null, unlike the int fields, which default to
     * 0.
     */
    private Integer vipEndTime;

    public Integer getVipEndTime() {
        return vipEndTime;
    }

    public void setVipEndTime(Integer vipEndTime) {
        this.vipEndTime = vipEndTime;
    }

    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }

    /**
     * Only this getter is marked bindable, and only setVipService notifies observers. Changing any
     * other field does not refresh bound views.
     */
    @Bindable
    public int getVipService() {
        return vipService;
    }

    public void setVipService(int vipService) {
        this.vipService = vipService;
        notifyPropertyChanged(8);
    }

    public int getUserId() {
        return userId;
    }

    public void setUserId(int userId) {
        this.userId = userId;
    }

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public String getSid() {
        return sid;
    }

    public void setSid(String sid) {
        this.sid = sid;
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

    public int getIspush() {
        return ispush;
    }

    public void setIspush(int ispush) {
        this.ispush = ispush;
    }

    public String getNick() {
        return nick;
    }

    public void setNick(String nick) {
        this.nick = nick;
    }

    public int getWaterservice() {
        return waterservice;
    }

    public void setWaterservice(int waterservice) {
        this.waterservice = waterservice;
    }

    /**
     * Any positive vipService counts as VIP; 0 or a negative value does not.
     */
    public boolean isVip() {
        return vipService > 0;
    }


    public PlatInfo getWeixin() {
        return weixin;
    }

    public void setWeixin(PlatInfo weixin) {
        this.weixin = weixin;
    }

    public PlatInfo getWeibo() {
        return weibo;
    }

    public void setWeibo(PlatInfo weibo) {
        this.weibo = weibo;
    }

    public PlatInfo getQq() {
        return qq;
    }

    public void setQq(PlatInfo qq) {
        this.qq = qq;
    }
}
