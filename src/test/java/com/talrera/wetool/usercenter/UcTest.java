package com.talrera.wetool.usercenter;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;

import com.talrera.standin.BackendStandIn;
import com.talrera.wetool.R;
import com.talrera.wetool.home.HomeActivity;
import com.talrera.wetool.io.AppUrl;
import com.talrera.wetool.io.BaseResponseListener;
import com.talrera.wetool.io.ObjectResponse;
import com.talrera.wetool.main.MyContext;
import com.talrera.wetool.usercenter.bean.login;
import com.talrera.wetool.utils.DES;
import com.talrera.lib.http.TalreraRequestParams;
import com.talrera.lib.http.TalreraResponse;
import com.google.gson.JsonObject;

import org.junit.BeforeClass;
import com.yanzhenjie.permission.PermissionActivity;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowApplication;
import org.robolectric.shadows.ShadowToast;

import java.util.concurrent.Callable;
import java.util.concurrent.atomic.AtomicInteger;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Helpers for the user-centre tests: the app started at HomeActivity's mine tab, screens followed
 * through the intents they start, and accounts made on the backend stand-in.
 */
public abstract class UcTest {
    private static final AtomicInteger SEQ = new AtomicInteger();
    static final String PASSWORD = "abc123";

    @BeforeClass
    public static void startBackend() {
        BackendStandIn.ensureStarted();
    }

    /** A phone number no other test uses. */
    static String newPhone() {
        return String.format("139%08d", (System.currentTimeMillis() * 100 + SEQ.incrementAndGet()) % 100000000L);
    }

    /** The app's HomeActivity that openMine started last. */
    static HomeActivity home;

    /** Starts the app at HomeActivity and opens the mine tab; returns the tab's root view. */
    static View openMine() {
        home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        home.onTabClick(home.findViewById(R.id.tab_mine));
        idle();
        View mine = home.findViewById(R.id.mine_touxiang_iv);
        assertNotNull(mine);
        return mine.getRootView();
    }

    /** Clicks the view with this id under root. */
    static void click(View root, int id) {
        View v = root.findViewById(id);
        assertNotNull("no view " + id, v);
        assertTrue(v.performClick());
        idle();
    }

    /** Drops AndPermission's permission screens from the started activities. */
    private static void dropPermissionScreens() {
        ShadowApplication app = shadowOf(RuntimeEnvironment.getApplication());
        Intent i;
        while ((i = app.peekNextStartedActivity()) != null && i.getComponent() != null
                && PermissionActivity.class.getName().equals(i.getComponent().getClassName())) {
            app.getNextStartedActivity();
        }
    }

    /** The next activity the app started (any screen), or null. */
    static Intent nextStarted() {
        dropPermissionScreens();
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    static Callable<Boolean> started() {
        return new Callable<Boolean>() {
            @Override
            public Boolean call() {
                dropPermissionScreens();
                return shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null;
            }
        };
    }

    /** Starts the activity that from started last, as the system would. */
    static <T extends Activity> T follow(Activity from, Class<T> expected) {
        Intent intent = nextStarted();
        assertNotNull("nothing started from " + from.getClass().getSimpleName(), intent);
        assertTrue(intent.getComponent().getClassName(), expected.getName().equals(intent.getComponent().getClassName()));
        T next = Robolectric.buildActivity(expected, intent).setup().get();
        idle();
        return next;
    }


    static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Runs the main looper until the condition holds (replies arrive from a background thread). */
    static void waitFor(String what, Callable<Boolean> condition) {
        long end = System.currentTimeMillis() + 10000;
        try {
            while (!condition.call()) {
                if (System.currentTimeMillis() > end) throw new AssertionError("timed out: " + what);
                idle();
                Thread.sleep(20);
            }
        } catch (AssertionError e) {
            throw e;
        } catch (Exception e) {
            throw new AssertionError(e);
        }
        idle();
    }

    static void waitForToast(final String text) {
        waitFor("toast " + text, new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return text.equals(ShadowToast.getTextOfLatestToast());
            }
        });
    }

    /** Sends a request through the app's own http layer and waits for its reply. */
    static void request(TalreraRequestParams params) {
        final boolean[] done = new boolean[1];
        AppUrl.getRequest(params, new BaseResponseListener() {
            @Override
            public void onSuccessdDele(TalreraResponse<JsonObject> response) {
                done[0] = true;
            }

            @Override
            public void onFailed(Exception exception, int responseCode) {
                throw new AssertionError(exception.getMessage());
            }
        });
        waitFor("reply", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return done[0];
            }
        });
    }

    /**
     * Registers a new phone account on the stand-in with the code it generated and logs the app in
     * with it, as the register screen does.
     */
    public static String loginNewUser() {
        String phone = newPhone();
        TalreraRequestParams p = AppUrl.getParams(AppUrl.SEND_CODE_URL);
        p.add("phone", phone);
        p.add("type", "register");
        request(p);
        p = AppUrl.getParams(AppUrl.CHECK_CODE_URL);
        p.add("phone", phone);
        p.add("type", "register");
        p.add("code", BackendStandIn.smsCode("register", phone));
        request(p);
        p = AppUrl.getParams(AppUrl.REGISTER_URL);
        p.add("phone", phone);
        p.add("password", DES.encryptDES(PASSWORD));
        logIn(p);
        return phone;
    }

    /** Logs the app in with a third-party account of this type and token, as the login sheet does. */
    static void loginThirdUser(String type, String token) {
        TalreraRequestParams p = AppUrl.getParams(AppUrl.LOGIN_URL);
        p.add("third_token", token);
        p.add("third_type", type);
        p.add("third_nick", "昵称" + token);
        logIn(p);
    }

    private static void logIn(TalreraRequestParams p) {
        final login[] reply = new login[1];
        AppUrl.getRequest(p, new ObjectResponse<login>() {
            @Override
            public void onSuccess(login data) {
                reply[0] = data;
            }
        });
        waitFor("register", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return reply[0] != null;
            }
        });
        MyContext.cacheUser(org.robolectric.RuntimeEnvironment.getApplication(), reply[0]);
    }
}
