/*
 * Exercises StitchingActivity under native graphics, starting the way a user would. Setup writes
 * three PNGs into a temporary album, picks the first two through the home puzzle button, and waits
 * until the left cell shows red and the right cell blue. Tests click controls by their visible
 * label and drag on StitchView with synthetic touch events. They check colours by sampling a
 * software render of the view (snap) or the JPEG that saving hands to SharePhotoActivity (save).
 * Positions come from cell, which maps 600x600 template coordinates into the view. Every colour
 * check allows a per-channel tolerance.
 */
package com.talrera.wetool.stitching;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.os.Environment;
import android.os.SystemClock;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.talrera.standin.BackendStandIn;
import com.talrera.wetool.AppStart;
import com.talrera.wetool.R;
import com.talrera.wetool.pickmedia.AlbumFixture;
import com.talrera.wetool.pickmedia.PhotoAlbumActivity;
import com.talrera.wetool.poster.SharePhotoActivity;
import com.talrera.wetool.stitching.stitchview.StitchView;
import com.talrera.wetool.utils.AndUtils;
import com.talrera.wetool.utils.Cons;

import com.yanzhenjie.permission.PermissionActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.util.concurrent.Callable;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The stitcher, opened from the home screen's puzzle button with two pictures chosen in the album:
 * a red one and a blue one.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StitchingActivityTest {

    /**
     * Expected corner colours in the free layout: BG1 right after switching to it, BG2 after
     * picking position 1 in the background list.
     */
    private static final int BG1 = 0xFFF44336, BG2 = 0xFF4CAF50;

    /**
     * TemporaryFolder gives each test a fresh root, and the album is registered from it, so
     * pictures never carry over between tests.
     */
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    private ActivityController<StitchingActivity> controller;
    private StitchingActivity activity;
    private StitchView view;
    /**
     * Kept across open calls within one test, so a second open with three pictures reuses the same
     * album intent from home.
     */
    private Intent albumIntent;
    /**
     * The folder the app saves stitched JPEGs into. save() asserts the file lands here, and the
     * failed-save test blocks it with a plain file.
     */
    private File output = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), "wetool");

    @BeforeClass
    public static void startServer() {
        BackendStandIn.ensureStarted();
    }

    @Before
    public void openWithTwoPictures() throws Exception {
        File dir = new File(tmp.getRoot(), "Camera");
        // Red and blue are 400x100, a 4:1 shape the long-strip test relies on, while green is
        // square. Later tests expect the album to list red, blue and green at positions 1, 2 and
        // 3.
        AlbumFixture.png(dir, "red.png", AlbumFixture.RED, 400, 100, 3000);
        AlbumFixture.png(dir, "blue.png", AlbumFixture.BLUE, 400, 100, 2000);
        AlbumFixture.png(dir, "green.png", AlbumFixture.GREEN, 100, 100, 1000);
        AlbumFixture.register(tmp.getRoot());
        open(1, 2);
        // Pictures appear after loading, so setup polls until both cells show their colour instead
        // of checking once.
        waitUntil(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                Bitmap b = snap();
                // In the 600x600 side-by-side template, (150, 300) and (450, 300) are the centres
                // of the left and right halves.
                return is(b, cell(150, 300), AlbumFixture.RED) && is(b, cell(450, 300), AlbumFixture.BLUE);
            }
        });
    }

    /** Picks the album's pictures at these positions for stitching and opens the stitcher. */
    private void open(int... positions) throws Exception {
        if (albumIntent == null) albumIntent = AlbumFixture.fromHome(R.id.bn_puzzle);
        PhotoAlbumActivity album = AlbumFixture.open(albumIntent);
        for (int p : positions) AlbumFixture.tap(album, p);
        // Confirming the selection makes the album start the stitcher, and that started intent is
        // what carries the picks.
        album.findViewById(R.id.bn_ok).performClick();
        Intent intent = shadowOf(album).getNextStartedActivity();
        // setup() runs the activity through create, start and resume, so the binding and
        // StitchView exist when the next lines read them.
        controller = Robolectric.buildActivity(StitchingActivity.class, intent).setup();
        activity = controller.get();
        view = activity.mBinding.stitchView;
    }

    @After
    public void clearOutput() {
        // isFile is true only when the failed-save test has left a plain file at the folder path.
        // That file would make every later save fail, while a folder from a successful save is
        // left alone.
        if (output.isFile()) output.delete();
    }

    @Test
    public void templatesForTheCountAndSwappingByDrag() throws Exception {
        // template2.xml holds two layouts: side by side, then one above the other.
        RecyclerView strip = activity.mBinding.rvTemplate;
        // Two templates are offered for two pictures.
        assertEquals(2, strip.getAdapter().getItemCount());
        // Lets the strip lay out its rows; before that, findViewHolderForAdapterPosition can
        // return null.
        AppStart.idleFor(50);
        strip.findViewHolderForAdapterPosition(1).itemView.performClick();
        Bitmap b = snap();
        // The second template stacks the cells, so a quarter and three quarters of the height are
        // the centres of the top and bottom cells.
        assertTrue(is(b, new int[]{view.getWidth() / 2, view.getHeight() / 4}, AlbumFixture.RED));
        assertTrue(is(b, new int[]{view.getWidth() / 2, view.getHeight() * 3 / 4}, AlbumFixture.BLUE));

        strip.findViewHolderForAdapterPosition(0).itemView.performClick();
        // Back on the side-by-side template, dragging from the left cell's centre to the right one
        // swaps the two pictures.
        drag(cell(150, 300), cell(450, 300));
        b = snap();
        assertTrue(is(b, cell(150, 300), AlbumFixture.BLUE));
        assertTrue(is(b, cell(450, 300), AlbumFixture.RED));
    }

    @Test
    public void aTappedCellIsReplacedThroughTheAlbum() throws Exception {
        // A drag that starts and ends on the same point acts as a tap, which opens the album for a
        // result to replace that cell.
        drag(cell(150, 300), cell(150, 300));
        ShadowActivity.IntentForResult pick = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(PhotoAlbumActivity.class.getName(), pick.intent.getComponent().getClassName());
        PhotoAlbumActivity album = AlbumFixture.open(pick.intent);
        // In this mode one tap on a picture finishes the album without an OK button. Position 3 is
        // the green picture.
        AlbumFixture.tap(album, 3);
        assertTrue(album.isFinishing());
        // Robolectric does not deliver activity results by itself, so the album's code and data
        // are handed to the stitcher here.
        shadowOf(activity).receiveResult(pick.intent, shadowOf(album).getResultCode(), shadowOf(album).getResultIntent());
        waitUntil(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return is(snap(), cell(150, 300), AlbumFixture.GREEN);
            }
        });
        assertTrue(is(snap(), cell(450, 300), AlbumFixture.BLUE));
    }

    @Test
    public void freeLayoutOnAChosenBackground() throws Exception {
        clickLabel("自由");
        // A point 3 px in from the top-left corner, which lies outside every picture in the free
        // layout and so shows the background.
        final int[] corner = {3, 3};
        waitUntil(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return is(snap(), corner, BG1);
            }
        });
        // The first picture stands in the middle of its cell, over the background.
        assertTrue(is(snap(), new int[]{view.getWidth() * 3 / 10, view.getHeight() * 3 / 10}, AlbumFixture.RED));

        // The background strip is expected as the first child of frameBackground.
        RecyclerView backgrounds = (RecyclerView) ((ViewGroup) activity.mBinding.frameBackground).getChildAt(0);
        // Nine background entries are expected.
        assertEquals(9, backgrounds.getAdapter().getItemCount());
        backgrounds.findViewHolderForAdapterPosition(1).itemView.performClick();
        waitUntil(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return is(snap(), corner, BG2);
            }
        });
        // The latest dialog must exist and be closed once the new background is applied. If no
        // dialog was ever shown, this throws.
        assertFalse(ShadowDialog.getLatestDialog().isShowing());

        // Recreated by the system, the screen keeps its background strip, and a pick still applies.
        controller.recreate();
        // After recreate the old activity and its view are gone, so both are read again; otherwise
        // snap() would draw the stale view.
        activity = controller.get();
        view = activity.mBinding.stitchView;
        AppStart.idleFor(50);
        clickLabel("自由");
        backgrounds = (RecyclerView) ((ViewGroup) activity.mBinding.frameBackground).getChildAt(0);
        backgrounds.findViewHolderForAdapterPosition(1).itemView.performClick();
        waitUntil(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return is(snap(), corner, BG2);
            }
        });
    }

    @Test
    public void freeLayoutCentresAThirdPictureUnderTheFirstTwo() throws Exception {
        // Builds a new stitcher with all three pictures from the reused album intent.
        open(1, 2, 3);
        waitUntil(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                Bitmap b = snap();
                // Where a three-picture layout places each picture is not fixed here, so shows()
                // scans the whole render for each colour.
                return shows(b, AlbumFixture.RED) && shows(b, AlbumFixture.BLUE) && shows(b, AlbumFixture.GREEN);
            }
        });
        clickLabel("自由");
        // Half the width and seven tenths of the height, a point below the first two pictures
        // where the third should be centred.
        final int[] centre = {view.getWidth() / 2, view.getHeight() * 7 / 10};
        waitUntil(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return is(snap(), centre, AlbumFixture.GREEN);
            }
        });
        Bitmap saved = save();
        assertTrue(is(saved, centre, AlbumFixture.GREEN));
        // At nine tenths of the width on the same row the colour is not green, so the third
        // picture is centred rather than stretched across.
        assertFalse(is(saved, new int[]{view.getWidth() * 9 / 10, centre[1]}, AlbumFixture.GREEN));
    }

    @Test
    public void longStripVerticalThenHorizontal() throws Exception {
        clickLabel("拼接");
        Bitmap saved = save();
        // The vertical strip keeps the view's width.
        assertEquals(view.getWidth(), saved.getWidth());
        // Two 4:1 pictures, a quarter of the width high each, on a strip as high as the view.
        assertTrue(is(saved, new int[]{saved.getWidth() / 2, saved.getWidth() / 8}, AlbumFixture.RED));
        // Worked for width W: each 4:1 picture is W/4 tall, so red spans 0 to W/4 with its centre
        // at W/8, and blue spans W/4 to W/2 with its centre at 3W/8.
        assertTrue(is(saved, new int[]{saved.getWidth() / 2, saved.getWidth() * 3 / 8}, AlbumFixture.BLUE));
        // Three quarters of the height lies below both pictures, which end at W/2, as long as the
        // strip is taller than two thirds of its width. That area shows the white fill.
        assertTrue(is(saved, new int[]{saved.getWidth() / 2, saved.getHeight() * 3 / 4}, Color.WHITE));

        // A diagonal drag on the vertical strip, then the horizontal strip shows from its start.
        drag(new int[]{view.getWidth() - 2, view.getHeight() / 2}, new int[]{2, view.getHeight() / 3});
        clickLabel("横向");
        assertTrue(is(snap(), new int[]{view.getWidth() / 4, view.getHeight() / 2}, AlbumFixture.RED));
        saved = save();
        // The horizontal strip comes out wider than it is high, with red in its left half and blue
        // in its right.
        assertTrue(saved.getWidth() > saved.getHeight());
        assertTrue(is(saved, new int[]{saved.getWidth() / 4, saved.getHeight() / 2}, AlbumFixture.RED));
        assertTrue(is(saved, new int[]{saved.getWidth() * 3 / 4, saved.getHeight() / 2}, AlbumFixture.BLUE));
    }

    @Test
    public void borderWidthAndColour() throws Exception {
        int[] seam = cell(300, 300);
        int[] nearSeam = {seam[0] + 6, seam[1]};
        // seam is template x=300, where the two cells meet. nearSeam is 6 px to its right, and
        // edge is 3 px in from the view's left side at the same height.
        int[] edge = {3, seam[1]};
        clickLabel("边框");
        assertEquals(View.VISIBLE, activity.mBinding.boardFrame.getVisibility());
        // Small and white by default.
        Bitmap b = snap();
        // The default border is thinner than 6 px past the seam, so blue shows there, while the
        // outer edge is white.
        assertTrue(is(b, nearSeam, AlbumFixture.BLUE));
        assertTrue(is(b, edge, Color.WHITE));

        clickLabel("粗");
        clickLabel("黑色");
        b = snap();
        // A thick black border covers the seam and reaches at least 6 px past it, and the outer
        // edge turns black too.
        assertTrue(is(b, seam, Color.BLACK));
        assertTrue(is(b, nearSeam, Color.BLACK));
        assertTrue(is(b, edge, Color.BLACK));

        clickLabel("无边框");
        b = snap();
        // With no border the pictures meet at the seam, so 3 px on either side already shows red
        // and blue.
        assertTrue(is(b, new int[]{seam[0] - 3, seam[1]}, AlbumFixture.RED));
        assertTrue(is(b, new int[]{seam[0] + 3, seam[1]}, AlbumFixture.BLUE));
    }

    @Test
    public void saveWritesAJpegAndOpensSharing() throws Exception {
        Bitmap saved = save();
        assertEquals(view.getWidth(), saved.getWidth());
        // By default the saved image has the view's exact size.
        assertEquals(view.getHeight(), saved.getHeight());
        assertTrue(is(saved, cell(150, 300), AlbumFixture.RED));
        assertTrue(is(saved, cell(450, 300), AlbumFixture.BLUE));
        // The top-left pixel lies outside both cells and is white.
        assertTrue(is(saved, new int[]{1, 1}, Color.WHITE));
        // The dialog shown during saving has been dismissed by the time sharing opens.
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void aFailedSaveToastsAndClosesTheDialog() throws Exception {
        // A plain file where the output folder should be: the JPEG cannot be written.
        deleteTree(output);
        output.getParentFile().mkdirs();
        assertTrue(output.createNewFile());
        saveButton().performClick();
        // The dialog is expected to exist as soon as the click returns; assertNotNull catches the
        // case where none was shown.
        final Dialog dialog = ShadowDialog.getLatestDialog();
        assertNotNull(dialog);
        waitUntil(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return !dialog.isShowing();
            }
        });
        assertEquals(activity.getString(R.string.error_save_stitch), ShadowToast.getTextOfLatestToast());
        Intent latest = shadowOf(activity).getNextStartedActivity();
        // A null next activity passes. Any other activity passes unless it is the share screen.
        assertFalse(latest != null && SharePhotoActivity.class.getName().equals(latest.getComponent().getClassName()));
    }

    @Test
    public void theBackgroundScreenBindsItsOwnAction() throws Exception {
        // Only the presenter opens it; no control of the screen does.
        activity.mBinding.getAction().changeBackground();
        ShadowActivity.IntentForResult next = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(MaterialActivity.class.getName(), next.intent.getComponent().getClassName());
        // The result must come back under Cons.ReqBgimage for the stitcher to treat it as a
        // background pick.
        assertEquals(Cons.ReqBgimage, next.requestCode);
        MaterialActivity screen = Robolectric.buildActivity(MaterialActivity.class, next.intent).setup().get();
        // Gives the grid time to load and lay out before its adapter and rows are read.
        AppStart.idleFor(50);
        RecyclerView grid = (RecyclerView) screen.findViewById(R.id.rv_photo);
        assertTrue(grid.getAdapter().getItemCount() > 0);
        // The last row ends with the grid's end margin; a row above it with the gap.
        int last = grid.getAdapter().getItemCount() - 1;
        grid.scrollToPosition(last);
        AppStart.idleFor(50);
        RecyclerView.LayoutManager lm = grid.getLayoutManager();
        // Bottom decorations are fractions of the screen width from AndUtils.getWidth: 0.0195
        // under the last item and 0.04444 under the item three positions before it.
        assertEquals(AndUtils.getWidth(screen, 0.0195f), lm.getBottomDecorationHeight(grid.findViewHolderForAdapterPosition(last).itemView));
        assertEquals(AndUtils.getWidth(screen, 0.04444f), lm.getBottomDecorationHeight(grid.findViewHolderForAdapterPosition(last - 3).itemView));
        grid.scrollToPosition(0);
        AppStart.idleFor(50);
        grid.findViewHolderForAdapterPosition(0).itemView.performClick();
        // Tapping a material opens a dialog.
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
    }

    // --- helpers

    /** Saves, waits for the share screen and decodes the JPEG it was given. */
    private Bitmap save() throws Exception {
        saveButton().performClick();
        final Intent[] share = new Intent[1];
        waitUntil(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                Intent next = shadowOf(activity).getNextStartedActivity();
                // getNextStartedActivity consumes each intent it returns, so polling walks through
                // every started activity. A permission screen is skipped, and the first other one
                // is kept as the share target.
                if (next != null && !PermissionActivity.class.getName().equals(next.getComponent().getClassName())) share[0] = next;
                return share[0] != null;
            }
        });
        AppStart.idleFor(50);
        assertEquals(SharePhotoActivity.class.getName(), share[0].getComponent().getClassName());
        File jpeg = new File(share[0].getStringExtra("path"));
        // Canonical paths make the comparison hold even when the folder is reached by a different
        // path form.
        assertEquals(output.getCanonicalPath(), jpeg.getParentFile().getCanonicalPath());
        assertTrue(jpeg.getName().endsWith(".jpg"));
        BitmapFactory.Options o = new BitmapFactory.Options();
        // inJustDecodeBounds reads only the header to fill outMimeType, confirming the file really
        // is JPEG data and not just a name ending in .jpg.
        o.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(jpeg.getPath(), o);
        assertEquals("image/jpeg", o.outMimeType);
        return BitmapFactory.decodeFile(jpeg.getPath());
    }

    private View saveButton() {
        // The save control is taken as the third child of the stitch_title layout, so reordering
        // that layout breaks every save test.
        return ((ViewGroup) activity.findViewById(R.id.stitch_title)).getChildAt(2);
    }

    /** Clicks the control whose label reads text, as a finger would. */
    private void clickLabel(String text) throws Exception {
        View label = find(activity.getWindow().getDecorView(), text);
        assertNotNull(text, label);
        ((View) label.getParent()).performClick();
        AppStart.idleFor(50);
    }

    /**
     * Depth-first search that returns the first TextView in child order whose text equals the
     * given string. contentEquals compares against any CharSequence, spanned text included.
     */
    private static View find(View v, String text) {
        if (v instanceof TextView && text.contentEquals(((TextView) v).getText())) return v;
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                View f = find(((ViewGroup) v).getChildAt(i), text);
                if (f != null) return f;
            }
        }
        return null;
    }

    /** A point of the 600x600 side-by-side template, in view coordinates (fit centre). */
    private int[] cell(float tx, float ty) {
        // Worked for a 1080x1440 view: s = min(1.8, 2.4) = 1.8, so the template is 1080x1080 and
        // starts (1440 - 1080) / 2 = 180 px down. cell(150, 300) is then (270, 720).
        float s = Math.min(view.getWidth() / 600f, view.getHeight() / 600f);
        return new int[]{(int) ((view.getWidth() - 600 * s) / 2 + tx * s), (int) ((view.getHeight() - 600 * s) / 2 + ty * s)};
    }

    private void drag(int[] from, int[] to) throws Exception {
        // Every event carries the same down time t, so the view sees one gesture.
        long t = SystemClock.uptimeMillis();
        touch(t, MotionEvent.ACTION_DOWN, from[0], from[1]);
        // Five moves interpolate linearly; at i = 5 the point equals to.
        for (int i = 1; i <= 5; i++) {
            touch(t, MotionEvent.ACTION_MOVE, from[0] + (to[0] - from[0]) * i / 5f, from[1] + (to[1] - from[1]) * i / 5f);
        }
        touch(t, MotionEvent.ACTION_UP, to[0], to[1]);
        AppStart.idleFor(50);
    }

    private void touch(long down, int action, float x, float y) {
        // Dispatches straight to StitchView with meta state 0, bypassing the window.
        MotionEvent e = MotionEvent.obtain(down, SystemClock.uptimeMillis(), action, x, y, 0);
        view.dispatchTouchEvent(e);
        // Returns the event to the pool once the view is done with it.
        e.recycle();
    }

    private Bitmap snap() {
        // Renders the view in software at its current size into a fresh ARGB bitmap for pixel
        // checks.
        Bitmap b = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(b));
        return b;
    }

    private static boolean shows(Bitmap b, int color) {
        // Samples every fourth pixel on both axes, so an area of the colour narrower than 4 px can
        // be missed.
        for (int x = 0; x < b.getWidth(); x += 4) {
            for (int y = 0; y < b.getHeight(); y += 4) {
                if (is(b, new int[]{x, y}, color)) return true;
            }
        }
        return false;
    }

    private static boolean is(Bitmap b, int[] p, int color) {
        int c = b.getPixel(p[0], p[1]);
        // Alpha is ignored, and each colour channel may differ by up to 39. For example, a pixel
        // (230, 20, 10) matches (255, 0, 0), with differences of 25, 20 and 10.
        return Math.abs(Color.red(c) - Color.red(color)) < 40 && Math.abs(Color.green(c) - Color.green(color)) < 40
                && Math.abs(Color.blue(c) - Color.blue(color)) < 40;
    }

    private static void waitUntil(Callable<Boolean> condition) throws Exception {
        // Polls for at most 5 seconds; a timeout surfaces as an assertion failure.
        assertTrue(AppStart.waitFor(condition, 5000));
    }

    private static void deleteTree(File f) {
        // listFiles returns null for a plain file or a missing path, which ends the recursion.
        // delete then removes the file or the emptied folder.
        File[] children = f.listFiles();
        if (children != null) for (File c : children) deleteTree(c);
        f.delete();
    }
}
