package com.talrera.wetool.wxapi;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;

import com.talrera.standin.BackendStandIn;
import com.talrera.wetool.AppStart;
import com.talrera.wetool.main.MyContext;
import com.talrera.wetool.usercenter.bean.PlatInfo;
import com.talrera.wetool.usercenter.bean.ShareRespond;
import com.talrera.wetool.usercenter.bean.WxInfo;
import com.tencent.mm.sdk.modelbase.BaseResp;
import com.tencent.mm.sdk.modelmsg.SendAuth;

import org.junit.After;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

import de.greenrobot.event.EventBus;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/**
 * WeChat hands its answers to WXEntryActivity: a share result goes on EventBus, a sign-in runs the
 * WeChat web calls (on the stand-in) and then logs in, or binds when a user is logged in.
 */
@RunWith(RobolectricTestRunner.class)
public class WXEntryActivityTest {

    /**
     * EventBus picks out methods named onEvent and delivers by parameter type; each event is kept
     * in arrival order.
     */
    public static class Events {
        final List<Object> got = new ArrayList<>();

        public void onEvent(ShareRespond e) {
            got.add(e);
        }

        public void onEvent(WxInfo e) {
            got.add(e);
        }

        public void onEvent(PlatInfo e) {
            got.add(e);
        }
    }

    /**
     * JUnit makes a new test instance for each test, so the list starts empty every time.
     */
    private final Events events = new Events();

    @BeforeClass
    public static void startServer() {
        BackendStandIn.ensureStarted();
    }

    @Before
    public void listen() {
        EventBus.getDefault().register(events);
    }

    /**
     * Unregistering keeps this instance from collecting events posted by later tests.
     */
    @After
    public void stop() {
        EventBus.getDefault().unregister(events);
    }

    @Test
    public void shareResultIsPosted() {
        // A response of type 2 is handled by the activity as a share result, as the ShareRespond
        // posted below shows.
        BaseResp resp = new BaseResp() {
            @Override
            public int getType() {
                return 2;
            }
        };
        resp.errCode = BaseResp.ErrCode.ERR_USER_CANCEL;
        resp.errStr = "cancelled";
        // Only create() is run, and the event is checked without idling, so the activity posts it
        // during onCreate.
        WXEntryActivity activity = Robolectric.buildActivity(WXEntryActivity.class, answer(resp)).create().get();
        assertEquals(1, events.got.size());
        ShareRespond respond = (ShareRespond) events.got.get(0);
        // A user cancel maps to CODE_CANCEL, and errStr is carried over as msg.
        assertEquals(ShareRespond.CODE_CANCEL, respond.code);
        assertEquals("cancelled", respond.msg);
        assertTrue(activity.isFinishing());
    }

    @Test
    public void cancelledSignInIsBroadcast() {
        final int[] got = new int[1];
        LocalBroadcastManager.getInstance(RuntimeEnvironment.getApplication()).registerReceiver(new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                got[0]++;
            }
        }, new IntentFilter("action_wx_cancel"));
        SendAuth.Resp resp = new SendAuth.Resp();
        resp.errCode = BaseResp.ErrCode.ERR_USER_CANCEL;
        WXEntryActivity activity = Robolectric.buildActivity(WXEntryActivity.class, answer(resp)).create().get();
        // LocalBroadcastManager delivers through the main looper, so the receiver only runs after
        // this idle.
        ShadowLooper.idleMainLooper();
        assertEquals(1, got[0]);
        assertTrue(activity.isFinishing());
    }

    @Test
    public void signInLogsInThenBindsWhenLoggedIn() throws Exception {
        String code = "c" + System.nanoTime();
        signIn(code);
        assertTrue(AppStart.waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return !events.got.isEmpty();
            }
        }, 10000));
        assertTrue(((WxInfo) events.got.get(0)).isWx());
        assertTrue(MyContext.isLogin());
        assertEquals(code, BackendStandIn.lastParams.get("sns/oauth2/access_token").get("code"));
        // The login's third_token is "union-" plus the code: code "c5" would give "union-c5".
        assertEquals("union-" + code, BackendStandIn.lastParams.get("user/login").get("third_token"));
        assertEquals("weixin", BackendStandIn.lastParams.get("user/login").get("third_type"));

        // Logged in, a second sign-in hands the WeChat account on for binding.
        events.got.clear();
        String code2 = "d" + System.nanoTime();
        signIn(code2);
        assertTrue(AppStart.waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return !events.got.isEmpty();
            }
        }, 10000));
        // With a user logged in, a PlatInfo is posted instead of a WxInfo, carrying the token, the
        // type "weixin" and the nick "微信用户" plus the code.
        PlatInfo plat = (PlatInfo) events.got.get(0);
        assertEquals("union-" + code2, plat.getThird_token());
        assertEquals("weixin", plat.getThird_type());
        assertEquals("微信用户" + code2, plat.getThird_nick());
    }

    /**
     * Starts the sign-in without waiting; callers poll for the event that follows.
     */
    private static void signIn(String code) {
        SendAuth.Resp resp = new SendAuth.Resp();
        resp.errCode = BaseResp.ErrCode.ERR_OK;
        resp.code = code;
        Robolectric.buildActivity(WXEntryActivity.class, answer(resp)).create();
    }

    /**
     * Packs the response the way the activity reads it, as extras on the Intent that starts it.
     */
    private static Intent answer(BaseResp resp) {
        Bundle extras = new Bundle();
        resp.toBundle(extras);
        return new Intent(RuntimeEnvironment.getApplication(), WXEntryActivity.class).putExtras(extras);
    }
}
