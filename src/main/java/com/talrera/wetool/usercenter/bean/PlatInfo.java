/*
 * Plain record of one third-party account linked to a user: its own id, the owning user_id, and
 * the nickname, token and type for that platform. User keeps one per platform in its weixin, weibo
 * and qq fields, and UserInfo carries a list of them as thirdLogin.
 */
package com.talrera.wetool.usercenter.bean;

public class PlatInfo {
    private int id;
    private String third_nick;
    private String third_token;
    private String third_type;
    private int user_id;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getThird_nick() {
        return third_nick;
    }

    public void setThird_nick(String third_nick) {
        this.third_nick = third_nick;
    }

    public String getThird_token() {
        return third_token;
    }

    public void setThird_token(String third_token) {
        this.third_token = third_token;
    }

    public String getThird_type() {
        return third_type;
    }

    public void setThird_type(String third_type) {
        this.third_type = third_type;
    }

    public int getUser_id() {
        return user_id;
    }

    public void setUser_id(int user_id) {
        this.user_id = user_id;
    }
}
