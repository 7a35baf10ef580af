// Stand-in for ShareSDK's WechatHandlerActivity (not served by any registry): the Activity that
// WeChat's callbacks land in; subclasses may handle a message from WeChat.
package cn.sharesdk.wechat.utils;

import android.app.Activity;

public class WechatHandlerActivity extends Activity {

    public void onGetMessageFromWXReq(WXMediaMessage msg) {
    }
}
