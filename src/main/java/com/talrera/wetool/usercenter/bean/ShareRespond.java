/*
 * Serializable result of a share attempt. code is meant to hold one of the CODE_ constants, from 1
 * (success) to 5 (unknown), and msg holds an accompanying message.
 */
package com.talrera.wetool.usercenter.bean;

import java.io.Serializable;

public class ShareRespond implements Serializable{

    /**
     * 分享成功
     */
    public static final int CODE_SUCCESS = 1;
    /**
     * 用户取消分享
     */
    public static final int CODE_CANCEL = 2;
    /**
     * 分享失败
     */
    public static final int CODE_FAIL = 3;
    /**
     * 授权中心拒绝发送
     */
    public static final int CODE_DENY = 4;
    /**
     * 未知问题
     */
    public static final int CODE_UNKNOW = 5;

    /**
     * A public field with no checks, so it can hold any int, not only the listed constants.
     */
    public int code;
    public String msg;
}
