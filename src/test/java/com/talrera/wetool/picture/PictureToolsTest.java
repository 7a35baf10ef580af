/*
 * Robolectric tests for the editor's text, tag, mosaic, border, filter, QR code and watermark
 * tools, opened the same way as in PaintEditorTest and reusing its static touch, shot and intent
 * helpers. The backend is started once per class for the font and filter tests, and work that
 * finishes off the main thread (downloads, Glide loads, filter rendering) is awaited with waitFor,
 * which polls a condition for up to 10 seconds. Results are judged by counting near-coloured
 * pixels, longest same-colour runs, or exact pixels of the shot view. Two tests feed the
 * QrcodeDataHelper and WatmarkDataHelper histories directly to check their order and limits.
 */
package com.talrera.wetool.picture;

import android.app.Activity;
import android.content.ContentValues;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.RectF;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.talrera.standin.BackendStandIn;
import com.talrera.wetool.AppStart;
import com.talrera.wetool.R;
import com.talrera.wetool.model.EditMenu;
import com.talrera.wetool.model.TextFont;
import com.talrera.wetool.pickmedia.AlbumFixture;
import com.talrera.wetool.pickmedia.PhotoAlbumActivity;
import com.talrera.wetool.pickmedia.model.LocalMedia;
import com.talrera.wetool.picture.graffiti.GraffitiView;
import com.talrera.wetool.picture.qrcode.QrcodeDataHelper;
import com.talrera.wetool.picture.watermark.EraseGroundActivity;
import com.talrera.wetool.picture.watermark.WatmarkDataHelper;
import com.talrera.wetool.widget.recycler.BoundAdapter;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static com.talrera.wetool.picture.PaintEditorTest.drag;
import static com.talrera.wetool.picture.PaintEditorTest.nextStarted;
import static com.talrera.wetool.picture.PaintEditorTest.px;
import static com.talrera.wetool.picture.PaintEditorTest.shot;

/**
 * The editor's text, tag, sticker, mosaic, border, filter, QR code and watermark tools, each from
 * the album's edit mode and checked on the pixels drawn.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-mdpi")
public class PictureToolsTest {

    /**
     * Same gray as the default picture, so uncovered areas can be recognised.
     */
    private static final int GRAY = 0xFF808080;

    private File mImage;
    /**
     * Kept so a test can recreate the activity and fetch the new instance from it.
     */
    private ActivityController<PaintActivity> mController;
    private PaintActivity mActivity;
    private GraffitiView mView;
    /**
     * Picture bounds in view coordinates, as in PaintEditorTest.
     */
    private RectF mImageRect;

    @BeforeClass
    public static void startServer() {
        // Started once for the class, before any test that fetches fonts.
        BackendStandIn.ensureStarted();
    }

    @Before
    public void setUp() throws Exception {
        // Each test starts from a gray 300x200 PNG in the cache folder.
        mImage = picture("photo.png", GRAY, 300, 200);
    }

    private static File picture(String name, int color, int w, int h) throws Exception {
        File dir = RuntimeEnvironment.getApplication().getCacheDir();
        // The last argument is the current time in seconds, passed on to AlbumFixture.png.
        return AlbumFixture.png(dir, name, color, w, h, System.currentTimeMillis() / 1000);
    }

    /**
     * Opens the editor as the album does when a photo is tapped with no pick action.
     */
    private void openEditor() {
        PhotoAlbumActivity album = Robolectric.buildActivity(PhotoAlbumActivity.class).create().get();
        album.new ImageAction().click(new LocalMedia(1, mImage.getAbsolutePath(), 1));
        Intent intent = nextStarted(album, PaintActivity.class);
        // The controller is kept so recreate() can be called on the same activity later.
        mController = Robolectric.buildActivity(PaintActivity.class, intent).setup();
        mActivity = mController.get();
        idle();
        mView = mActivity.getGraffityView();
        mImageRect = new RectF(0, 0, mView.getBitmap().getWidth(), mView.getBitmap().getHeight());
        // Maps the bitmap bounds through the base matrix to where the picture is drawn.
        mView.getBaseMatrix().mapRect(mImageRect);
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static void waitFor(Callable<Boolean> condition) throws Exception {
        // AppStart.waitFor gets the condition and a 10000 limit; a false result fails the test.
        assertTrue(AppStart.waitFor(condition, 10000));
    }

    @SuppressWarnings("unchecked")
    private void openMenu(int menuId) {
        RecyclerView menu = mActivity.findViewById(R.id.rv_edit_menu);
        // Unchecked cast: the tool list is assumed to be a BoundAdapter of EditMenu.
        BoundAdapter<EditMenu> adapter = (BoundAdapter<EditMenu>) menu.getAdapter();
        for (int i = 0; i < adapter.getItemCount(); i++) {
            if (adapter.getItem(i).getId() == menuId) {
                clickPosition(menu, i);
                return;
            }
        }
        // No tool with that id fails the test with the id.
        throw new AssertionError("no menu " + menuId);
    }

    private RecyclerView.ViewHolder holder(RecyclerView rv, int position) {
        // Explicit measure and layout after scrolling bind the row at once, so the holder is not
        // null for a row off screen.
        rv.scrollToPosition(position);
        rv.measure(View.MeasureSpec.makeMeasureSpec(rv.getWidth(), View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(rv.getHeight(), View.MeasureSpec.EXACTLY));
        rv.layout(rv.getLeft(), rv.getTop(), rv.getRight(), rv.getBottom());
        return rv.findViewHolderForAdapterPosition(position);
    }

    private void clickPosition(RecyclerView rv, int position) {
        // The returned holder's row is clicked directly, then queued main-thread work runs.
        holder(rv, position).itemView.performClick();
        idle();
    }

    private void clickPosition(int listId, int position) {
        // Shortcut for a list found by id in the activity.
        clickPosition((RecyclerView) mActivity.findViewById(listId), position);
    }

    private void click(int id) {
        mActivity.findViewById(id).performClick();
        idle();
    }

    private void line(float x0, float y0, float x1, float y1) {
        float[] p = new float[22];
        for (int i = 0; i <= 10; i++) {
            p[2 * i] = x0 + (x1 - x0) * i / 10;
            p[2 * i + 1] = y0 + (y1 - y0) * i / 10;
        }
        // Eleven evenly spaced points, sent through PaintEditorTest.drag to the drawing view.
        drag(mView, p);
    }

    private static boolean near(int expected, int actual) {
        // Manhattan RGB distance under 40, alpha ignored; it tolerates scaling and blending while
        // telling distinct colours apart.
        return Math.abs(Color.red(expected) - Color.red(actual)) + Math.abs(Color.green(expected) - Color.green(actual))
                + Math.abs(Color.blue(expected) - Color.blue(actual)) < 40;
    }

    private static void assertNear(int expected, int actual) {
        assertTrue(Integer.toHexString(expected) + " !~ " + Integer.toHexString(actual), near(expected, actual));
    }

    /** How many pixels of the shot are close to the colour. */
    private static int count(Bitmap b, int color) {
        // One reusable row buffer; getPixels copies a single row at a time.
        int n = 0;
        int[] row = new int[b.getWidth()];
        for (int y = 0; y < b.getHeight(); y++) {
            b.getPixels(row, 0, b.getWidth(), 0, y, b.getWidth(), 1);
            for (int p : row) {
                if (near(color, p)) n++;
            }
        }
        return n;
    }

    private <T extends Fragment> T fragment(Class<T> type) {
        // The first added fragment of the type, or null when none is added.
        for (Fragment f : mActivity.getSupportFragmentManager().getFragments()) {
            if (type.isInstance(f)) return type.cast(f);
        }
        return null;
    }

    /**
     * Writes into the text panel's et_content field, then runs the work the change posts.
     */
    private void type(String text) {
        ((EditText) mActivity.findViewById(R.id.et_content)).setText(text);
        idle();
    }

    /**
     * Waits for the list tile at position to show the picture Glide loads, then taps it.
     */
    private void tapLoadedTile(final RecyclerView rv, final int position, final int imageId) throws Exception {
        // Waits until the tile's ImageView holds a BitmapDrawable, the sign that Glide has
        // delivered its picture, so the tap acts on a loaded tile.
        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                ImageView iv = holder(rv, position).itemView.findViewById(imageId);
                return iv.getDrawable() instanceof BitmapDrawable;
            }
        });
        clickPosition(rv, position);
    }

    @Test
    public void textTakesTemplatesAndADownloadedFont() throws Exception {
        // The text tool starts on its first template.
        openEditor();
        openMenu(R.id.menu_text);
        // The first template writes white on the picture: more letters, more white.
        type("W");
        // White pixels with one letter; eight letters must add more than 50 of them.
        int one = count(shot(mView), Color.WHITE);
        type("WWWWWWWW");
        assertTrue(count(shot(mView), Color.WHITE) > one + 50);

        // The third one puts the text on a red box.
        int red = count(shot(mView), 0xFFF75355);
        // Opens the template list and picks its third entry, index 2.
        click(R.id.bn_template);
        clickPosition(R.id.template_frame, 2);
        Bitmap boxed = shot(mView);
        // Over a thousand more red pixels show the box behind the text.
        assertTrue(count(boxed, 0xFFF75355) > red + 1000);

        // The fonts come from the server; the first one after the default is not on the phone yet.
        click(R.id.bn_font);
        // The font list fills once the server's reply arrives, hence the wait for a second item.
        final RecyclerView fonts = mActivity.findViewById(R.id.font_frame);
        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return fonts.getAdapter().getItemCount() > 1;
            }
        });
        // Index 1 is the first font after the default.
        final TextFont font = (TextFont) ((BoundAdapter<?>) fonts.getAdapter()).getItem(1);
        assertFalse(font.isLoaded());
        // The cell's download mark goes as soon as the font is loaded.
        View mark = ((ViewGroup) fonts.findViewHolderForAdapterPosition(1).itemView).getChildAt(1);
        // Child 1 of the row is the download mark, visible while the font is not loaded.
        assertEquals(View.VISIBLE, mark.getVisibility());
        clickPosition(fonts, 1);
        // Tapping a font that is not loaded shows FontLoadFragment, and its bn_ok starts the
        // download.
        FontLoadFragment load = fragment(FontLoadFragment.class);
        assertNotNull(load);
        load.getView().findViewById(R.id.bn_ok).performClick();
        // Waits until the font is marked loaded and has a typeface.
        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return font.isLoaded() && font.getTypeface() != null;
            }
        });
        idle();
        // The downloaded file is kept in the app's private "font" folder under the font's file id.
        File file = new File(mActivity.getDir("font", 0), font.getFileid());
        assertTrue(file.isFile());
        assertTrue(file.length() > 1000);
        // The dialog removes itself once the download completes.
        assertFalse(load.isAdded());
        assertEquals(View.GONE, mark.getVisibility());

        // The text is drawn again in the new face: same box, other letter shapes.
        Bitmap serif = shot(mView);
        // Counts pixels that differ between the shot before and after the font change; more than
        // 20 shows the letters were redrawn.
        int changed = 0;
        for (int x = 0; x < serif.getWidth(); x++) {
            for (int y = 0; y < serif.getHeight(); y++) {
                if (serif.getPixel(x, y) != boxed.getPixel(x, y)) changed++;
            }
        }
        assertTrue(changed > 20);
    }

    @Test
    public void aFontTheServerLacksLeavesTheDialogOpenAndSaysSo() throws Exception {
        openEditor();
        openMenu(R.id.menu_text);
        // A font whose file id the server does not have.
        final TextFont font = new TextFont();
        font.setFileid("missing.ttf");
        mActivity.showFontLoadView(font);
        idle();
        final FontLoadFragment load = fragment(FontLoadFragment.class);
        load.getView().findViewById(R.id.bn_ok).performClick();
        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // The download failure shows the error_network toast; the loop polls until it is
                // the latest toast.
                return mActivity.getString(R.string.error_network).equals(ShadowToast.getTextOfLatestToast());
            }
        });
        // The progress frame hides again and the dialog stays open, so the user can retry or close
        // it.
        assertEquals(View.GONE, load.getView().findViewById(R.id.progress_frame).getVisibility());
        assertTrue(load.isAdded());
        assertFalse(font.isLoaded());
        // No file is left under the missing name.
        assertFalse(new File(mActivity.getDir("font", 0), "missing.ttf").isFile());
    }

    @Test
    public void theFontDialogComesBackAfterTheScreenIsRecreated() {
        openEditor();
        TextFont font = new TextFont();
        font.setFileid("big.ttf");
        // 3670016 bytes is 3.5 times 1048576, which the dialog shows as 3.5M.
        font.setFileid_size(3670016);
        mActivity.showFontLoadView(font);
        idle();
        // recreate() tears the activity down and builds a new one from saved state; the dialog
        // must be found again on the new instance.
        mController.recreate();
        mActivity = mController.get();
        idle();
        TextView size = fragment(FontLoadFragment.class).getView().findViewById(R.id.font_size);
        // The size label shows the size from the restored font.
        assertTrue(size.getText().toString().contains("3.5M"));
    }

    @Test
    public void gradientBackgroundSpansTheTextAfterAnEdit() {
        openEditor();
        // Template index 5 is picked with one letter, then the text is lengthened.
        openMenu(R.id.menu_text);
        type("W");
        click(R.id.bn_template);
        clickPosition(R.id.template_frame, 5);
        type("WWWWWWWW");
        // Done clears the selection frame. The full colour runs from a tenth to nine tenths of the
        // box in one piece: over a hundred pixels for eight letters, against some twenty for one.
        click(R.id.positive);
        // A run of more than 60 red pixels in one row shows the gradient was laid out again for
        // the longer text.
        assertTrue(widest(shot(mView), 0xFFF75355) > 60);
    }

    /** Longest run of pixels close to the colour along any row. */
    private static int widest(Bitmap b, int color) {
        // The run resets on every row and on every pixel that is not near the colour.
        int best = 0;
        for (int y = 0; y < b.getHeight(); y++) {
            int cur = 0;
            for (int x = 0; x < b.getWidth(); x++) {
                cur = near(color, b.getPixel(x, y)) ? cur + 1 : 0;
                best = Math.max(best, cur);
            }
        }
        return best;
    }

    @Test
    public void tagShowsTemplateAndTypedText() {
        openEditor();
        openMenu(R.id.menu_label);
        // The first tag template is placed on the picture.
        clickPosition(R.id.tag_frame, 0);
        // The two templates' colours, compared by nearness in count.
        int red = 0xFFC62828, blue = 0xFF1565C0;
        int small = count(shot(mView), red);
        // The first tag shows over a hundred pixels of its red.
        assertTrue(small > 100);

        // Longer text stretches the tag's nine-patch.
        click(R.id.bn_content);
        // A long string of Chinese characters makes the tag much wider, more than doubling the
        // red.
        type("这是一段很长的标签文字");
        int large = count(shot(mView), red);
        assertTrue(large > small * 2);

        // Another template restyles the selected tag instead of adding one.
        click(R.id.bn_tag);
        // The second template replaces the style of the selected tag.
        clickPosition(R.id.tag_frame, 1);
        Bitmap b = shot(mView);
        // No red is left, so the tag was restyled, not joined by a second one.
        assertEquals(0, count(b, red));
        assertTrue(count(b, blue) > small);
    }

    /** Longest run of equal pixels along the row y between x0 and x1. */
    private static int run(Bitmap b, int y, int x0, int x1) {
        // Runs start at 1 since a single pixel is a run; the loop stops before x1, so x1 is
        // exclusive.
        int best = 1, cur = 1;
        for (int x = x0 + 1; x < x1; x++) {
            cur = b.getPixel(x, y) == b.getPixel(x - 1, y) ? cur + 1 : 1;
            best = Math.max(best, cur);
        }
        return best;
    }

    @Test
    public void mosaicBlocksTheStrokeOrRectAndTheEraserUndoesIt() throws Exception {
        // Black and white columns, two pixels each.
        Bitmap stripes = Bitmap.createBitmap(300, 200, Bitmap.Config.ARGB_8888);
        // (x / 2) % 2 makes columns 0 and 1 black, 2 and 3 white, and so on, so the raw picture
        // has no run longer than 2.
        for (int x = 0; x < 300; x++) {
            for (int y = 0; y < 200; y++) {
                stripes.setPixel(x, y, (x / 2) % 2 == 0 ? Color.BLACK : Color.WHITE);
            }
        }
        // Overwrites the setUp picture before the editor opens it.
        try (FileOutputStream out = new FileOutputStream(mImage)) {
            stripes.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        openEditor();
        openMenu(R.id.menu_masaic);
        // The pixel kind.
        click(R.id.bn_style);
        // The mosaic style list's second entry is picked, then bn_paint sets drawing by stroke.
        clickPosition(R.id.rv_masaic, 1);
        click(R.id.bn_paint);

        // Integer bounds 20 pixels inside the picture, since run() reads whole pixels.
        int l = Math.round(mImageRect.left) + 20, r = Math.round(mImageRect.right) - 20;
        int y1 = Math.round(mImageRect.top + mImageRect.height() / 4);
        // Before any mosaic, the stripes keep runs short along the row.
        assertTrue(run(shot(mView), y1, l, r) < 5);
        line(l, y1, r, y1);
        // After the stroke, blocks of one colour make runs longer than 6.
        assertTrue(run(shot(mView), y1, l, r) > 6);

        // A rectangle covers its whole box.
        click(R.id.bn_rect);
        // The rectangle's box runs from 30 pixels below the stroke down to 20 above the picture's
        // bottom.
        int top = y1 + 30, bottom = Math.round(mImageRect.bottom) - 20;
        line(l, top, r, bottom);
        Bitmap b = shot(mView);
        // The row through the middle of the box is blocked; 10 pixels below the box the stripes
        // remain.
        assertTrue(run(b, (top + bottom) / 2, l + 5, r - 5) > 6);
        assertTrue(run(b, bottom + 10, l, r) < 5);

        // The eraser brings the stripes back under its stroke only.
        click(R.id.bn_eraser);
        int mid = (l + r) / 2;
        // A vertical eraser stroke through the middle of the picture, then positive closes the
        // panel.
        line(mid, mImageRect.top + 2, mid, mImageRect.bottom - 2);
        click(R.id.positive);
        b = shot(mView);
        // Near the eraser's path the stripes come back; well to the left the mosaic stays.
        assertTrue(run(b, y1, mid - 4, mid + 4) < 5);
        assertTrue(run(b, y1, l, mid - 20) > 6);
        // The view still holds mosaic work after the erase.
        assertTrue(mView.hasMasaicStack());

        // Reopened, the panel is still on the eraser.
        openMenu(R.id.menu_masaic);
        // Reopening the panel and drawing the same line leaves the stripes, since the eraser is
        // still the active mode.
        line(l, y1, r, y1);
        assertTrue(run(shot(mView), y1, l, r) < 5);
    }

    @Test
    public void borderFramesThePictureAndIsReplaced() {
        openEditor();
        openMenu(R.id.menu_border);
        // The first border is drawn around the picture's edges.
        clickPosition(R.id.rv_border, 0);
        Bitmap b = shot(mView);
        assertNear(0xFFF75355, px(b, mImageRect.left + 3, mImageRect.top + 3));
        assertNear(0xFFF75355, px(b, mImageRect.centerX(), mImageRect.bottom - 3));
        // The picture's centre stays gray under the border.
        assertNear(GRAY, px(b, mImageRect.centerX(), mImageRect.centerY()));

        // Picking the third border replaces the first instead of adding to it.
        clickPosition(R.id.rv_border, 2);
        b = shot(mView);
        assertNear(0xFF795548, px(b, mImageRect.left + 3, mImageRect.top + 3));
        // Not one pixel near the first border's colour remains.
        assertEquals(0, count(b, 0xFFF75355));
    }

    @Test
    public void filterIsRenderedAndClosingRestoresTheOriginal() throws Exception {
        // A red picture, so the filtered copy can be checked for colour.
        mImage = picture("red.png", Color.RED, 300, 200);
        openEditor();
        // The original bitmap object, compared by reference below.
        final Bitmap original = mView.getBitmap();
        openMenu(R.id.menu_filter);
        // The renderer's stand-in hands back a copy of the picture for every filter.
        clickPosition(R.id.rv_filter, 3);
        // The filtered picture is a new bitmap object once rendering ends.
        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return mView.getBitmap() != original;
            }
        });
        // The filtered picture keeps the original width.
        assertEquals(original.getWidth(), mView.getBitmap().getWidth());
        assertNear(Color.RED, px(shot(mView), mImageRect.centerX(), mImageRect.centerY()));
        // The list shows a rendered thumbnail for each filter.
        final RecyclerView rv = mActivity.findViewById(R.id.rv_filter);
        // Waits until the row's thumbnail holds a rendered BitmapDrawable.
        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                ImageView iv = holder(rv, 3).itemView.findViewById(R.id.iv_filter);
                return iv.getDrawable() instanceof BitmapDrawable;
            }
        });

        // A filter tapped just before the original one comes too late to replace it.
        View other = holder(rv, 2).itemView, none = holder(rv, 0).itemView;
        // Both rows are clicked without idling between, so the second click follows the first at
        // once.
        other.performClick();
        none.performClick();
        // AppStart.idleFor waits up to 2000 so any pending rendering of the other filter can
        // finish.
        AppStart.idleFor(2000);
        // The editor still shows the original object.
        assertTrue(mView.getBitmap() == original);

        // negative closes the filter panel; the original bitmap stays shown and is not recycled.
        click(R.id.negative);
        assertTrue(mView.getBitmap() == original);
        assertFalse(original.isRecycled());
        assertNear(Color.RED, px(shot(mView), mImageRect.centerX(), mImageRect.centerY()));
    }

    @Test
    public void qrCodeIsPickedFromTheAlbumAndKeptInHistory() throws Exception {
        // A folder holding a single 120x120 green picture, registered as the album's content.
        File dir = new File(RuntimeEnvironment.getApplication().getFilesDir(), "album");
        File qr = AlbumFixture.png(dir, "qr.png", AlbumFixture.GREEN, 120, 120, 1500000000);
        AlbumFixture.register(dir);
        openEditor();
        openMenu(R.id.menu_qrcode);
        RecyclerView tiles = mActivity.findViewById(R.id.rv_qrcode);
        // Tile 0 of rv_qrcode starts a pick from the album.
        clickPosition(tiles, 0);

        ShadowActivity.IntentForResult pick = shadowOf(mActivity).getNextStartedActivityForResult();
        assertEquals(Intent.ACTION_PICK, pick.intent.getAction());
        // AlbumFixture opens the album from the pick intent; tapping index 1 picks the code and
        // finishes the album.
        PhotoAlbumActivity album = AlbumFixture.open(pick.intent);
        AlbumFixture.tap(album, 1);
        assertTrue(album.isFinishing());
        // The album's result is fed back to the editor by hand.
        shadowOf(mActivity).receiveResult(pick.intent, Activity.RESULT_OK, shadowOf(album).getResultIntent());
        idle();

        List<String> history = new QrcodeDataHelper(mActivity).qeuryQrcode();
        // The picked path heads the QR history.
        assertEquals(qr.getAbsolutePath(), history.get(0));
        // Tile 1 is the stored code; once loaded, tapping it places the code at the view's centre.
        tapLoadedTile(tiles, 1, R.id.iv_qrcode);
        assertNear(AlbumFixture.GREEN, px(shot(mView), mView.getWidth() / 2f, mView.getHeight() / 2f));
    }

    @Test
    public void aQrTileWhoseFileIsGoneShowsNoOtherCode() throws Exception {
        QrcodeDataHelper helper = new QrcodeDataHelper(RuntimeEnvironment.getApplication());
        File dir = new File(RuntimeEnvironment.getApplication().getFilesDir(), "codes");
        List<File> codes = new ArrayList<>();
        // Twelve codes with MODIFIED_DATE 100 down to 89, so code 0 is the newest.
        for (int i = 0; i < 12; i++) {
            codes.add(AlbumFixture.png(dir, i + ".png", AlbumFixture.GREEN, 60, 60, 1500000000));
            ContentValues cv = new ContentValues();
            cv.put(QrcodeDataHelper.QRCODE_PATH, codes.get(i).getAbsolutePath());
            cv.put(QrcodeDataHelper.MODIFIED_DATE, 100 - i);
            helper.insertConstraint(cv);
        }
        openEditor();
        openMenu(R.id.menu_qrcode);
        final RecyclerView tiles = mActivity.findViewById(R.id.rv_qrcode);
        // Waits until every visible tile after the picker tile has its picture loaded.
        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                int last = ((LinearLayoutManager) tiles.getLayoutManager()).findLastVisibleItemPosition();
                for (int p = 1; p <= last; p++) {
                    ImageView iv = holder(tiles, p).itemView.findViewById(R.id.iv_qrcode);
                    if (!(iv.getDrawable() instanceof BitmapDrawable)) return false;
                }
                return true;
            }
        });
        // The second code's file goes while the list shows; the list goes to its end and back.
        assertTrue(codes.get(1).delete());
        // Scrolling to the last tile and back to tile 2 rebinds it after its file is gone.
        holder(tiles, 12);
        ImageView iv = holder(tiles, 2).itemView.findViewById(R.id.iv_qrcode);
        // The rebound tile shows nothing rather than a picture reused from another row.
        assertNull(iv.getDrawable());
        clickPosition(tiles, 2);
        // Tapping that tile puts no code on the picture, so its centre stays gray.
        assertNear(GRAY, px(shot(mView), mView.getWidth() / 2f, mView.getHeight() / 2f));
    }

    @Test
    public void watermarkLosesItsBackgroundAndIsKeptInHistory() throws Exception {
        // A black mark on white.
        File dir = new File(RuntimeEnvironment.getApplication().getFilesDir(), "marks");
        // A white 100x100 picture with a black square over x and y 30 to 69.
        File mark = AlbumFixture.png(dir, "mark.png", Color.WHITE, 100, 100, 1500000000);
        Bitmap bmp = BitmapFactory.decodeFile(mark.getAbsolutePath()).copy(Bitmap.Config.ARGB_8888, true);
        for (int x = 30; x < 70; x++) {
            for (int y = 30; y < 70; y++) {
                bmp.setPixel(x, y, Color.BLACK);
            }
        }
        try (FileOutputStream out = new FileOutputStream(mark)) {
            bmp.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        AlbumFixture.register(dir);
        openEditor();
        openMenu(R.id.menu_watermark);
        RecyclerView tiles = mActivity.findViewById(R.id.rv_watmark);
        // Tile 0 starts a pick from the album.
        clickPosition(tiles, 0);

        ShadowActivity.IntentForResult pick = shadowOf(mActivity).getNextStartedActivityForResult();
        PhotoAlbumActivity album = AlbumFixture.open(pick.intent);
        // Picking the image opens EraseGroundActivity for result.
        AlbumFixture.tap(album, 1);
        ShadowActivity.IntentForResult eraseIntent = shadowOf(album).getNextStartedActivityForResult();
        assertEquals(EraseGroundActivity.class.getName(), eraseIntent.intent.getComponent().getClassName());

        EraseGroundActivity erase = Robolectric.buildActivity(EraseGroundActivity.class, eraseIntent.intent).setup().get();
        idle();
        View iv = erase.findViewById(R.id.iv);
        // A tap on the white ground, near the view's top left corner of the fitted picture.
        float scale = Math.min(iv.getWidth() / 100f, iv.getHeight() / 100f);
        // The picture is fitted and centred; a 300x200 view gives scale 2, so picture point (5, 5)
        // lands at (60, 10).
        float x = (iv.getWidth() - 100 * scale) / 2 + 5 * scale, y = (iv.getHeight() - 100 * scale) / 2 + 5 * scale;
        int[] at = new int[2];
        // The view's window position is added, since the touch goes to the decor view.
        iv.getLocationInWindow(at);
        drag(erase.getWindow().getDecorView(), at[0] + x, at[1] + y, at[0] + x, at[1] + y);
        ArrayList<View> save = new ArrayList<>();
        erase.getWindow().getDecorView().findViewsWithText(save, erase.getString(R.string.picture_save), View.FIND_VIEWS_WITH_TEXT);
        // Saving finishes the erase screen with RESULT_OK.
        save.get(0).performClick();
        assertTrue(erase.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(erase).getResultCode());

        // The newest watermark history entry is the saved file.
        List<String> history = new WatmarkDataHelper(mActivity).qeuryWatmark();
        Bitmap saved = BitmapFactory.decodeFile(history.get(0));
        // The tapped ground became transparent while the mark stayed black.
        assertEquals(0, Color.alpha(saved.getPixel(5, 5)));
        assertEquals(Color.BLACK, saved.getPixel(50, 50));

        // The erase result is fed to the album, which then finishes; the album's result is fed to
        // the editor.
        shadowOf(album).receiveResult(eraseIntent.intent, Activity.RESULT_OK, null);
        assertTrue(album.isFinishing());
        shadowOf(mActivity).receiveResult(pick.intent, Activity.RESULT_OK, shadowOf(album).getResultIntent());
        idle();
        // Tile 1 is the stored watermark, placed once its picture loads.
        tapLoadedTile(tiles, 1, R.id.iv_watermark);

        // On the picture: the mark in the middle, the picture where the ground was.
        Bitmap b = shot(mView);
        float cx = mView.getWidth() / 2f, cy = mView.getHeight() / 2f;
        assertNear(Color.BLACK, px(b, cx, cy));
        // Forty pixels up and left of the centre lies in the cleared ground, so the picture shows
        // through.
        assertNear(GRAY, px(b, cx - 40, cy - 40));
    }

    @Test
    public void watermarkHistoryKeepsTheNewestTwentyAndDeletesTheOldestFile() throws Exception {
        WatmarkDataHelper helper = new WatmarkDataHelper(RuntimeEnvironment.getApplication());
        File dir = RuntimeEnvironment.getApplication().getDir("watmark", 0);
        File oldest = null;
        // Twenty-one empty files with CREATE_TIME 1000 to 1020; file 0 is the oldest.
        for (int i = 0; i < 21; i++) {
            File f = new File(dir, i + ".png");
            assertTrue(f.createNewFile());
            if (i == 0) oldest = f;
            ContentValues cv = new ContentValues();
            cv.put(WatmarkDataHelper.WATMARK_PAth, f.getAbsolutePath());
            cv.put(WatmarkDataHelper.CREATE_TIME, 1000L + i);
            helper.insertConstraint(cv);
        }
        List<String> history = helper.qeuryWatmark();
        // Only twenty entries are kept.
        assertEquals(20, history.size());
        // The newest entry, 20.png, comes first.
        assertEquals(new File(dir, "20.png").getAbsolutePath(), history.get(0));
        // The dropped entry's file is deleted from disk.
        assertFalse(oldest.exists());
    }
}
