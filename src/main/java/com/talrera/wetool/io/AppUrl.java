package com.talrera.wetool.io;

import com.google.gson.JsonObject;
import com.talrera.lib.http.OnTalreraResponseListener;
import com.talrera.lib.http.TalreraHttp;
import com.talrera.lib.http.TalreraRequestParams;
import com.talrera.wetool.R;

/**
 * <p>描述：服务器接口地址</p>
 * The server address is the string resource server_url; the endpoints below are paths under it.
 */
public class AppUrl {
    /** SharedPreferences key: true once the device has been activated. */
    public static final String USER_ACTIVE = "user_active";

    public static final String LOGIN_URL = "user/login";
    public static final String REGISTER_URL = "user/register";
    public static final String SEND_CODE_URL = "user/sendCode";
    public static final String CHECK_CODE_URL = "user/checkCode";
    public static final String FIND_PASSWORD_URL = "user/findPassword";
    public static final String MODIFY_PWD = "user/modifyPassword";
    public static final String BIND_PHONE_URL = "user/bindPhone";
    public static final String BIND_THIRD_URL = "user/bindThird";
    public static final String UPDATE_INFO_URL = "user/updateInfo";
    public static final String USER_INFO_URL = "user/info";
    public static final String FEED_BACK_URL = "user/feedback";
    public static final String PRODUCT_PRICE_URL = "pay/productPrice";
    public static final String WX_PAY_URL = "pay/wxpay";
    public static final String ALI_PAY_URL = "pay/alipay";
    public static final String WT_BUY = "pay/buy";
    public static final String Banner = "content/banner";
    public static final String FontInfo = "content/fontInfo";
    public static final String PostClass = "poster/kinds";
    public static final String PostList = "poster/list";
    public static final String PostItem = "poster/item";
    public static final String STATISTICS = "poster/statistics";

    /** Full addresses, not paths: used as they are. */
    public static final String ACTIVATE_USER = server() + "user/activate";
    public static final String UploadDomain = server() + "qiniu/upload_key";
    public static final String XIEYI_URL = server() + "page/xieyi.html";
    public static final String INVITE_URL = server() + "page/invite.html";
    public static final String SHARE = server() + "page/share.html";

    private static String server() {
        return TalreraHttp.application.getString(R.string.server_url);
    }

    /** Parameters for an endpoint path under the server address. */
    public static TalreraRequestParams getParams(String path) {
        return new TalreraRequestParams(server() + path);
    }

    /** Parameters for a full address. */
    public static TalreraRequestParams getFullParams(String url) {
        return new TalreraRequestParams(url);
    }

    /** Posts the parameters; every reply is parsed into a Gson JsonObject for the listener. */
    public static void getRequest(TalreraRequestParams params, OnTalreraResponseListener listener) {
        TalreraHttp.createHttp().post(params, JsonObject.class, listener);
    }

    /** A server image key becomes its address; local paths and full addresses pass unchanged. */
    public static String getImage(String key) {
        if (key == null || key.startsWith("/") || key.contains("://")) {
            return key;
        }
        return server() + "image/" + key;
    }

    public static String getFontUrl(String fileid) {
        return server() + "font/" + fileid;
    }
}
