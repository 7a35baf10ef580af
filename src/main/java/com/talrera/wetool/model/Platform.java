/*
 * Describes a share target as an icon drawable id, a display name and a ShareSDK platform name.
 * getSharePlats builds the fixed list of five targets from three parallel arrays, pairing entries
 * by index.
 */
package com.talrera.wetool.model;

import cn.sharesdk.sina.weibo.SinaWeibo;
import cn.sharesdk.tencent.qq.QQ;
import cn.sharesdk.tencent.qzone.QZone;
import cn.sharesdk.wechat.friends.Wechat;
import cn.sharesdk.wechat.moments.WechatMoments;

import com.talrera.wetool.R;

import java.util.ArrayList;
import java.util.List;

public class Platform {
    private int iconId;
    private String name;
    private String platName;

    public static List<Platform> getSharePlats() {
        String[] names = {"朋友圈", "微信", "微博", "QQ", "QQ空间"};
        String[] plats = {WechatMoments.NAME, Wechat.NAME, SinaWeibo.NAME, QQ.NAME, QZone.NAME};//平台名称
        int[] ids = {R.drawable.ic_share_circle, R.drawable.ic_share_wx, R.drawable.ic_share_weibo,
                R.drawable.ic_share_qq, R.drawable.ic_share_space};
        // A new list is built on every call, so callers may modify it.
        List<Platform> plat = new ArrayList<>();
        // Loop length comes from names, so plats and ids must stay at least as long as names or
        // this throws ArrayIndexOutOfBoundsException; list order follows array order.
        for (int i = 0; i < names.length; i++) {
            Platform p = new Platform(ids[i], names[i]);
            p.setPlatName(plats[i]);
            plat.add(p);
        }
        return plat;
    }

    public Platform(int iconId, String name) {
        this.iconId = iconId;
        this.name = name;
    }

    public int getIconId() {
        return iconId;
    }

    public void setIconId(int iconId) {
        this.iconId = iconId;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getPlatName() {
        return platName;
    }

    public void setPlatName(String platName) {
        this.platName = platName;
    }
}
