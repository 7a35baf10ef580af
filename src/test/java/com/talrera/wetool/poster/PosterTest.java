/*
 * Drives the poster tab end to end under Robolectric, with native graphics on a 360x640dp xhdpi
 * screen, against the BackendStandIn server. Most tests launch the home screen through
 * openPosterTab and then act through real clicks, pulls and pinches, waiting with AppStart.idleFor
 * and waitFor until server replies land on the main looper. The helpers run in a chain:
 * openPreview opens a grid cell's preview fragment, openMaker presses its use button to start the
 * maker activity, and save presses the maker's save button and decodes the JPEG it wrote. save
 * also records the share intent and path in fields that a later share step reads.
 * BackendStandIn.lastParams keeps each endpoint's last request parameters, and holding
 * BackendStandIn's LOCK keeps replies back, so a test can act before the kinds arrive.
 */
package com.talrera.wetool.poster;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Matrix;
import android.os.Bundle;
import android.os.Looper;
import android.support.design.widget.TabLayout;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.ScaleGestureDetector;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.talrera.standin.BackendStandIn;
import com.talrera.wetool.AppStart;
import com.talrera.wetool.R;
import com.talrera.wetool.home.HomeActivity;
import com.talrera.wetool.main.MyContext;
import com.talrera.wetool.model.Poster;
import com.talrera.wetool.model.PosterLayout;
import com.talrera.wetool.model.Textelement;
import com.talrera.wetool.pickmedia.AlbumFixture;
import com.talrera.wetool.pickmedia.PhotoAlbumActivity;
import com.talrera.wetool.poster.posterview.PosterImage;
import com.talrera.wetool.usercenter.UcTest;
import com.talrera.wetool.usercenter.gold.MyGoldActivity;
import com.talrera.wetool.utils.AndUtils;
import com.talrera.wetool.utils.Cons;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;

import cn.sharesdk.framework.Platform;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.util.Collections;
import java.util.concurrent.Callable;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The poster tab as a person uses it, from the app's start against the backend stand-in: kinds,
 * pages, the preview, the maker, paying with gold, removing the watermark and sharing.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class PosterTest {

    /**
     * The Robolectric application, read again in each setUp.
     */
    private Application app;
    /**
     * Set only by openPosterTab; JUnit makes a fresh instance per test, so tests that build their
     * own host leave it null.
     */
    private HomeActivity home;
    private ActivityController<HomeActivity> homeController;

    /**
     * Starts the server once for the class, before any test runs.
     */
    @BeforeClass
    public static void startServer() {
        BackendStandIn.ensureStarted();
    }

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        // Every test starts logged out; the login-gated steps rely on this to get the need-login
        // message first.
        MyContext.clearUser(app);
    }

    @Test
    public void kindsBecomeTabsAndPagesLoadRefreshAndLoadMore() throws Exception {
        // openPosterTab returns only after the shown page's grid has items and laid-out children.
        final RecyclerView grid = openPosterTab();
        final TabLayout tabs = (TabLayout) home.findViewById(R.id.tablayout);
        // Each kind in the categories reply becomes one tab, in reply order.
        assertEquals(2, tabs.getTabCount());
        assertEquals("节日", tabs.getTabAt(0).getText().toString());
        assertEquals("招聘", tabs.getTabAt(1).getText().toString());
        // The first page holds four posters.
        assertEquals(4, grid.getAdapter().getItemCount());
        // The last row ends with the list's end spacing, none; a row above it with the gap.
        grid.scrollToPosition(3);
        // The idle lets layout run, so view holders exist for the positions checked next.
        AppStart.idleFor(50);
        RecyclerView.LayoutManager lm = grid.getLayoutManager();
        assertEquals(0, lm.getBottomDecorationHeight(grid.findViewHolderForAdapterPosition(3).itemView));
        // Position 1 sits in a row above the last, so its bottom gap is the spacing
        // AndUtils.getWidth derives from 4% of the screen width.
        assertEquals(AndUtils.getWidth(home, 0.04f), lm.getBottomDecorationHeight(grid.findViewHolderForAdapterPosition(1).itemView));

        // A pull-up asks for the next page and appends it.
        ((SmartRefreshLayout) home.findViewById(R.id.refresh_view)).autoLoadmore();
        // Page 2 adds one poster, taking the count from 4 to 5.
        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return grid.getAdapter().getItemCount() == 5;
            }
        });
        // lastParams holds the last request per endpoint, with values kept as strings.
        assertEquals("2", BackendStandIn.lastParams.get("poster/list").get("page"));

        // A pull-down reloads page 1 in place of what was there.
        ((SmartRefreshLayout) home.findViewById(R.id.refresh_view)).autoRefresh(0);
        // Both conditions are needed: page "1" alone could match before the reply lands, and a
        // count of 4 shows page 2's item was dropped rather than kept.
        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return "1".equals(BackendStandIn.lastParams.get("poster/list").get("page"))
                        && grid.getAdapter().getItemCount() == 4;
            }
        });
    }

    @Test
    public void pullUpBeforeTheKindsArriveEndsAtOnce() throws Exception {
        // A bare FragmentActivity hosts the fragment without the home screen, so nothing has
        // waited for the kinds.
        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        PosterFragment posters = PosterFragment.newInstance();
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, posters).commitNow();
        // The kinds request is sent, and its reply waits for the main looper.
        SmartRefreshLayout refresh = (SmartRefreshLayout) posters.getView().findViewById(R.id.refresh_view);
        // commitNow builds the view synchronously, and no idle runs between the two calls, so the
        // first pull-up has to end inside its own call.
        assertTrue(refresh.autoLoadmore());
        // The first pull-up has ended, so a second one starts.
        assertTrue(refresh.autoLoadmore());
    }

    @Test
    public void aPullBeforeTheKindsArriveLeavesThePagesRefreshable() throws Exception {
        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        final PosterFragment posters = PosterFragment.newInstance();
        final SmartRefreshLayout refresh;
        // The server answers nothing while its lock is held: the pull comes before the kinds.
        synchronized (ReflectionHelpers.getStaticField(BackendStandIn.class, "LOCK")) {
            host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, posters).commitNow();
            AppStart.idleFor(100);
            refresh = (SmartRefreshLayout) posters.getView().findViewById(R.id.refresh_view);
            assertTrue(refresh.autoRefresh(0));
            AppStart.idleFor(100);
        }
        final ViewPager pager = (ViewPager) posters.getView().findViewById(R.id.vp_poster);
        // If the early pull were left running, isRefreshing would stay true and this wait would
        // time out.
        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return pager.getAdapter().getCount() > 0 && !refresh.isRefreshing();
            }
        });
        // The extra idle lets the later categories reply land as well.
        AppStart.idleFor(300);
        // Both category replies have come; a pull refreshes the page that is shown.
        BackendStandIn.lastParams.remove("poster/list");
        assertTrue(refresh.autoRefresh(0));
        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return !refresh.isRefreshing() && BackendStandIn.lastParams.containsKey("poster/list");
            }
        });
    }

    @Test
    public void aRefreshLayoutAtTheRootHearsItsPulls() throws Exception {
        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        BareRefresh bare = new BareRefresh();
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, bare).commitNow();
        // The count is 1 right after commitNow, so RefreshFragment runs one refresh when the view
        // is made, before any pull.
        assertEquals(1, bare.refreshes);
        ((SmartRefreshLayout) bare.getView()).autoRefresh(0);
        // Running the main looper delivers the pulled refresh to onRefresh.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(2, bare.refreshes);
    }

    /** A refresh fragment whose whole view is the refresh layout. */
    public static class BareRefresh extends RefreshFragment {
        /**
         * Counts onRefresh calls, both the one on attach and the pulled ones.
         */
        int refreshes;

        @Override
        public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle state) {
            // The layout itself is the root view, so RefreshFragment has to find it at the root
            // and not only among children.
            return new SmartRefreshLayout(getContext());
        }

        @Override
        public void onRefresh(RefreshLayout refreshlayout) {
            refreshes++;
            // Each refresh is ended so that the next autoRefresh can start.
            endRefresh();
        }
    }

    @Test
    public void freePosterOpensInTheMakerAndSavesAJpegThenShares() throws Exception {
        RecyclerView grid = openPosterTab();
        // openMaker goes from preview to use button to any font prompt, then builds the maker from
        // the started intent.
        PosterMakeActitivy maker = openMaker(grid, 0);

        // Texts are editable.
        EditText text = find(maker.findViewById(R.id.poster_view), EditText.class);
        assertNotNull(text);
        text.setText("测试海报");
        assertEquals("测试海报", text.getText().toString());
        assertEquals(View.TEXT_ALIGNMENT_CENTER, text.getTextAlignment());

        // An image is replaced through the album.
        PosterImage image = find(maker.findViewById(R.id.poster_view), PosterImage.class);
        // performClick returns true only when a click listener ran.
        assertTrue(image.performClick());
        Intent pick = shadowOf(maker).getNextStartedActivity();
        assertEquals(PhotoAlbumActivity.class.getName(), pick.getComponent().getClassName());
        assertEquals(Intent.ACTION_PICK, pick.getAction());
        // A 400x400 solid blue PNG; the same blue is checked later in the saved JPEG.
        File photo = AlbumFixture.png(app.getCacheDir(), "photo.png", Color.BLUE, 400, 400, 0);
        // The path extra is handed back as the album's result for the pick request.
        shadowOf(maker).receiveResult(pick, Activity.RESULT_OK, new Intent().putExtra("path", photo.getAbsolutePath()));
        AppStart.idleFor(300);

        // Pinching keeps the photo between its crop scale and four times that.
        float max = image.MAX_SCALE;
        // Eight factors, each applied eight times, push past both limits: 1.7^8 is about 70, far
        // above 4, and 0.6^8 is about 0.017; the 0.01% tolerances absorb float rounding.
        for (float factor : new float[]{1.1f, 1.3f, 1.7f, 0.9f, 0.7f, 0.6f, 1.3f, 0.8f}) {
            for (int i = 0; i < 8; i++) {
                image.onScale(pinch(factor));
                // scaleOf reads the x scale of the image's private matrix.
                float scale = scaleOf(image);
                assertTrue("scale " + scale, scale <= max * 1.0001f && scale >= max / 4 * 0.9999f);
            }
        }

        // Preview mode hides the tool bar; back leaves it.
        View bottom = maker.findViewById(R.id.bottom_frame);
        maker.findViewById(R.id.bn_preview).performClick();
        // The waits let the mode change settle on the main looper before visibility is checked.
        AppStart.idleFor(600);
        assertTrue(bottom.getVisibility() != View.VISIBLE);
        maker.onBackPressed();
        AppStart.idleFor(600);
        assertEquals(View.VISIBLE, bottom.getVisibility());
        // Back in preview mode only leaves preview mode; the activity stays open.
        assertFalse(maker.isFinishing());

        // save also records lastShareIntent and lastSharePath for the share screen below.
        Bitmap saved = save(maker);
        View iv = image;
        // The saved bitmap's width equals the poster view's width (checked in save), so offsets
        // inside the poster view index the bitmap directly.
        int[] at = positionIn(iv, maker.findViewById(R.id.poster_view));
        // The centre pixel of the image is sampled; JPEG is lossy, so the test uses loose bounds:
        // blue above 200, red and green below 60.
        int px = saved.getPixel(at[0] + iv.getWidth() / 2, at[1] + iv.getHeight() / 2);
        assertTrue("the picked photo is in the poster: " + Integer.toHexString(px),
                Color.blue(px) > 200 && Color.red(px) < 60 && Color.green(px) < 60);

        // The share screen lists the five platforms and hands the image to the one tapped.
        SharePhotoActivity share = Robolectric.buildActivity(SharePhotoActivity.class, lastShareIntent).setup().get();
        RecyclerView plats = (RecyclerView) share.findViewById(R.id.rv_platform);
        AppStart.idleFor(200);
        assertEquals(5, plats.getAdapter().getItemCount());
        // Each platform's name fits in its cell.
        ViewGroup cell = (ViewGroup) plats.findViewHolderForAdapterPosition(0).itemView;
        // The name is taken as the cell's second child.
        TextView name = (TextView) cell.getChildAt(1);
        // The text layout fits inside its view, and the view ends above the cell's bottom padding,
        // so the name is not clipped.
        assertTrue(name.getLayout().getHeight() <= name.getHeight() && name.getBottom() <= cell.getHeight() - cell.getPaddingBottom());
        // Cleared so that the wait sees only this tap's share.
        Platform.lastShareParams = null;
        plats.findViewHolderForAdapterPosition(1).itemView.performClick();
        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return Platform.lastShareParams != null;
            }
        });
        // The platform receives the saved JPEG's own path.
        assertEquals(lastSharePath, Platform.lastShareParams.get("imagePath"));

        // "Go home" brings the home screen back (singleTask) with the preview closed.
        PosterFragment posters = (PosterFragment) home.getSupportFragmentManager().findFragmentById(R.id.poster_frag);
        // The preview fragment is still open at this point.
        assertNotNull(posters.getChildFragmentManager().findFragmentByTag(PosterPreviewFragment.class.getName()));
        share.findViewById(R.id.bn_go_home).performClick();
        Intent back = shadowOf(share).getNextStartedActivity();
        assertEquals(HomeActivity.class.getName(), back.getComponent().getClassName());
        // With singleTask the intent reaches the existing home screen through onNewIntent, which
        // the pause, newIntent and resume calls simulate.
        assertEquals(ActivityInfo.LAUNCH_SINGLE_TASK, app.getPackageManager().getActivityInfo(back.getComponent(), 0).launchMode);
        homeController.pause();
        homeController.newIntent(back);
        homeController.resume();
        AppStart.idleFor(100);
        // Handling the new intent removes the preview from PosterFragment's children.
        assertNull(posters.getChildFragmentManager().findFragmentByTag(PosterPreviewFragment.class.getName()));
    }

    @Test
    public void textWithoutLineSpacingIsShown() throws Exception {
        // The maker is built straight from an intent, without the backend, from one text element
        // given only a frame, content, font size and line height.
        Textelement text = new Textelement();
        // Frame format is {{x, y}, {width, height}} in the poster's 750x1334 units.
        text.setFrame("{{60, 120}, {600, 120}}");
        text.setContent("新年快乐");
        text.setFont_size(72);
        text.setLine_height(86);
        PosterLayout layout = new PosterLayout();
        layout.setTextelement(Collections.singletonList(text));
        Poster poster = new Poster();
        poster.setWidth(750);
        poster.setHeight(1334);
        Intent it = new Intent(app, PosterMakeActitivy.class).putExtra("layout", layout).putExtra("poster", poster);
        PosterMakeActitivy maker = Robolectric.buildActivity(PosterMakeActitivy.class, it).setup().get();
        assertEquals("新年快乐", find(maker.findViewById(R.id.poster_view), EditText.class).getText().toString());
    }

    @Test
    public void pricedPosterNeedsLoginThenGoldThenBuys() throws Exception {
        RecyclerView grid = openPosterTab();
        // Item 1 of the adapter's data is the priced poster, as the next line asserts.
        Poster priced = ((com.talrera.wetool.widget.recycler.BoundAdapter<Poster>) grid.getAdapter()).getData().get(1);
        assertTrue(priced.getGold() > 0);
        PosterPreviewFragment preview = openPreview(grid, 1);
        View use = preview.getView().findViewById(R.id.bn_use);
        // The use button shows the price followed by a fixed suffix.
        assertEquals(priced.getGold() + "金币", ((android.widget.TextView) use).getText().toString());

        // Logged out: the need-login message, no dialog.
        use.performClick();
        AppStart.idleFor(100);
        // Logged out, the button only shows a toast; payDialog is not called here.
        assertEquals(app.getString(R.string.need_login), ShadowToast.getTextOfLatestToast());

        // A new account has no gold: choosing gold leads to the gold screen.
        String phone = UcTest.loginNewUser();
        // Cleared so the gold-screen check below sees only this click's start.
        shadowOf(app).clearNextStartedActivities();
        use.performClick();
        AppStart.idleFor(300);
        // payDialog fails the test if no PayPosterFragment is open.
        DialogFragment pay = payDialog(preview);
        View sheet = pay.getDialog().getWindow().getDecorView();
        // Picks the pay option, then confirms with bn_use.
        sheet.findViewById(R.id.bn_pay_service).performClick();
        sheet.findViewById(R.id.bn_use).performClick();
        AppStart.idleFor(100);
        assertEquals(app.getString(R.string.less_gold), ShadowToast.getTextOfLatestToast());
        // The gold screen is started from home, which hosts the preview fragment.
        assertEquals(MyGoldActivity.class.getName(), shadowOf(home).getNextStartedActivity().getComponent().getClassName());
        // Without gold, nothing is recorded as bought on the server.
        assertTrue(BackendStandIn.accountByPhone(phone).purchases.isEmpty());

        // With gold (given by this test alone), WT_BUY buys it and the preview turns to "use".
        BackendStandIn.accountByPhone(phone).gold = 100;
        MyContext.getUser().setGold(100);
        sheet.findViewById(R.id.bn_use).performClick();
        // The sheet is closed before the reply comes.
        sheet.findViewById(R.id.bn_close_pay).performClick();
        // Running the pending transactions makes the dismissal take effect now, so the reply is
        // handled with the sheet already gone.
        preview.getFragmentManager().executePendingTransactions();
        final android.widget.TextView useText = (android.widget.TextView) use;
        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return "立即使用".equals(useText.getText().toString());
            }
        });
        // Both server and local gold drop by the price: with a price of 30, both read 70.
        assertEquals(100 - priced.getGold(), BackendStandIn.accountByPhone(phone).gold);
        assertEquals(100 - priced.getGold(), MyContext.getUser().getGold());
        // Compared as strings, so the stored product_id may be of any type that prints the same.
        assertEquals(String.valueOf(priced.getMaterial_id()),
                String.valueOf(BackendStandIn.accountByPhone(phone).purchases.get(0).get("product_id")));
    }

    @Test
    public void previewKeepsItsPosterWhenTheScreenIsRecreated() throws Exception {
        RecyclerView grid = openPosterTab();
        Poster priced = ((com.talrera.wetool.widget.recycler.BoundAdapter<Poster>) grid.getAdapter()).getData().get(1);
        openPreview(grid, 1);
        // The recreated pages hear a login before the categories come.
        synchronized (ReflectionHelpers.getStaticField(BackendStandIn.class, "LOCK")) {
            // recreate rebuilds home and its fragments while no replies can arrive; the restored
            // preview has to keep its poster from saved state.
            homeController.recreate();
            AppStart.idleFor(300);
            // The login broadcast reaches the rebuilt pages before any categories are loaded.
            LocalBroadcastManager.getInstance(app).sendBroadcast(new Intent("action_login"));
            AppStart.idleFor(100);
        }
        PosterFragment posters = (PosterFragment) homeController.get().getSupportFragmentManager().findFragmentById(R.id.poster_frag);
        PosterPreviewFragment preview = (PosterPreviewFragment) posters.getChildFragmentManager()
                .findFragmentByTag(PosterPreviewFragment.class.getName());
        TextView use = (TextView) preview.getView().findViewById(R.id.bn_use);
        // The restored preview still shows the price label, so its poster survived.
        assertEquals(priced.getGold() + "金币", use.getText().toString());
    }

    @Test
    public void watermarkIsRemovedWithGoldAndLeftOutOfTheJpeg() throws Exception {
        RecyclerView grid = openPosterTab();
        final Poster poster = ((com.talrera.wetool.widget.recycler.BoundAdapter<Poster>) grid.getAdapter()).getData().get(0);
        PosterMakeActitivy maker = openMaker(grid, 0);
        View posterView = maker.findViewById(R.id.poster_view);
        // The first JPEG, saved while the watermark is still present.
        Bitmap before = save(maker);

        // Logged out: the need-login message.
        maker.findViewById(R.id.bn_remove_wat).performClick();
        assertEquals(app.getString(R.string.need_login), ShadowToast.getTextOfLatestToast());

        String phone = UcTest.loginNewUser();
        BackendStandIn.accountByPhone(phone).gold = 50;
        MyContext.getUser().setGold(50);
        maker.findViewById(R.id.bn_remove_wat).performClick();
        AppStart.idleFor(300);
        DialogFragment dialog = null;
        // Finds the RemoveWatFragment among the maker's fragments; dialog stays null if none is
        // open.
        for (Fragment f : maker.getSupportFragmentManager().getFragments()) {
            if (f instanceof RemoveWatFragment) dialog = (DialogFragment) f;
        }
        assertNotNull(dialog);
        View sheet = dialog.getDialog().getWindow().getDecorView();
        // Picks paying with gold, then confirms.
        sheet.findViewById(R.id.bn_pay_gold).performClick();
        sheet.findViewById(R.id.bn_use).performClick();
        // The sheet is closed before the reply comes.
        sheet.findViewById(R.id.bn_close_pay).performClick();
        maker.getSupportFragmentManager().executePendingTransactions();
        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // Waits until the grid's poster object is marked as bought.
                return poster.getIsBuyWater() == 1;
            }
        });
        // The first purchase recorded for the account is of the watermark type.
        assertEquals("watermaker", BackendStandIn.accountByPhone(phone).purchases.get(0).get("product_type"));
        // Only a drop is checked, not the exact price.
        assertTrue(MyContext.getUser().getGold() < 50);

        Bitmap after = save(maker);
        // The logo sits at the bottom right of the poster: it is in the first image only.
        int x = (int) (posterView.getWidth() * 0.83f), y = (int) (posterView.getHeight() * 0.96f);
        assertFalse("logo pixel unchanged: " + Integer.toHexString(after.getPixel(x, y)),
                near(before.getPixel(x, y), after.getPixel(x, y)));
        // Elsewhere the poster is the same.
        int cx = posterView.getWidth() / 2, cy = (int) (posterView.getHeight() * 0.1f);
        // near allows up to 23 per channel, which absorbs JPEG noise.
        assertTrue(near(before.getPixel(cx, cy), after.getPixel(cx, cy)));
    }

    // ---------------------------------------------------------------- helpers

    private Intent lastShareIntent;
    /**
     * Set by save; read by the share step in the free-poster test.
     */
    private String lastSharePath;

    /**
     * Launches home, waits for the font preference as a sign that startup has run, taps the
     * template tab, then waits for the shown page's grid.
     */
    private RecyclerView openPosterTab() throws Exception {
        homeController = AppStart.launch();
        home = homeController.get();
        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // An empty string means the font value has not been stored yet.
                return !app.getSharedPreferences(Cons.Prefer, 0).getString(Cons.FONT, "").isEmpty();
            }
        });
        home.onTabClick(home.findViewById(R.id.tab_muban));
        AppStart.idleFor(100);
        final ViewPager pager = (ViewPager) home.findViewById(R.id.vp_poster);
        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // A count of 0 means the kinds have not arrived, so there is no page yet.
                if (pager.getAdapter().getCount() == 0) return false;
                RecyclerView grid = grid(pager);
                return grid != null && grid.getAdapter().getItemCount() > 0 && grid.getChildCount() > 0;
            }
        });
        return grid(pager);
    }

    private static RecyclerView grid(ViewPager pager) {
        // The page fragment's root view is the grid itself; a page without a view yields null, and
        // the caller's wait then tries again.
        Fragment page = ((FragmentPagerAdapter) pager.getAdapter()).getItem(pager.getCurrentItem());
        return (RecyclerView) page.getView();
    }

    private PosterPreviewFragment openPreview(RecyclerView grid, int position) throws Exception {
        // The click adds the preview as a child of PosterFragment, tagged with its class name.
        grid.findViewHolderForAdapterPosition(position).itemView.performClick();
        final PosterFragment posters = (PosterFragment) home.getSupportFragmentManager().findFragmentById(R.id.poster_frag);
        AppStart.idleFor(100);
        final PosterPreviewFragment preview = (PosterPreviewFragment) posters.getChildFragmentManager()
                .findFragmentByTag(PosterPreviewFragment.class.getName());
        assertNotNull(preview);
        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // Waits until the poster/item detail request has been sent and the preview has a
                // view.
                return BackendStandIn.lastParams.containsKey("poster/item") && preview.getView() != null;
            }
        });
        AppStart.idleFor(300);
        return preview;
    }

    private PosterMakeActitivy openMaker(RecyclerView grid, int position) throws Exception {
        PosterPreviewFragment preview = openPreview(grid, position);
        // Cleared so the wait below sees only the maker's start.
        shadowOf(app).clearNextStartedActivities();
        preview.getView().findViewById(R.id.bn_use).performClick();
        AppStart.idleFor(200);
        // A font the poster names and the phone lacks is fetched first.
        for (Fragment f : preview.getChildFragmentManager().getFragments()) {
            if (f.getView() != null && f.getView().findViewById(R.id.bn_ok) != null) {
                f.getView().findViewById(R.id.bn_ok).performClick();
            }
        }
        final Intent[] started = new Intent[1];
        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // Polls home's next started activity until one appears.
                started[0] = shadowOf(home).getNextStartedActivity();
                return started[0] != null;
            }
        });
        assertEquals(PosterMakeActitivy.class.getName(), started[0].getComponent().getClassName());
        PosterMakeActitivy maker = Robolectric.buildActivity(PosterMakeActitivy.class, started[0]).setup().get();
        // The long idle gives the maker time to load its layout and images.
        AppStart.idleFor(2500);
        return maker;
    }

    private DialogFragment payDialog(PosterPreviewFragment preview) {
        // Searches the preview's own fragment manager, which holds the pay dialog.
        for (Fragment f : preview.getFragmentManager().getFragments()) {
            if (f instanceof PayPosterFragment) return (DialogFragment) f;
        }
        throw new AssertionError("no pay dialog");
    }

    /** Saves through the maker's save button and returns the JPEG it wrote. */
    private Bitmap save(PosterMakeActitivy maker) throws Exception {
        // Saving needs storage permission, so it is granted before the click.
        shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        maker.findViewById(R.id.positive).performClick();
        AppStart.idleFor(200);
        Intent next = shadowOf(maker).getNextStartedActivity();
        assertNotNull(next);
        assertEquals(SharePhotoActivity.class.getName(), next.getComponent().getClassName());
        String path = next.getStringExtra("path");
        // The file is a JPEG whose path contains "wetool".
        assertTrue(path.endsWith(".jpg"));
        assertTrue(path.contains("wetool"));
        lastShareIntent = next;
        lastSharePath = path;
        Bitmap bitmap = BitmapFactory.decodeFile(path);
        assertNotNull(bitmap);
        View posterView = maker.findViewById(R.id.poster_view);
        // Matching widths let view coordinates index the bitmap.
        assertEquals(posterView.getWidth(), bitmap.getWidth());
        Thread.sleep(2);
        return bitmap;
    }

    /** One step of a pinch that scales by the factor. */
    private ScaleGestureDetector pinch(final float factor) {
        // Only getScaleFactor is overridden; nothing feeds this detector touch events, so its null
        // listener is never used.
        return new ScaleGestureDetector(app, null) {
            @Override
            public float getScaleFactor() {
                return factor;
            }
        };
    }

    private static float scaleOf(PosterImage image) {
        float[] values = new float[9];
        ((Matrix) ReflectionHelpers.getField(image, "mMatrix")).getValues(values);
        return values[Matrix.MSCALE_X];
    }

    private static int[] positionIn(View v, View ancestor) {
        int x = 0, y = 0;
        // v must lie inside ancestor; otherwise the walk runs off the top of the tree.
        for (View c = v; c != ancestor; c = (View) c.getParent()) {
            x += c.getLeft() - c.getScrollX();
            y += c.getTop() - c.getScrollY();
        }
        return new int[]{x, y};
    }

    private static boolean near(int a, int b) {
        // Colours are near when each channel differs by less than 24: 0xFF2040 and 0xF01830 differ
        // by 15, 8 and 16, so they are near.
        return Math.abs(Color.red(a) - Color.red(b)) < 24 && Math.abs(Color.green(a) - Color.green(b)) < 24
                && Math.abs(Color.blue(a) - Color.blue(b)) < 24;
    }

    @SuppressWarnings("unchecked")
    private static <T extends View> T find(View root, Class<T> type) {
        // Pre-order search: the root first, then each child subtree in order; returns null when
        // nothing matches.
        if (type.isInstance(root)) return (T) root;
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                T found = find(((ViewGroup) root).getChildAt(i), type);
                if (found != null) return found;
            }
        }
        return null;
    }

    private static void waitFor(Callable<Boolean> condition) throws Exception {
        // Fails with "timed out" if the condition is not true within 10 seconds.
        assertTrue("timed out", AppStart.waitFor(condition, 10000));
    }
}
