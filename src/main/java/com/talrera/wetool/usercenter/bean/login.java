package com.talrera.wetool.usercenter.bean;

/**
 * Reply of a login or register: the session (sid, and the token that logs in again) with the
 * user's profile in the form of a user-info reply.
 */
public class login extends UserInfo {
    private String sid;
    private String token;

    public String getSid() {
        return sid;
    }

    public void setSid(String sid) {
        this.sid = sid;
    }

    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }
}
