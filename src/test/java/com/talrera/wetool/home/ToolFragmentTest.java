/*
 * Tests the home screen's tool tab. The banner carousel first shows the list cached in preferences
 * under "banner", then replaces both the cache and the pager's contents with the server's list,
 * read here from stubs/server/data/banners.json. A tap on a banner opens WebActivity with that
 * banner's url. The edit and puzzle buttons must start PhotoAlbumActivity, the puzzle one with the
 * action action_stitching.
 */
package com.talrera.wetool.home;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.view.ViewPager;
import android.view.ViewGroup;
import android.webkit.WebView;

import com.talrera.standin.BackendStandIn;
import com.talrera.wetool.AppStart;
import com.talrera.wetool.R;
import com.talrera.wetool.main.WebActivity;
import com.talrera.wetool.pickmedia.PhotoAlbumActivity;
import com.talrera.wetool.utils.Cons;
import com.youth.banner.Banner;

import org.json.JSONArray;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.concurrent.Callable;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class ToolFragmentTest {

    /**
     * Three entries, so a count of 3 seen at start can only come from this cached list.
     */
    private static final String CACHED = "[{\"pic\":\"banner1.png\",\"url\":\"http://localhost:18765/page/a\"},"
            + "{\"pic\":\"banner2.png\",\"url\":\"http://localhost:18765/page/b\"},"
            + "{\"pic\":\"banner1.png\",\"url\":\"http://localhost:18765/page/c\"}]";

    @BeforeClass
    public static void startServer() {
        BackendStandIn.ensureStarted();
    }

    @Test
    public void bannersComeFromTheCacheFirstThenFromTheServer() throws Exception {
        final SharedPreferences prefs = RuntimeEnvironment.getApplication().getSharedPreferences(Cons.Prefer, Context.MODE_PRIVATE);
        prefs.edit().putString("banner", CACHED).commit();
        // Read as the expected server reply, giving the expected banner count and first url.
        final JSONArray served = new JSONArray(new String(Files.readAllBytes(new File("stubs/server/data/banners.json").toPath()), StandardCharsets.UTF_8));

        Intent intent = new Intent(RuntimeEnvironment.getApplication(), HomeActivity.class);
        // Built but not yet created, so the lifecycle callback can be registered before
        // ToolFragment exists.
        ActivityController<HomeActivity> controller = Robolectric.buildActivity(HomeActivity.class, intent);
        final int[] shownAtStart = {-1};
        controller.get().getSupportFragmentManager().registerFragmentLifecycleCallbacks(new FragmentManager.FragmentLifecycleCallbacks() {
            @Override
            public void onFragmentActivityCreated(FragmentManager fm, Fragment f, Bundle savedInstanceState) {
                // Counted when the fragment's activity is created, before a network reply can be
                // handled, so the count reflects the cached list.
                if (f instanceof ToolFragment) shownAtStart[0] = pager(f.getView()).getAdapter().getCount();
            }
        }, false);
        final HomeActivity home = controller.setup().get();
        assertEquals(3, shownAtStart[0]);

        assertTrue(AppStart.waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() throws Exception {
                // Waits until the stored banner JSON contains the first served url, that is, until
                // the reply has been written back to preferences.
                return prefs.getString("banner", "").contains(served.getJSONObject(0).getString("url"));
            }
        }, 10000));
        assertEquals(served.length(), new JSONArray(prefs.getString("banner", "")).length());
        ViewPager pager = pager(home.findViewById(R.id.tool_frag));
        // The pager's adapter now holds the server's list as well as the preferences.
        assertEquals(served.length(), pager.getAdapter().getCount());

        // A tap on the first picture opens its page.
        AppStart.idleFor(100);
        // Drops earlier starts, so the next started activity read is the one from the banner tap.
        shadowOf(RuntimeEnvironment.getApplication()).clearNextStartedActivities();
        pager.getChildAt(0).performClick();
        Intent web = shadowOf(home).getNextStartedActivity();
        assertEquals(WebActivity.class.getName(), web.getComponent().getClassName());
        assertEquals(served.getJSONObject(0).getString("url"), web.getStringExtra("url"));
        WebActivity page = Robolectric.buildActivity(WebActivity.class, web).setup().get();
        ViewGroup content = (ViewGroup) ((ViewGroup) page.findViewById(android.R.id.content)).getChildAt(0);
        // The WebView is taken as the last child of the first view under the activity's content
        // root.
        WebView webView = (WebView) content.getChildAt(content.getChildCount() - 1);
        assertEquals(served.getJSONObject(0).getString("url"), shadowOf(webView).getLastLoadedUrl());
    }

    @Test
    public void editAndPuzzleOpenTheAlbum() throws Exception {
        HomeActivity home = AppStart.launch().get();
        shadowOf(RuntimeEnvironment.getApplication()).clearNextStartedActivities();
        home.findViewById(R.id.bn_edit_picture).performClick();
        Intent edit = shadowOf(home).getNextStartedActivity();
        assertEquals(PhotoAlbumActivity.class.getName(), edit.getComponent().getClassName());
        // The edit button starts the album with no action, and the puzzle button is told apart
        // only by action_stitching.
        assertNull(edit.getAction());

        home.findViewById(R.id.bn_puzzle).performClick();
        Intent puzzle = shadowOf(home).getNextStartedActivity();
        assertEquals(PhotoAlbumActivity.class.getName(), puzzle.getComponent().getClassName());
        assertEquals("action_stitching", puzzle.getAction());
    }

    /**
     * The cast takes child 0 of the Banner as its ViewPager, and the adapter count of that pager
     * is the number of banners shown.
     */
    private static ViewPager pager(android.view.View root) {
        Banner banner = (Banner) root.findViewById(R.id.banner);
        return (ViewPager) banner.getChildAt(0);
    }
}
