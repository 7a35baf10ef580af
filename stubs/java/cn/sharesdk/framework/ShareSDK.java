// Stand-in for ShareSDK's ShareSDK entry point (sign-in and share service, not served by any
// registry): hands out the one Platform of each known name, null for an unknown name.
package cn.sharesdk.framework;

import cn.sharesdk.sina.weibo.SinaWeibo;
import cn.sharesdk.system.text.ShortMessage;
import cn.sharesdk.tencent.qq.QQ;
import cn.sharesdk.tencent.qzone.QZone;
import cn.sharesdk.wechat.friends.Wechat;
import cn.sharesdk.wechat.moments.WechatMoments;

import java.util.HashMap;

public class ShareSDK {

    private static final HashMap<String, Platform> PLATFORMS = new HashMap<>();

    static {
        Platform[] all = {new Wechat(), new WechatMoments(), new SinaWeibo(), new QQ(), new QZone(),
                new ShortMessage()};
        for (Platform p : all) {
            PLATFORMS.put(p.getName(), p);
        }
    }

    public static Platform getPlatform(String name) {
        return PLATFORMS.get(name);
    }
}
