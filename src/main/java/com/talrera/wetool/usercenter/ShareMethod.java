/*
 * Static helpers that share the app's invite link to one social platform each through ShareSDK.
 * Each builds a Platform.ShareParams, looks up the platform by its NAME constant, and calls share
 * on it. Four of the seven attach the launcher icon as decoded image data. The WeChat targets send
 * a web-page share pointing at AppUrl.INVITE_URL, QQ and QZone pass the link as the title link,
 * and Weibo and SMS put it into the text. The QZone, QQ and Weibo helpers cast the context to
 * Activity and register, on the UI thread, a listener that shows a short toast for failure,
 * success or cancel; the others report nothing to the user.
 */
package com.talrera.wetool.usercenter;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.Log;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.sina.weibo.SinaWeibo;
import cn.sharesdk.system.text.ShortMessage;
import cn.sharesdk.tencent.qq.QQ;
import cn.sharesdk.tencent.qzone.QZone;
import cn.sharesdk.wechat.friends.Wechat;
import cn.sharesdk.wechat.moments.WechatMoments;

import com.talrera.wetool.R;
import com.talrera.wetool.io.AppUrl;
import com.talrera.wetool.utils.ToastUtils;

import java.util.HashMap;

public class ShareMethod {

    /**
     * Shares only a fixed test text to whichever platform name the caller passes, for example
     * QQ.NAME; the listener it attaches only writes the outcome to the log under the ShareMethod
     * tag.
     */
    public static void shareAll(String name) {
        Platform.ShareParams sp = new Platform.ShareParams();
        //设置分享内容
        sp.setText("测试分享的文本");
        Platform platform = ShareSDK.getPlatform(name);
        platform.share(sp);
        platform.setPlatformActionListener(new PlatformActionListener() {
            public void onError(Platform arg0, int arg1, Throwable arg2) {
                Log.d("ShareMethod", "onError , arg2:" + arg2);
            }

            public void onComplete(Platform arg0, int arg1, HashMap<String, Object> arg2) {
                Log.d("ShareMethod", "onComplete , arg2:" + arg2);
            }

            public void onCancel(Platform arg0, int arg1) {
                Log.d("ShareMethod", "onCancel , arg1:" + arg1);
            }
        });
    }

    /**
     * WeChat Moments variant. The payload is a link card to the invite URL, titled with the
     * share_title string, with the launcher icon as its image.
     */
    public static void sharePengyouquan(Context context) {
        Platform.ShareParams sp = new Platform.ShareParams();
        Platform pyq = ShareSDK.getPlatform(WechatMoments.NAME);
        // Decoded again on every call; nothing here caches or recycles the bitmap.
        Bitmap bitmap = BitmapFactory.decodeResource(context.getResources(), R.mipmap.ic_launcher);
        sp.setImageData(bitmap);
        // SHARE_WEBPAGE is what makes the URL and title below be sent as a link rather than as a
        // bare image.
        sp.setShareType(Platform.SHARE_WEBPAGE);
        sp.setUrl(AppUrl.INVITE_URL);
        sp.setTitle(context.getString(R.string.share_title));
        pyq.share(sp);
    }

    /**
     * Same payload as sharePengyouquan, sent to a WeChat chat through Wechat.NAME instead of
     * Moments. No listener is set, so the outcome is not reported.
     */
    public static void shareweixin(Context context) {
        Platform.ShareParams sp = new Platform.ShareParams();
        Platform wechat = ShareSDK.getPlatform(Wechat.NAME);
        Bitmap bitmap = BitmapFactory.decodeResource(context.getResources(), R.mipmap.ic_launcher);
        sp.setImageData(bitmap);
        sp.setShareType(Platform.SHARE_WEBPAGE);
        sp.setUrl(AppUrl.INVITE_URL);
        sp.setTitle(context.getString(R.string.share_title));
        wechat.share(sp);
    }

    /**
     * The context must be an Activity, because it is cast to one for runOnUiThread. QZone takes a
     * remote image URL instead of decoded bitmap data, and the link goes through setTitleUrl
     * rather than setUrl.
     */
    public static void shareQzone(final Context context) {
        final Platform.ShareParams sp = new Platform.ShareParams();

        sp.setImageUrl("https://images.example/MediaServer/photo/fileid/" +
                "Fnp__xbCmmDTjnlFC-7gfJEOxC3w.jpg");
        sp.setTitle(context.getString(R.string.share_title));
        sp.setTitleUrl(AppUrl.INVITE_URL);

        final Platform qzone = ShareSDK.getPlatform(QZone.NAME);

        qzone.share(sp);
        ((Activity) context).runOnUiThread(new Runnable() {
            @Override
            public void run() {
                qzone.setPlatformActionListener(new PlatformActionListener() {


                    @Override
                    public void onError(Platform platform, int i, Throwable throwable) {
                        ToastUtils.showShort(context, "分享失败");
                    }

                    @Override
                    public void onComplete(Platform platform, int i, HashMap<String, Object> hashMap) {
                        ToastUtils.showShort(context, "分享成功");
                    }

                    @Override
                    public void onCancel(Platform platform, int i) {
                        ToastUtils.showShort(context, "取消分享");
                    }
                });
            }
        });
    }

    /**
     * The listener is registered through runOnUiThread before share is called. When called on the
     * UI thread, runOnUiThread runs the Runnable at once, so the toasts are wired before sharing
     * starts; from another thread the Runnable is only queued. The context must be an Activity.
     */
    public static void shareQQ(final Context context) {
        final Platform.ShareParams sp = new Platform.ShareParams();
        Bitmap bitmap = BitmapFactory.decodeResource(context.getResources(), R.mipmap.ic_launcher);
        sp.setImageData(bitmap);

        sp.setTitle(context.getString(R.string.share_title));
        // For QQ the invite link travels as the title link, together with the share_title string
        // and the icon.
        sp.setTitleUrl(AppUrl.INVITE_URL);
        final Platform qq = ShareSDK.getPlatform(QQ.NAME);
        ((Activity) context).runOnUiThread(new Runnable() {
            @Override
            public void run() {
                qq.setPlatformActionListener(new PlatformActionListener() {


                    @Override
                    public void onError(Platform platform, int i, Throwable throwable) {
                        ToastUtils.showShort(context, "分享失败");
                    }

                    @Override
                    public void onComplete(Platform platform, int i, HashMap<String, Object> hashMap) {
                        ToastUtils.showShort(context, "分享成功");
                    }

                    @Override
                    public void onCancel(Platform platform, int i) {
                        ToastUtils.showShort(context, "取消分享");
                    }
                });
            }
        });
        qq.share(sp);
    }

    /**
     * Weibo gets no separate title or URL field. The text is the share_title string, a line break,
     * then the invite URL, with the icon attached. The context must be an Activity for the
     * listener registration.
     */
    public static void shareWeibo(Context context) {
        Platform.ShareParams sp = new Platform.ShareParams();

        sp.setText(context.getString(R.string.share_title) + "\n" + AppUrl.INVITE_URL);
        Bitmap bitmap = BitmapFactory.decodeResource(context.getResources(), R.mipmap.ic_launcher);
        sp.setImageData(bitmap);
        final Platform weibo = ShareSDK.getPlatform(SinaWeibo.NAME);
        ((Activity) context).runOnUiThread(new Runnable() {
            @Override
            public void run() {
                weibo.setPlatformActionListener(new PlatformActionListener() {


                    @Override
                    public void onError(Platform platform, int i, Throwable throwable) {
                        ToastUtils.showShort(context, "分享失败");
                    }

                    @Override
                    public void onComplete(Platform platform, int i, HashMap<String, Object> hashMap) {
                        ToastUtils.showShort(context, "分享成功");
                    }

                    @Override
                    public void onCancel(Platform platform, int i) {
                        ToastUtils.showShort(context, "取消分享");
                    }
                });
            }
        });
        weibo.share(sp);
    }

    /**
     * SMS carries text only: share_msg is a format string into which INVITE_URL is substituted. No
     * listener is set, so nothing is reported back.
     */
    public static void shareMsg(Context context) {
        Platform.ShareParams sp = new Platform.ShareParams();
        sp.setText(context.getString(R.string.share_msg, AppUrl.INVITE_URL));
        Platform shortMessage = ShareSDK.getPlatform(ShortMessage.NAME);
        shortMessage.share(sp);
    }
}
