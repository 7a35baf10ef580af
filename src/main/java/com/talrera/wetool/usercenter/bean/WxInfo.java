/*
 * Holds a single flag telling whether the login is a WeChat login. It is set at construction and
 * can be changed later through setWx.
 */
package com.talrera.wetool.usercenter.bean;

public class WxInfo {

    /**
     * 是微信登录
     */
    private boolean isWx;

    public WxInfo(boolean isWx) {
        this.isWx = isWx;
    }

    public boolean isWx() {
        return isWx;
    }

    public void setWx(boolean wx) {
        isWx = wx;
    }
}
