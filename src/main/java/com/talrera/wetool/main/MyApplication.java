package com.talrera.wetool.main;

import android.app.Application;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;

import com.talrera.lib.http.TalreraHttp;
import com.talrera.wetool.config.MutiChannelConfig;
import com.talrera.wetool.service.WetoolService;
import com.talrera.wetool.wxapi.WXEntryActivity;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

/**
 * Sets up what the screens read before the first one starts: the HTTP layer, the version and
 * channel, the WeChat API, the saved user and the background service.
 */
public class MyApplication extends Application {

    public static String curVersion = "";
    public static String channel;
    public static IWXAPI mWxApi;

    @Override
    public void onCreate() {
        super.onCreate();
        TalreraHttp.init(this, (getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0);
        try {
            curVersion = getPackageManager().getPackageInfo(getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        // The version is set first, because the channel is cached per version.
        channel = MutiChannelConfig.getChannel(this);
        mWxApi = WXAPIFactory.createWXAPI(this, WXEntryActivity.WEIXIN_APP_ID, true);
        mWxApi.registerApp(WXEntryActivity.WEIXIN_APP_ID);
        MyContext.init(this);
        startService(new Intent(this, WetoolService.class));
    }
}
