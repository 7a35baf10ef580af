package com.talrera.wetool.main;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.talrera.wetool.io.AppUrl;
import com.talrera.wetool.usercenter.base.User;
import com.talrera.wetool.usercenter.bean.PlatInfo;
import com.talrera.wetool.usercenter.bean.ServerInfo;
import com.talrera.wetool.usercenter.bean.ThirdPlat;
import com.talrera.wetool.usercenter.bean.UserInfo;
import com.talrera.wetool.usercenter.bean.login;

/**
 * The session: the signed-in user, kept in prefs so that it survives a restart. Logged out is a
 * user with an empty sid.
 */
public class MyContext {

    private static final String PREFS = "wetool_user";
    private static final String KEY_USER = "user";

    private static User sUser;
    private static int sWatPrice;

    /**
     * Loads the saved user.
     */
    public static void init(Context context) {
        String json = prefs(context).getString(KEY_USER, null);
        sUser = json == null ? null : JSON.parseObject(json, User.class);
    }

    public static User getUser() {
        if (sUser == null) sUser = new User();
        return sUser;
    }

    public static String getSid() {
        String sid = getUser().getSid();
        return sid == null ? "" : sid;
    }

    public static boolean isLogin() {
        return !TextUtils.isEmpty(getSid());
    }

    /**
     * Saves the current user as it is.
     */
    public static void cacheUser(Context context) {
        prefs(context).edit().putString(KEY_USER, JSON.toJSONString(getUser())).apply();
    }

    /**
     * A login reply starts a new session: its sid and token with the profile it carries.
     */
    public static void cacheUser(Context context, login data) {
        User user = new User();
        user.setSid(data.getSid());
        user.setToken(data.getToken());
        sUser = user;
        cacheUser(context, (UserInfo) data);
    }

    /**
     * Takes the profile, the third-party accounts and the VIP end of a user-info reply into the
     * current user, and saves it.
     */
    public static void cacheUser(Context context, UserInfo data) {
        User user = getUser();
        ServerInfo info = data.getInfo();
        if (info != null) {
            user.setUserId(info.getUserId());
            user.setNick(info.getNick());
            user.setPhone(info.getPhone());
            user.setAvater(TextUtils.isEmpty(info.getAvater()) ? info.getAvater() : AppUrl.getImage(info.getAvater()));
            user.setGold(info.getGold());
            user.setVipService(info.getVipService());
            user.setWaterservice(info.getWaterservice());
            user.setIspush(info.getIspush());
        }
        user.setVipEndTime(data.getVipEndTime());
        if (data.getThirdLogin() != null) {
            user.setWeixin(null);
            user.setQq(null);
            user.setWeibo(null);
            for (PlatInfo plat : data.getThirdLogin()) {
                if (ThirdPlat.weixin.name().equals(plat.getThird_type())) user.setWeixin(plat);
                else if (ThirdPlat.QQ.name().equals(plat.getThird_type())) user.setQq(plat);
                else if (ThirdPlat.SinaWeibo.name().equals(plat.getThird_type())) user.setWeibo(plat);
            }
        }
        cacheUser(context);
    }

    public static void clearUser(Context context) {
        sUser = new User();
        prefs(context).edit().remove(KEY_USER).apply();
    }

    /**
     * Gold price of removing a poster's watermark, as the poster list last gave it.
     */
    public static int getWatPrice() {
        return sWatPrice;
    }

    public static void setWatPrice(int watPrice) {
        sWatPrice = watPrice;
    }

    private static SharedPreferences prefs(Context context) {
        return context.getApplicationContext().getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }
}
