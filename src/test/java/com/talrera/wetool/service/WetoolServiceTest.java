/*
 * Drives WetoolService against BackendStandIn, with a service instance built from the start intent
 * the application itself issued. Each test logs in a fresh third-party account and corrupts the
 * cached session. It then fires a user-info request and waits for the local "actoin_head_changed"
 * broadcast before checking MyContext. Setup must run before each test so the receiver is
 * registered before any request goes out, and teardown unregisters it and destroys the service.
 * One test expects the session renewed with the stored token and persisted; the other expects an
 * unknown token to log the user out and open the login screen.
 */
package com.talrera.wetool.service;

import android.app.Application;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.support.v4.content.LocalBroadcastManager;

import com.talrera.lib.http.TalreraRequestParams;
import com.talrera.standin.BackendStandIn;
import com.talrera.wetool.AppStart;
import com.talrera.wetool.io.AppUrl;
import com.talrera.wetool.io.ObjectResponse;
import com.talrera.wetool.main.MyContext;
import com.talrera.wetool.usercenter.bean.UserInfo;
import com.talrera.wetool.usercenter.bean.login;
import com.talrera.wetool.usercenter.login.LoginRegisterActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;

import java.util.concurrent.Callable;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The service that MyApplication starts renews an unknown session with the stored token (302), and
 * ends one whose token the server no longer knows (304).
 */
@RunWith(RobolectricTestRunner.class)
public class WetoolServiceTest {

    private Application app;
    private ServiceController<WetoolService> service;
    /**
     * One-element array so the anonymous receiver can increment it and the callables can read it.
     * JUnit builds a new test instance per test, so each count starts at zero.
     */
    private final int[] headChanged = new int[1];
    private final BroadcastReceiver receiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            headChanged[0]++;
        }
    };

    @BeforeClass
    public static void startServer() {
        // Runs once for the class, before any login or user-info request needs a backend to
        // answer.
        BackendStandIn.ensureStarted();
    }

    @Before
    public void startService() {
        app = RuntimeEnvironment.getApplication();
        // Pops the service intent recorded when the application started. The assertion fails the
        // whole class if the application stops starting WetoolService.
        Intent started = shadowOf(app).getNextStartedService();
        assertEquals(WetoolService.class.getName(), started.getComponent().getClassName());
        // Building from the recorded intent gives the service the same extras the application
        // sent. Calling startCommand with flags 0 and startId 1 mimics a first start after create.
        service = Robolectric.buildService(WetoolService.class, started).create().startCommand(0, 1);
        // The action must match the string the service broadcasts character for character,
        // otherwise every wait below times out after 10 seconds.
        LocalBroadcastManager.getInstance(app).registerReceiver(receiver, new IntentFilter("actoin_head_changed"));
    }

    @After
    public void stopService() {
        LocalBroadcastManager.getInstance(app).unregisterReceiver(receiver);
        // Ends the lifecycle begun by create in setup, so one test's service instance does not
        // outlive it.
        service.destroy();
    }

    @Test
    public void unknownSessionLogsInAgainWithTheToken() throws Exception {
        // The nanoTime suffix makes each third_token unique, so every run creates a new account on
        // the backend instead of reusing one.
        logIn("svc-" + System.nanoTime());
        final String token = MyContext.getUser().getToken();
        // The token is left valid and only the session id is made unknown to the server.
        MyContext.getUser().setSid("stale");
        // The request carries the "stale" sid. Its success callback does nothing, so the outcome
        // is observed only through the broadcast and MyContext.
        requestUserInfo();
        assertTrue(AppStart.waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return headChanged[0] > 0;
            }
        }, 10000));
        assertTrue(MyContext.isLogin());
        assertNotEquals("stale", MyContext.getSid());
        // lastParams is keyed by request path, and this reads the params of the most recent login.
        // Matching the saved token shows the renewal logged in with it rather than with
        // third-party details.
        assertEquals(token, BackendStandIn.lastParams.get("user/login").get("token"));
        // The new session is saved.
        String sid = MyContext.getSid();
        // Reloading MyContext from storage and getting the same sid proves the new session was
        // written out, not only held in memory.
        MyContext.init(app);
        assertEquals(sid, MyContext.getSid());
    }

    @Test
    public void expiredTokenEndsTheSessionAndOpensTheLogin() throws Exception {
        logIn("svc-" + System.nanoTime());
        MyContext.getUser().setSid("stale");
        // A token the server never issued, so renewal cannot succeed and the session must end.
        MyContext.getUser().setToken("no-such-token");
        requestUserInfo();
        assertTrue(AppStart.waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return headChanged[0] > 0;
            }
        }, 10000));
        assertFalse(MyContext.isLogin());
        // Reinitialising confirms the logout was persisted rather than only cleared in memory.
        MyContext.init(app);
        assertFalse(MyContext.isLogin());
        Intent login = shadowOf(app).getNextStartedActivity();
        assertEquals(LoginRegisterActivity.class.getName(), login.getComponent().getClassName());
        // The login screen is started from outside an activity, and Android requires
        // FLAG_ACTIVITY_NEW_TASK for that, so the flag is asserted.
        assertTrue((login.getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK) != 0);
    }

    /** A third-party login, as the app does it, makes a new account on the stand-in. */
    private void logIn(String thirdToken) throws Exception {
        // Blocks up to 10 seconds until MyContext reports a login, so callers can read getUser()
        // straight after it returns.
        TalreraRequestParams params = AppUrl.getParams(AppUrl.LOGIN_URL);
        params.add("third_token", thirdToken);
        params.add("third_type", "QQ");
        params.add("third_nick", "svc");
        AppUrl.getRequest(params, new ObjectResponse<login>() {
            @Override
            public void onSuccess(login data) {
                // Caching the returned login is what makes MyContext.isLogin() true for the wait
                // below.
                MyContext.cacheUser(app, data);
            }
        });
        assertTrue(AppStart.waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return MyContext.isLogin();
            }
        }, 10000));
    }

    private void requestUserInfo() {
        TalreraRequestParams params = AppUrl.getParams(AppUrl.USER_INFO_URL);
        // Reads the sid at call time, so after a test sets it to "stale" that value is what the
        // server receives.
        params.add("sid", MyContext.getSid());
        AppUrl.getRequest(params, new ObjectResponse<UserInfo>() {
            @Override
            public void onSuccess(UserInfo data) {
            }
        });
    }
}
