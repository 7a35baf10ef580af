/*
 * Names the three third-party platforms: WeChat, QQ and Sina Weibo.
 */
package com.talrera.wetool.usercenter.bean;

public enum ThirdPlat {
    weixin, QQ, SinaWeibo
}
