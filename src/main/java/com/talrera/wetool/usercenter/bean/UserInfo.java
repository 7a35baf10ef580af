/*
 * Holder for user data from the server: the profile as a ServerInfo, the linked third-party
 * accounts as a list of PlatInfo, and vipEndTime, kept as a nullable Integer just as in User.
 */
package com.talrera.wetool.usercenter.bean;

import java.util.List;

public class UserInfo {
    private ServerInfo info;
    private List<PlatInfo> thirdLogin;
    private Integer vipEndTime;

    public Integer getVipEndTime() {
        return vipEndTime;
    }

    public void setVipEndTime(Integer vipEndTime) {
        this.vipEndTime = vipEndTime;
    }

    public ServerInfo getInfo() {
        return info;
    }

    public void setInfo(ServerInfo info) {
        this.info = info;
    }

    public List<PlatInfo> getThirdLogin() {
        return thirdLogin;
    }

    public void setThirdLogin(List<PlatInfo> thirdLogin) {
        this.thirdLogin = thirdLogin;
    }
}
