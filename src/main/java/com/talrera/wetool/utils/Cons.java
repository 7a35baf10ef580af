/*
 * Holds app-wide constants: login redirect and app keys, broadcast action names, the preferences
 * name, the font key, a fileprovider authority and two request codes.
 */
package com.talrera.wetool.utils;

public class Cons {

    public static final String REDIRECT_URL = "https://api.weibo.com/oauth2/default.html";

    public static final String SINA_WB_APPKEY = "YOUR_SINA_WB_APPKEY";

    public static final String QQ_APPKEY = "YOUR_QQ_APPKEY";

    public static final String ACTION_WX_CANCEL = "action_wx_cancel";
    public static final String ACTION_LOGIN = "action_login";
    public static final String ACTION_WXPAY_RESULT = "action_wx_pay_result";
    public static final String ACTION_HEAD_CHANGED = "actoin_head_changed";
    public static final String ACTION_PICK_WATMARK = "action_pick_watmark";
    public static final String ACTION_PAYED_WATMARK = "action_payed_watmark";
    public static final String ACTION_STITCHING = "action_stitching";


    /**
     * These fields are not final, so any code can reassign them at run time; IMEI begins empty.
     */
    public static String IMEI = "";
    public static String VERSION = "1.0.0";
    public static String Prefer = "wetool";
    public static String FONT = "w_font";
    public static int ReqCrop = 1001;
    public static int ReqBgimage = 1010;

    public static final String fileprovider = "com.talrera.wetool.fileprovider";
}
