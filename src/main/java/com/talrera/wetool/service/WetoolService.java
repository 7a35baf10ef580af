/*
 * Background service that reacts to Integer codes posted on the default EventBus. Code 302
 * silently logs in again with the stored token and IMEI, caches the returned user and broadcasts a
 * head change. Code 304 clears the cached user, broadcasts the same action and opens the login
 * screen. The service registers with EventBus in onCreate, unregisters in onDestroy, and exposes
 * itself through a static field while it runs.
 */
package com.talrera.wetool.service;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;
import android.support.v4.content.LocalBroadcastManager;
import android.text.TextUtils;

import com.talrera.lib.http.TalreraRequestParams;
import com.talrera.wetool.io.AppUrl;
import com.talrera.wetool.io.ObjectResponse;
import com.talrera.wetool.main.MyContext;
import com.talrera.wetool.usercenter.bean.login;
import com.talrera.wetool.usercenter.login.LoginRegisterActivity;
import com.talrera.wetool.utils.Cons;
import com.talrera.wetool.utils.ToastUtils;

import de.greenrobot.event.EventBus;

/**
 * description: 后台Service,用来判断登陆信息是否过期
 */
public class WetoolService extends Service {

    /**
     * Set in onCreate and cleared in onDestroy, so it is null whenever the service is not running.
     */
    public static WetoolService instance = null;

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public void onCreate() {
        super.onCreate();

        instance = this;
        EventBus.getDefault().register(this);
    }

    @Override
    public void onDestroy() {
        instance = null;
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // START_STICKY asks the system to recreate the service after killing it, and onCreate then
        // registers with EventBus again.
        return START_STICKY;
    }


    /**
     * EventBus finds this handler by its onEventMainThread name and calls it on the main thread
     * for every Integer posted to the default bus.
     */
    public void onEventMainThread(Integer code) {
        if (code == 302) {
            // The re-login request is sent only when a token is stored.
            if (!TextUtils.isEmpty(MyContext.getUser().getToken())) {
                TalreraRequestParams params = AppUrl.getParams(AppUrl.LOGIN_URL);
                params.add("imei", Cons.IMEI);

                params.add("token", MyContext.getUser().getToken());
                AppUrl.getRequest(params, new ObjectResponse<login>() {
                    @Override
                    public void onSuccess(login result) {
                        MyContext.cacheUser(WetoolService.this, result);
                        LocalBroadcastManager.getInstance(WetoolService.this).sendBroadcast(new Intent(Cons.ACTION_HEAD_CHANGED));
                    }

                    @Override
                    public void onFailed(Exception e, int errorNo) {
                        // A failure with code 302 or 304 shows no toast. Any other failure shows
                        // the exception message.
                        if (!(errorNo == 302 || errorNo == 304)) {
                            ToastUtils.showShort(WetoolService.this, e.getMessage());
                        }
                    }
                });
            }
        } else if (code == 304) {
            MyContext.clearUser(WetoolService.this);
            LocalBroadcastManager.getInstance(WetoolService.this).sendBroadcast(new Intent(Cons.ACTION_HEAD_CHANGED));
            ToastUtils.showShort(WetoolService.this, "用户信息已过期,请重新登录!");
            Intent intent = new Intent(WetoolService.this, LoginRegisterActivity.class);
            // A Service has no activity task of its own, so FLAG_ACTIVITY_NEW_TASK is needed to
            // start an activity from it.
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            startActivity(intent);
        }

    }
}
