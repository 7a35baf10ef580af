/*
 * Exercises the mine tab and the screens reached from it under Robolectric. Each test opens the
 * tab with openMine, clicks header views or rows, follows the activity that starts, and asserts on
 * views, on the login state in MyContext, and on what BackendStandIn recorded. Asynchronous server
 * work is awaited with waitFor polls or waitForToast, and shares are checked through the last
 * platform and parameters recorded on Platform. Logged-in tests begin with loginNewUser, and a few
 * clear the user partway through to check the logged-out paths.
 */
package com.talrera.wetool.usercenter;

import android.app.Activity;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.talrera.standin.BackendStandIn;
import com.talrera.wetool.R;
import com.talrera.wetool.home.HomeActivity;
import com.talrera.wetool.main.MyContext;
import com.talrera.wetool.usercenter.login.LoginRegisterActivity;
import com.talrera.wetool.usercenter.setting.AboutActivity;
import com.talrera.wetool.usercenter.setting.AdviceActivity;
import com.talrera.wetool.usercenter.setting.DafenActivity;
import com.talrera.wetool.usercenter.setting.ModifyPwdActivity;
import com.talrera.wetool.usercenter.setting.SettingActivity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.ViewGroup;
import android.webkit.WebView;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.sina.weibo.SinaWeibo;
import cn.sharesdk.system.text.ShortMessage;
import cn.sharesdk.tencent.qq.QQ;
import cn.sharesdk.tencent.qzone.QZone;
import cn.sharesdk.wechat.friends.Wechat;
import cn.sharesdk.wechat.moments.WechatMoments;

import com.talrera.wetool.io.AppUrl;
import com.talrera.wetool.main.MyApplication;
import com.talrera.wetool.usercenter.login.WebViewActivity;
import com.talrera.wetool.wxapi.WXEntryActivity;
import com.tencent.mm.sdk.modelbase.BaseResp;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.net.HttpURLConnection;
import java.net.URL;

import java.util.Map;
import java.util.concurrent.Callable;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The mine tab: its header, the settings hub with logout, feedback, rating, about and invite.
 */
@RunWith(RobolectricTestRunner.class)
public class MineTest extends UcTest {

    @Test
    public void headerShowsLoggedOutAndRefreshesTheProfileFromTheServer() {
        View mine = openMine();
        // When logged out, the header shows the login_tip string in place of a name and hides the
        // edit icon.
        assertEquals(mine.getContext().getString(R.string.login_tip), ((TextView) mine.findViewById(R.id.user_name)).getText().toString());
        assertEquals(View.GONE, mine.findViewById(R.id.mine_info_edit).getVisibility());

        String phone = loginNewUser();
        // The nick is changed on the server account only after login, so it can reach the header
        // only through the profile refresh made by the newly opened tab; its length also tests the
        // layout.
        final String nick = "服务器昵称服务器昵称服务器昵称服务器昵称";
        BackendStandIn.accountByPhone(phone).nick = nick;
        final View mine2 = openMine();
        waitFor("profile", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return nick.equals(((TextView) mine2.findViewById(R.id.user_name)).getText().toString());
            }
        });
        assertEquals(View.VISIBLE, mine2.findViewById(R.id.mine_info_edit).getVisibility());
        assertEquals(nick, MyContext.getUser().getNick());
        // A long name stays clear of the edit icon.
        View name = mine2.findViewById(R.id.user_name);
        // A width above zero and a right edge no further than the icon's left edge means the long
        // nick was laid out and stays to the left of the icon instead of overlapping it.
        assertTrue(name.getWidth() > 0 && name.getRight() <= mine2.findViewById(R.id.mine_info_edit).getLeft());
    }

    @Test
    public void profileReplyAfterTheAppClosedIsDropped() {
        loginNewUser();
        final String sid = MyContext.getSid();
        // Removing any earlier user/info entry means the poll below sees only the request sent by
        // this new HomeActivity, and that request must carry the current sid.
        BackendStandIn.lastParams.remove("user/info");
        ActivityController<HomeActivity> app = Robolectric.buildActivity(HomeActivity.class).setup();
        app.get().onTabClick(app.get().findViewById(R.id.tab_mine));
        // The activity is destroyed before the profile reply can be handled, so the reply arrives
        // with no screen to update.
        app.pause().stop().destroy();
        waitFor("profile request", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return BackendStandIn.lastParams.get("user/info") != null && sid.equals(BackendStandIn.lastParams.get("user/info").get("sid"));
            }
        });
        // This second wait of about 1000 ms gives the late reply time to be processed; the user
        // must still be logged in afterwards.
        final long until = System.currentTimeMillis() + 1000;
        waitFor("reply", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return System.currentTimeMillis() > until;
            }
        });
        assertTrue(MyContext.isLogin());
    }

    @Test
    public void settingsOpenEachScreenAndLogOut() {
        View loggedOut = openMine();
        // When logged out, the settings row leads to the login screen instead of to settings.
        click(loggedOut, R.id.mine_setting_view);
        follow(home, LoginRegisterActivity.class);

        loginNewUser();
        View mine = openMine();
        click(mine, R.id.mine_setting_view);
        SettingActivity setting = follow(home, SettingActivity.class);
        // rows and screens are parallel arrays: the row at index i must start the screen at the
        // same index, so setting_advice at index 1 opens AdviceActivity.
        int[] rows = {R.id.setting_modify_pwd, R.id.setting_advice, R.id.setting_dafen, R.id.setting_about};
        Class<?>[] screens = {ModifyPwdActivity.class, AdviceActivity.class, DafenActivity.class, AboutActivity.class};
        for (int i = 0; i < rows.length; i++) {
            click(setting.getWindow().getDecorView(), rows[i]);
            follow(setting, screens[i].asSubclass(Activity.class));
        }

        // Logout clears the login, finishes the settings screen and resets the header that is
        // already shown back to the logged-out text, without reopening the tab.
        click(setting.getWindow().getDecorView(), R.id.setting_logout);
        assertFalse(MyContext.isLogin());
        assertTrue(setting.isFinishing());
        assertEquals(mine.getContext().getString(R.string.login_tip), ((TextView) mine.findViewById(R.id.user_name)).getText().toString());
        assertEquals(View.GONE, mine.findViewById(R.id.mine_info_edit).getVisibility());
    }

    @Test
    public void feedbackIsSentAndAnEmptyOneIsNot() {
        loginNewUser();
        View mine = openMine();
        click(mine, R.id.mine_setting_view);
        SettingActivity setting = follow(home, SettingActivity.class);
        click(setting.getWindow().getDecorView(), R.id.setting_advice);
        AdviceActivity advice = follow(setting, AdviceActivity.class);
        // Counting the feedback entries first lets the test find its own entry at index before,
        // whatever earlier tests left behind.
        int before = BackendStandIn.feedback.size();

        // Sending while the box is still empty must only show the toast and add no entry.
        click(advice.getWindow().getDecorView(), R.id.title_right);
        waitForToast("意见反馈不能为空");

        ((EditText) advice.findViewById(R.id.advice_edit)).setText("海报再多一些");
        // The counter shows typed characters against a limit of 300; the six characters typed give
        // 6/300.
        assertEquals("6/300", ((TextView) advice.findViewById(R.id.advice_text_number)).getText().toString());
        click(advice.getWindow().getDecorView(), R.id.title_right);
        waitForToast("保存成功");
        assertEquals(before + 1, BackendStandIn.feedback.size());
        // The stored entry carries the typed content together with the logged-in user's id.
        Map<String, Object> sent = BackendStandIn.feedback.get(before);
        assertEquals("海报再多一些", sent.get("content"));
        assertEquals(MyContext.getUser().getUserId(), sent.get("userId"));
        assertTrue(advice.isFinishing());
    }

    @Test
    public void ratingLightsTheStarsUpToTheOneTapped() {
        loginNewUser();
        View mine = openMine();
        click(mine, R.id.mine_setting_view);
        SettingActivity setting = follow(home, SettingActivity.class);
        click(setting.getWindow().getDecorView(), R.id.setting_dafen);
        DafenActivity dafen = follow(setting, DafenActivity.class);
        int[] stars = {R.id.dafen_iv1, R.id.dafen_iv2, R.id.dafen_iv3, R.id.dafen_iv4, R.id.dafen_iv5};

        // Tapping star 4 and then star 2 checks that the last tap wins: stars 1 and 2 (i below 2)
        // must use gj_shezhi_xing_hong and stars 3 to 5 must use gj_shezhi_xing_hui.
        click(dafen.getWindow().getDecorView(), R.id.dafen_iv4);
        click(dafen.getWindow().getDecorView(), R.id.dafen_iv2);
        for (int i = 0; i < 5; i++) {
            ImageView star = dafen.findViewById(stars[i]);
            int expected = i < 2 ? R.drawable.gj_shezhi_xing_hong : R.drawable.gj_shezhi_xing_hui;
            assertEquals("star " + (i + 1), expected, shadowOf(star.getDrawable()).getCreatedFromResId());
        }
        // The title-bar button closes the rating screen.
        click(dafen.getWindow().getDecorView(), R.id.title_right);
        assertTrue(dafen.isFinishing());
    }

    @Test
    public void aboutShowsTheVersionAndBothDoorsOpenTheAgreement() throws Exception {
        loginNewUser();
        View mine = openMine();
        click(mine, R.id.mine_setting_view);
        SettingActivity setting = follow(home, SettingActivity.class);
        click(setting.getWindow().getDecorView(), R.id.setting_about);
        AboutActivity about = follow(setting, AboutActivity.class);
        // The version text must equal MyApplication.curVersion exactly.
        assertEquals(MyApplication.curVersion, ((TextView) about.findViewById(R.id.tv_versionName)).getText().toString());
        click(about.getWindow().getDecorView(), R.id.about_xieyi);
        assertAgreement(follow(about, WebViewActivity.class));

        // The login screen is reached from the header only when logged out, so the user is cleared
        // before checking its link to the agreement.
        MyContext.clearUser(about);
        View mine2 = openMine();
        click(mine2, R.id.user_name);
        LoginRegisterActivity login = follow(home, LoginRegisterActivity.class);
        click(login.getWindow().getDecorView(), R.id.login_xieyi2);
        assertAgreement(follow(login, WebViewActivity.class));
    }

    /**
     * Checks that the page title comes from the user_xieyi string, that the WebView loaded
     * AppUrl.XIEYI_URL, and that this URL answers HTTP 200, which needs network access while the
     * test runs.
     */
    private static void assertAgreement(WebViewActivity page) throws Exception {
        assertEquals(page.getString(R.string.user_xieyi), page.getIntent().getStringExtra("title"));
        WebView web = findWebView(page.getWindow().getDecorView());
        assertEquals(AppUrl.XIEYI_URL, shadowOf(web).getLastLoadedUrl());
        HttpURLConnection c = (HttpURLConnection) new URL(AppUrl.XIEYI_URL).openConnection();
        assertEquals(200, c.getResponseCode());
    }

    /**
     * Depth-first search of the view tree that returns the first WebView it meets, or null when
     * the tree has none.
     */
    private static WebView findWebView(View v) {
        if (v instanceof WebView) return (WebView) v;
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                WebView w = findWebView(((ViewGroup) v).getChildAt(i));
                if (w != null) return w;
            }
        }
        return null;
    }

    @Test
    public void inviteSharesTheInvitePageToEachPlatform() {
        View mine = openMine();
        String title = mine.getContext().getString(R.string.share_title);
        int[] items = {R.id.share_pengyouquan, R.id.share_wechat, R.id.share_weibo, R.id.share_qq, R.id.share_zone, R.id.share_tongxunlu};
        String[] platforms = {WechatMoments.NAME, Wechat.NAME, SinaWeibo.NAME, QQ.NAME, QZone.NAME, ShortMessage.NAME};
        // items and platforms are parallel arrays: the i-th share item must share to the i-th
        // platform name.
        for (int i = 0; i < items.length; i++) {
            // Resetting the recorded platform and the toasts before each tap means each assertion
            // sees only the share from this tap.
            Platform.lastSharePlatform = null;
            ShadowToast.reset();
            click(mine, R.id.mine_invite_view);
            // Each pass opens the share dialog from the invite row and clicks the item in the
            // latest dialog.
            click(ShadowDialog.getLatestDialog().getWindow().getDecorView(), items[i]);
            assertEquals(platforms[i], Platform.lastSharePlatform);
            Platform.ShareParams sp = Platform.lastShareParams;
            // Parameters differ by platform: indices 0 and 1 (WechatMoments, Wechat) get url and
            // title, 2 (SinaWeibo) gets the title and link joined by a newline in text, 3 and 4
            // (QQ, QZone) get titleUrl and title, and 5 (ShortMessage) gets the share_msg string
            // formatted with the link.
            if (i < 2) {
                assertEquals(AppUrl.INVITE_URL, sp.get("url"));
                assertEquals(title, sp.get("title"));
            } else if (i == 2) {
                assertEquals(title + "\n" + AppUrl.INVITE_URL, sp.get("text"));
            } else if (i < 5) {
                assertEquals(AppUrl.INVITE_URL, sp.get("titleUrl"));
                assertEquals(title, sp.get("title"));
            } else {
                assertEquals(mine.getContext().getString(R.string.share_msg, AppUrl.INVITE_URL), sp.get("text"));
            }
            // Only indices 2 to 4, Weibo, QQ and QZone, must show the success toast in this loop.
            if (i >= 2 && i <= 4) {
                waitForToast("分享成功");
            }
        }

        // WeChat answers a share through the app's WXEntryActivity, also after the tab made a new view.
        Fragment tab = home.getSupportFragmentManager().findFragmentById(R.id.mine_frag);
        // Detaching and reattaching the fragment with commitNow makes it build a new view at once,
        // so the WeChat response below is handled after that new view exists.
        home.getSupportFragmentManager().beginTransaction().detach(tab).commitNow();
        home.getSupportFragmentManager().beginTransaction().attach(tab).commitNow();
        Bundle extras = new Bundle();
        // The extras carry a response with the command type given here and the user-cancel error
        // code, which must end in the cancel toast.
        extras.putInt("_wx_command_type", 2);
        extras.putInt("_wx_errcode", BaseResp.ErrCode.ERR_USER_CANCEL);
        Robolectric.buildActivity(WXEntryActivity.class, new Intent().putExtras(extras)).setup();
        waitForToast("分享取消");
    }
}
