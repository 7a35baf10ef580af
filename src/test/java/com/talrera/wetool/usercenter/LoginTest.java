/*
 * Drives the login screen end to end under Robolectric, opening it from the mine tab, typing into
 * its fields, clicking, and then polling for the outcome with waitFor or waitForToast because
 * replies arrive asynchronously. Results are checked in three places: the login state in
 * MyContext, the accounts and SMS codes recorded by BackendStandIn, and the next activity started.
 * Tests that need an existing user call loginNewUser and then clear the user through MyContext, so
 * the screen starts logged out. The helpers here are static and package-visible.
 */
package com.talrera.wetool.usercenter;

import android.app.Activity;
import android.os.Looper;
import android.support.design.widget.TabLayout;
import android.view.View;
import android.widget.EditText;

import com.talrera.standin.BackendStandIn;
import com.talrera.wetool.R;
import com.talrera.wetool.home.HomeActivity;
import com.talrera.wetool.main.MyContext;
import com.talrera.wetool.usercenter.login.ForgetPasswordActivity;
import com.talrera.wetool.usercenter.login.LoginRegisterActivity;
import com.talrera.wetool.usercenter.login.ResetPasswordActivity;
import com.talrera.wetool.utils.DES;

import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.sina.weibo.SinaWeibo;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.time.Duration;
import java.util.concurrent.Callable;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Register with the SMS code, log in by password or a third-party account, reset a forgotten
 * password.
 */
@RunWith(RobolectricTestRunner.class)
public class LoginTest extends UcTest {

    /**
     * Reaches the screen the way a user does, by tapping the name in the mine tab's header, and
     * returns the LoginRegisterActivity that the tap started from home.
     */
    static LoginRegisterActivity openLogin() {
        View mine = openMine();
        click(mine, R.id.user_name);
        return follow(home, LoginRegisterActivity.class);
    }

    static void type(Activity a, int id, String text) {
        ((EditText) a.findViewById(id)).setText(text);
    }

    /**
     * Wrapped as a Callable so that waitFor can poll it repeatedly until the asynchronous login
     * lands; it reads MyContext afresh on each call.
     */
    static Callable<Boolean> loggedIn() {
        return new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return MyContext.isLogin();
            }
        };
    }

    @Test
    public void registerNeedsTheCodeTheServerSent() {
        LoginRegisterActivity a = openLogin();
        View root = a.getWindow().getDecorView();
        // The pager is as high as its pages: the login tab's form shows, then the register tab's.
        assertTrue(shown(a, R.id.login_forget));
        ((TabLayout) a.findViewById(R.id.login_tablayout)).getTabAt(1).select();
        // Idling the main looper for a second lets the tab switch finish before the register
        // form's position is measured; without it the shown check could still see the login page.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertTrue(shown(a, R.id.register_ok));
        final String phone = newPhone();
        type(a, R.id.register_number, phone);
        type(a, R.id.register_password, PASSWORD);
        click(root, R.id.register_get_code);
        // The code is produced asynchronously, so the test polls BackendStandIn until a code is
        // recorded for this phone under the "register" kind before it submits.
        waitFor("sms code", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return BackendStandIn.smsCode("register", phone) != null;
            }
        });

        // The first submit has no code typed at all, so registration must stop at the toast and go
        // no further.
        click(root, R.id.register_ok);
        waitForToast("请输入验证码");
        String code = BackendStandIn.smsCode("register", phone);
        // The wrong code always differs from the real one: if the server sent 000000 the test
        // types 111111, otherwise it types 000000.
        type(a, R.id.register_code, code.equals("000000") ? "111111" : "000000");
        click(root, R.id.register_ok);
        waitForToast("验证码输入错误");
        // A rejected code must leave no account behind and nobody logged in.
        assertNull(BackendStandIn.accountByPhone(phone));
        assertFalse(MyContext.isLogin());

        type(a, R.id.register_code, code);
        click(root, R.id.register_ok);
        waitFor("registered", loggedIn());
        waitForToast("登陆成功");
        BackendStandIn.Account account = BackendStandIn.accountByPhone(phone);
        assertNotNull(account);
        // The account keeps the password as DES.encryptDES of the typed text, not as the plain
        // text.
        assertEquals(DES.encryptDES(PASSWORD), account.password);
        assertEquals(phone, MyContext.getUser().getPhone());
        // After a successful login the app moves on to HomeActivity, which is checked through the
        // component of the next started intent.
        assertEquals(HomeActivity.class.getName(), nextStarted().getComponent().getClassName());
    }

    @Test
    public void passwordLoginRefusesAWrongPasswordWithTheServersMessage() {
        // loginNewUser returns a phone that is registered with PASSWORD; clearing the user
        // straight afterwards makes the login screen start from a logged-out state.
        String phone = loginNewUser();
        MyContext.clearUser(a());
        LoginRegisterActivity a = openLogin();
        View root = a.getWindow().getDecorView();
        type(a, R.id.login_number, phone);
        // A wrong password must produce the server's error toast and keep the user logged out; the
        // same screen then accepts the correct one.
        type(a, R.id.login_password, "wrong99");
        click(root, R.id.login_ok);
        waitForToast("密码错误");
        assertFalse(MyContext.isLogin());

        type(a, R.id.login_password, PASSWORD);
        click(root, R.id.login_ok);
        waitFor("logged in", loggedIn());
        assertEquals(phone, MyContext.getUser().getPhone());
        assertEquals(HomeActivity.class.getName(), nextStarted().getComponent().getClassName());
    }

    @Test
    public void loginAnsweredAfterTheScreenClosedStillLogsIn() {
        String phone = loginNewUser();
        MyContext.clearUser(a());
        click(openMine(), R.id.user_name);
        // The login activity is built by hand from the intent that the tap started, so the test
        // holds its ActivityController and can tear it down.
        ActivityController<LoginRegisterActivity> screen = Robolectric.buildActivity(LoginRegisterActivity.class, nextStarted()).setup();
        LoginRegisterActivity a = screen.get();
        type(a, R.id.login_number, phone);
        type(a, R.id.login_password, PASSWORD);
        // performClick returns true only when a click listener ran, which shows the request was
        // sent before the screen is destroyed.
        assertTrue(a.findViewById(R.id.login_ok).performClick());
        // Destroying the screen before the reply arrives checks that the login is still applied
        // and HomeActivity still started with no login activity alive.
        screen.pause().stop().destroy();
        waitFor("logged in", loggedIn());
        assertEquals(phone, MyContext.getUser().getPhone());
        assertEquals(HomeActivity.class.getName(), nextStarted().getComponent().getClassName());
    }

    @Test
    public void forgottenPasswordIsResetWithTheCodeAndLogsIn() {
        final String phone = loginNewUser();
        MyContext.clearUser(a());
        LoginRegisterActivity login = openLogin();
        click(login.getWindow().getDecorView(), R.id.login_forget);
        ForgetPasswordActivity forget = follow(login, ForgetPasswordActivity.class);
        View root = forget.getWindow().getDecorView();
        type(forget, R.id.forget_phone, phone);
        click(root, R.id.forget_get_code);
        // Codes for the reset flow are recorded under the "findpassword" kind, apart from the
        // registration codes.
        waitFor("sms code", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return BackendStandIn.smsCode("findpassword", phone) != null;
            }
        });
        // Prefixing x makes the code certainly wrong, so the forget screen must show its error
        // toast and start no activity.
        type(forget, R.id.foget_code, "x" + BackendStandIn.smsCode("findpassword", phone));
        click(root, R.id.forget_next);
        waitForToast("验证码错误");
        assertNull(nextStarted());

        type(forget, R.id.foget_code, BackendStandIn.smsCode("findpassword", phone));
        click(root, R.id.forget_next);
        waitFor("reset screen", started());
        ResetPasswordActivity reset = follow(forget, ResetPasswordActivity.class);
        type(reset, R.id.reset_password, "new456");
        click(reset.getWindow().getDecorView(), R.id.reset_save);
        waitFor("logged in", loggedIn());
        // Saving the new password both replaces the stored DES-encrypted password and logs the
        // user in.
        assertEquals(DES.encryptDES("new456"), BackendStandIn.accountByPhone(phone).password);
        assertEquals(phone, MyContext.getUser().getPhone());
    }

    @Test
    public void thirdPartyLoginSignsInThroughTheShareSdkAndReusesTheAccount() {
        // With these two packages installed, the WeChat and Weibo buttons must show while the QQ
        // button stays gone.
        GoldVipTest.install("com.tencent.mm");
        GoldVipTest.install("com.sina.weibo");
        LoginRegisterActivity a = openLogin();
        assertEquals(View.VISIBLE, a.findViewById(R.id.login_wechat).getVisibility());
        assertEquals(View.VISIBLE, a.findViewById(R.id.login_weibo).getVisibility());
        assertEquals(View.GONE, a.findViewById(R.id.login_qq).getVisibility());
        click(a.getWindow().getDecorView(), R.id.login_weibo);
        waitFor("logged in", loggedIn());
        // The user id that ShareSDK stored for Sina Weibo is the token under which the backend
        // keys the third-party account.
        String token = ShareSDK.getPlatform(SinaWeibo.NAME).getDb().getUserId();
        BackendStandIn.Account account = accountOf("SinaWeibo", token);
        assertEquals(account.userId, MyContext.getUser().getUserId());
        assertEquals(ShareSDK.getPlatform(SinaWeibo.NAME).getDb().getUserName(), MyContext.getUser().getNick());
        assertEquals(HomeActivity.class.getName(), nextStarted().getComponent().getClassName());

        // Logging in through Weibo a second time, after clearing the user, must reuse the same
        // account rather than create another.
        MyContext.clearUser(a());
        LoginRegisterActivity again = openLogin();
        click(again.getWindow().getDecorView(), R.id.login_weibo);
        waitFor("logged in again", loggedIn());
        assertEquals(account.userId, MyContext.getUser().getUserId());
    }

    /** Whether the view of this id has a height and ends within the pager's height. */
    static boolean shown(Activity a, int id) {
        View v = a.findViewById(id), pager = a.findViewById(R.id.login_viewpager);
        int[] at = new int[2], pagerAt = new int[2];
        v.getLocationInWindow(at);
        pager.getLocationInWindow(pagerAt);
        // Example: a pager at y 200 with height 600 ends at 800; a view at y 700 with height 80
        // ends at 780 and counts as shown, while a view with height 0, or one ending at 820, does
        // not.
        return v.getHeight() > 0 && at[1] + v.getHeight() <= pagerAt[1] + pager.getHeight();
    }

    /**
     * Scans every BackendStandIn account for a third-party entry of this type whose first element
     * equals the token, and fails the test instead of returning null when none matches.
     */
    static BackendStandIn.Account accountOf(String type, String token) {
        for (BackendStandIn.Account a : BackendStandIn.accounts.values()) {
            String[] t = a.third.get(type);
            if (t != null && t[0].equals(token)) return a;
        }
        throw new AssertionError("no " + type + " account " + token);
    }

    /**
     * The Robolectric application, passed as the context to MyContext.clearUser.
     */
    static android.app.Application a() {
        return org.robolectric.RuntimeEnvironment.getApplication();
    }
}
