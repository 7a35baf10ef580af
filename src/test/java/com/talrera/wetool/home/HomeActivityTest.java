/*
 * Drives HomeActivity through AppStart under Robolectric, with BackendStandIn started once for the
 * class. The tests cover switching tabs between the tool, poster and mine fragments, and reading
 * the IMEI when READ_PHONE_STATE is granted. They also check the signed activation request and the
 * stored flag that ends it, the font list kept in preferences, and the return from
 * SharePhotoActivity that closes the poster preview. Replies arrive asynchronously, so the tests
 * poll with AppStart.waitFor and give queued work time with AppStart.idleFor before asserting.
 */
package com.talrera.wetool.home;

import android.Manifest;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.telephony.TelephonyManager;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import com.talrera.standin.BackendStandIn;
import com.talrera.wetool.AppStart;
import com.talrera.wetool.R;
import com.talrera.wetool.io.AppUrl;
import com.talrera.wetool.poster.PosterFragment;
import com.talrera.wetool.poster.PosterPreviewFragment;
import com.talrera.wetool.poster.SharePhotoActivity;
import com.talrera.wetool.usercenter.MineFragment;
import com.talrera.wetool.utils.Cons;
import com.talrera.wetool.utils.SPUtils;

import org.json.JSONArray;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.RuntimeEnvironment;

import java.math.BigInteger;
import java.security.MessageDigest;
import java.util.Collections;
import java.util.Map;
import java.util.concurrent.Callable;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class HomeActivityTest {

    @BeforeClass
    public static void startServer() {
        // The activity's requests on launch need the server running before any test in the class
        // starts.
        BackendStandIn.ensureStarted();
    }

    @Test
    public void tabsShowOneFragmentEachCreatedOnce() throws Exception {
        HomeActivity home = AppStart.launch().get();
        View tool = home.findViewById(R.id.tab_tool), muban = home.findViewById(R.id.tab_muban), mine = home.findViewById(R.id.tab_mine);
        FragmentManager fm = home.getSupportFragmentManager();
        Fragment toolFrag = fm.findFragmentById(R.id.tool_frag);
        assertTrue(toolFrag instanceof ToolFragment);
        assertTrue(tool.isActivated());

        // The layout's android:onClick reaches onTabClick.
        muban.performClick();
        // Gives the fragment transaction started by the click time to run; without it the poster
        // fragment may not yet be found by id.
        AppStart.idleFor(100);
        assertTrue(fm.findFragmentById(R.id.poster_frag) instanceof PosterFragment);
        // Switching tabs hides the previous fragment instead of removing it, which the later
        // assertSame on toolFrag depends on.
        assertTrue(toolFrag.isHidden());
        assertTrue(muban.isActivated());
        assertFalse(tool.isActivated());

        mine.performClick();
        AppStart.idleFor(100);
        assertTrue(fm.findFragmentById(R.id.mine_frag) instanceof MineFragment);
        assertTrue(fm.findFragmentById(R.id.poster_frag).isHidden());

        tool.performClick();
        AppStart.idleFor(100);
        // The very same instance is found again: a tab's fragment is created once and only reshown
        // afterwards.
        assertSame(toolFrag, fm.findFragmentById(R.id.tool_frag));
        assertFalse(toolFrag.isHidden());
        assertTrue(fm.findFragmentById(R.id.mine_frag).isHidden());
        assertTrue(tool.isActivated());
        assertFalse(mine.isActivated());
    }

    @Test
    public void grantedPhoneStateGivesTheImei() throws Exception {
        Context app = RuntimeEnvironment.getApplication();
        // Permission and device id are set before launch, because the IMEI is read while the
        // activity starts.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_PHONE_STATE);
        shadowOf((TelephonyManager) app.getSystemService(Context.TELEPHONY_SERVICE)).setDeviceId("861234567890123");
        // Emptied first, so the assertion can only pass if the launch filled it in.
        Cons.IMEI = "";
        AppStart.launch();
        assertEquals("861234567890123", Cons.IMEI);
    }

    @Test
    public void activationIsSentUntilTheServerAcceptsIt() throws Exception {
        final Context app = RuntimeEnvironment.getApplication();
        // A device of its own, so that requests left from other tests are not counted.
        String imei = "act-" + System.nanoTime();
        Cons.IMEI = imei;
        AppStart.launch();
        // Polls for up to 10 seconds until the activation reply has stored USER_ACTIVE as true.
        assertTrue(AppStart.waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return (boolean) SPUtils.get(app, AppUrl.USER_ACTIVE, false);
            }
        }, 10000));
        Map<String, String> sent = BackendStandIn.lastParams.get("user/activate");
        // The sign is the md5 of the hex md5 of the IMEI followed by the salt, with the
        // six-character key appended before the outer hash. equalsIgnoreCase accepts either letter
        // case in the hex.
        String key = sent.get("key");
        assertEquals(6, key.length());
        assertTrue(sent.get("sign").equalsIgnoreCase(md5(md5(imei + "SIGN_SALT_PLACEHOLDER") + key)));
        // The server recorded this IMEI exactly once.
        assertEquals(1, Collections.frequency(BackendStandIn.activated, imei));

        // The stored flag ends the requests: the next start sends only the font request.
        final SharedPreferences prefs = app.getSharedPreferences(Cons.Prefer, Context.MODE_PRIVATE);
        // Removing FONT gives the second launch something to wait for, because its font request
        // writes the key back.
        prefs.edit().remove(Cons.FONT).commit();
        AppStart.launch();
        assertTrue(AppStart.waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return prefs.contains(Cons.FONT);
            }
        }, 10000));
        // Extra time, so that a late activation request, if one were sent, would be counted before
        // the check.
        AppStart.idleFor(300);
        assertEquals(1, Collections.frequency(BackendStandIn.activated, imei));
    }

    @Test
    public void fontListIsStoredAsItsRawJson() throws Exception {
        final SharedPreferences prefs = RuntimeEnvironment.getApplication().getSharedPreferences(Cons.Prefer, Context.MODE_PRIVATE);
        AppStart.launch();
        assertTrue(AppStart.waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return prefs.contains(Cons.FONT);
            }
        }, 10000));
        // The stored string must parse as a JSON array whose first item holds pro.fileid, the
        // shape of the server's reply.
        JSONArray fonts = new JSONArray(prefs.getString(Cons.FONT, null));
        assertTrue(fonts.length() > 0);
        assertNotNull(fonts.getJSONObject(0).getJSONObject("pro").getString("fileid"));
        // The font request is sent with classid 9.
        assertEquals("9", BackendStandIn.lastParams.get("content/fontInfo").get("classid"));
    }

    @Test
    public void goingHomeFromTheShareScreenClosesThePreview() throws Exception {
        ActivityController<HomeActivity> controller = AppStart.launch();
        HomeActivity home = controller.get();
        home.findViewById(R.id.tab_muban).performClick();
        AppStart.idleFor(100);
        final PosterFragment posters = (PosterFragment) home.getSupportFragmentManager().findFragmentById(R.id.poster_frag);
        // A one-element array lets the anonymous Callable hand back the list it finds, since it
        // can only capture final locals.
        final RecyclerView[] list = new RecyclerView[1];
        assertTrue(AppStart.waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                list[0] = filledList(posters.getView());
                return list[0] != null;
            }
        }, 10000));
        // Tapping the first poster adds PosterPreviewFragment to the poster fragment's child
        // manager, tagged with its class name.
        list[0].getChildAt(0).performClick();
        AppStart.idleFor(200);
        String tag = PosterPreviewFragment.class.getName();
        assertNotNull(posters.getChildFragmentManager().findFragmentByTag(tag));

        SharePhotoActivity share = Robolectric.buildActivity(SharePhotoActivity.class).setup().get();
        // Drops starts queued by earlier steps, so the next started activity read is the one from
        // the go-home tap.
        shadowOf(RuntimeEnvironment.getApplication()).clearNextStartedActivities();
        share.findViewById(R.id.bn_go_home).performClick();
        Intent back = shadowOf(share).getNextStartedActivity();
        assertEquals(HomeActivity.class.getName(), back.getComponent().getClassName());
        // HomeActivity is singleTask: the one there gets the intent.
        assertEquals(ActivityInfo.LAUNCH_SINGLE_TASK, share.getPackageManager().getActivityInfo(back.getComponent(), 0).launchMode);
        // Delivers the intent to the existing HomeActivity by hand: pause and stop, onNewIntent
        // with the intent, then restart, start and resume.
        controller.pause().stop().newIntent(back).restart().start().resume();
        AppStart.idleFor(200);
        // The preview is gone from the child manager after the new intent.
        assertNull(posters.getChildFragmentManager().findFragmentByTag(tag));
    }

    /** The first shown RecyclerView under the view that has items. */
    private static RecyclerView filledList(View view) {
        // Depth-first search. A RecyclerView counts only when it is shown and already has at least
        // one child, so an empty or hidden list lets the search go on.
        if (view instanceof RecyclerView && view.isShown() && ((RecyclerView) view).getChildCount() > 0) {
            return (RecyclerView) view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                RecyclerView found = filledList(((ViewGroup) view).getChildAt(i));
                if (found != null) return found;
            }
        }
        // Null while no such list exists yet, which keeps waitFor polling.
        return null;
    }

    private static String md5(String s) throws Exception {
        // Hashes the UTF-8 bytes. BigInteger with signum 1 reads the digest as positive, and %032x
        // pads it to 32 lowercase hex digits, so a digest starting with byte 0x0a gives "0a…"
        // rather than "a…".
        byte[] d = MessageDigest.getInstance("MD5").digest(s.getBytes("UTF-8"));
        return String.format("%032x", new BigInteger(1, d));
    }
}
