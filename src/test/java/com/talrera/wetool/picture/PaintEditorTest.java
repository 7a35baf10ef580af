/*
 * Robolectric tests that open PaintActivity the way the photo album does, drive its brush, arrow,
 * shape, sticker, crop and save tools with synthetic touches and clicks, and judge the outcome by
 * reading pixels of the drawn GraffitiView or of the written file. Each test first writes a gray
 * 300x200 PNG; openEditor then taps it in the album, follows the started intent into a fully
 * set-up PaintActivity and records where the picture lies in view coordinates. Touch helpers feed
 * MotionEvents to the view and then drain the main looper, so shot() sees the finished result. The
 * static helpers nextStarted, drag, shot and px are shared with PictureToolsTest.
 */
package com.talrera.wetool.picture;

import android.app.Activity;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.RectF;
import android.os.Environment;
import android.os.Looper;
import android.provider.MediaStore;
import android.os.SystemClock;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;

import com.talrera.standin.MediaStoreStandIn;
import com.talrera.wetool.R;
import com.talrera.wetool.dialog.MessageDialog;
import com.talrera.wetool.main.GlobalVariable;
import com.talrera.wetool.model.PasterIcon;
import com.talrera.wetool.pickmedia.PhotoAlbumActivity;
import com.talrera.wetool.pickmedia.model.LocalMedia;
import com.talrera.wetool.picture.editpicture.EditPictureActivity;
import com.talrera.wetool.picture.graffiti.GraffitiView;
import com.talrera.wetool.poster.SharePhotoActivity;
import com.talrera.wetool.widget.TintedImage;
import com.talrera.wetool.widget.recycler.BoundAdapter;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.util.ArrayList;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The editor's drawing tools, each from the album's edit mode and checked on the pixels drawn.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-mdpi")
public class PaintEditorTest {

    /**
     * Opaque mid gray of the test picture; a pixel still this colour means nothing was drawn over
     * the picture there.
     */
    private static final int GRAY = 0xFF808080;

    /**
     * File handed to the album; setUp writes it and the crop test overwrites it before opening the
     * editor.
     */
    private File mImage;
    /**
     * Set by openEditor; a second openEditor call in one test replaces both the activity and the
     * view.
     */
    private PaintActivity mActivity;
    /**
     * The drawing view whose bitmap, base matrix and rendering the tests inspect.
     */
    private GraffitiView mView;
    /**
     * Picture bounds in view coordinates, so touch points can be placed relative to the picture
     * rather than the whole view.
     */
    private RectF mImageRect;

    @Before
    public void setUp() throws Exception {
        // A 300x200 picture: gray, or red on the left half and blue on the right for the crop.
        Bitmap picture = Bitmap.createBitmap(300, 200, Bitmap.Config.ARGB_8888);
        // eraseColor sets every pixel; PNG is lossless, so the editor reads back exactly GRAY,
        // which assertColor compares without tolerance.
        picture.eraseColor(GRAY);
        // The same cache file is used by every test, so each test starts from whatever setUp or
        // the test itself last wrote.
        mImage = new File(RuntimeEnvironment.getApplication().getCacheDir(), "photo.png");
        // try-with-resources closes the stream before the album or editor reads the file.
        try (FileOutputStream out = new FileOutputStream(mImage)) {
            picture.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }

    /**
     * Opens the editor as the album does when a photo is tapped with no pick action.
     */
    private void openEditor() {
        // Only create() is run on the album; the click path needs no resumed or visible album.
        PhotoAlbumActivity album = Robolectric.buildActivity(PhotoAlbumActivity.class).create().get();
        // ImageAction is an inner class, so it is built on the album instance; the LocalMedia
        // wraps the test file's path.
        album.new ImageAction().click(new LocalMedia(1, mImage.getAbsolutePath(), 1));
        // The album may start other activities first; nextStarted skips them until the
        // PaintActivity intent.
        Intent intent = nextStarted(album, PaintActivity.class);
        // setup() runs create, start, resume and makes the window visible, so views are measured
        // and laid out before any touch.
        mActivity = Robolectric.buildActivity(PaintActivity.class, intent).setup().get();
        // Runs work the activity posted during start-up before the view's bitmap is read.
        idle();
        mView = mActivity.getGraffityView();
        // Starts from the bitmap's own bounds; mapping them through the base matrix gives where
        // the picture is drawn inside the view.
        mImageRect = new RectF(0, 0, mView.getBitmap().getWidth(), mView.getBitmap().getHeight());
        mView.getBaseMatrix().mapRect(mImageRect);
    }

    /**
     * The next activity started of the given class, passing over the permission requests the album
     * makes on the way.
     */
    static Intent nextStarted(Activity from, Class<?> type) {
        // Each getNextStartedActivity call pops one intent from the shadow's queue.
        Intent intent;
        // Loops until an intent for the wanted class appears or the queue is empty; an intent with
        // a null component would throw here.
        do {
            intent = shadowOf(from).getNextStartedActivity();
        } while (intent != null && !type.getName().equals(intent.getComponent().getClassName()));
        // A null intent means the queue ran out; the message names the class that was never
        // started.
        assertNotNull(type.getName(), intent);
        return intent;
    }

    private static void idle() {
        // Runs every task already due on the main looper, so click and touch handlers that post
        // work finish before the next check.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private void openMenu(int menuId) {
        // rv_edit_menu is the list of editor tools; each item is matched by its EditMenu id.
        RecyclerView menu = mActivity.findViewById(R.id.rv_edit_menu);
        clickItem(menu, menuId);
    }

    /**
     * Clicks the list item whose EditMenu id or ColorPlate colour is key.
     */
    @SuppressWarnings("unchecked")
    private void clickItem(RecyclerView rv, int key) {
        // Unchecked cast: the list is assumed to use BoundAdapter, whose getItem gives the bound
        // model.
        BoundAdapter<Object> adapter = (BoundAdapter<Object>) rv.getAdapter();
        for (int i = 0; i < adapter.getItemCount(); i++) {
            Object item = adapter.getItem(i);
            // EditMenu items match on id, ColorPlate items on colour, any other item type never
            // matches; the first match in adapter order is clicked.
            boolean match = item instanceof com.talrera.wetool.model.EditMenu
                    ? ((com.talrera.wetool.model.EditMenu) item).getId() == key
                    : item instanceof com.talrera.wetool.model.ColorPlate && ((com.talrera.wetool.model.ColorPlate) item).getColor() == key;
            if (match) {
                clickPosition(rv, i);
                return;
            }
        }
        // Fails the test with the key when no item matches, instead of clicking nothing.
        throw new AssertionError("no item " + key);
    }

    private void clickPosition(RecyclerView rv, int position) {
        // Scrolling alone only requests a layout; the explicit measure and layout at the list's
        // current size bind the row now, so findViewHolderForAdapterPosition below returns it
        // instead of null.
        rv.scrollToPosition(position);
        rv.measure(View.MeasureSpec.makeMeasureSpec(rv.getWidth(), View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(rv.getHeight(), View.MeasureSpec.EXACTLY));
        rv.layout(rv.getLeft(), rv.getTop(), rv.getRight(), rv.getBottom());
        // performClick runs the item's click listener directly, without any touch events.
        rv.findViewHolderForAdapterPosition(position).itemView.performClick();
        idle();
    }

    private void click(int id) {
        mActivity.findViewById(id).performClick();
        idle();
    }

    /**
     * A drag through the given points, (x, y) pairs in view coordinates.
     */
    private void drag(float... points) {
        // Touches go to the drawing view captured by openEditor.
        drag(mView, points);
    }

    static void drag(View view, float... points) {
        long t = SystemClock.uptimeMillis();
        // last is the index of the final x value; points must come as x,y pairs.
        int last = points.length - 2;
        for (int i = 0; i <= last; i += 2) {
            // The first point is ACTION_DOWN, the final one ACTION_UP and every point between is
            // ACTION_MOVE; with a single pair only DOWN is sent because i == 0 is checked first.
            int action = i == 0 ? MotionEvent.ACTION_DOWN : i == last ? MotionEvent.ACTION_UP : MotionEvent.ACTION_MOVE;
            // Event time grows by 10 ms per array index, 20 ms per point; the third point (i = 4)
            // is stamped t + 40. Down time stays t for the whole gesture.
            MotionEvent e = MotionEvent.obtain(t, t + i * 10, action, points[i], points[i + 1], 0);
            view.dispatchTouchEvent(e);
            // Returns the obtained event to the pool once dispatched.
            e.recycle();
        }
        // One idle after the whole gesture lets the view's posted work finish before a shot.
        idle();
    }

    /**
     * A drag from (x0, y0) to (x1, y1) in steps.
     */
    private void line(float x0, float y0, float x1, float y1) {
        // Eleven points split the line into ten equal steps, endpoints included; from x 0 to 100
        // the x values are 0, 10, ..., 100.
        float[] p = new float[22];
        for (int i = 0; i <= 10; i++) {
            p[2 * i] = x0 + (x1 - x0) * i / 10;
            p[2 * i + 1] = y0 + (y1 - y0) * i / 10;
        }
        drag(p);
    }

    private void tap(float x, float y) {
        // Two identical points give a DOWN and an UP at the same place.
        drag(x, y, x, y);
    }

    private Bitmap shot() {
        return shot(mView);
    }

    static Bitmap shot(View view) {
        // Same size as the view; view.draw renders the picture and everything drawn on it through
        // the current matrix.
        Bitmap b = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(b));
        return b;
    }

    /** Taps the save button, which the layout joins to onClickSave. */
    private void save() {
        ArrayList<View> found = new ArrayList<>();
        // Finds views whose text matches the save label; get(0) throws if none is found, failing
        // the test.
        mActivity.getWindow().getDecorView().findViewsWithText(found, mActivity.getString(R.string.picture_save), View.FIND_VIEWS_WITH_TEXT);
        found.get(0).performClick();
        idle();
    }

    static int px(Bitmap b, float x, float y) {
        // Coordinates are rounded to the nearest pixel, so x 150.5 reads column 151.
        return b.getPixel(Math.round(x), Math.round(y));
    }

    private static void assertColor(int expected, int actual) {
        // The hex message shows both colours when exact comparison fails.
        assertEquals(Integer.toHexString(expected) + " != " + Integer.toHexString(actual), expected, actual);
    }

    private static void assertNear(int expected, int actual) {
        // Sum of absolute red, green and blue differences, alpha ignored; 0xFF808080 against
        // 0xFF8A8080 gives 10 and passes, a clear colour change gives far more than 40.
        int d = Math.abs(Color.red(expected) - Color.red(actual)) + Math.abs(Color.green(expected) - Color.green(actual))
                + Math.abs(Color.blue(expected) - Color.blue(actual));
        assertTrue(Integer.toHexString(expected) + " !~ " + Integer.toHexString(actual), d < 40);
    }

    @Test
    public void brushDrawsInColourAndSizeAndErases() {
        // The default brush draws on a fresh editor; a colour is then picked from color_frame by
        // value.
        openEditor();
        openMenu(R.id.menu_handwrite);
        int blue = Color.parseColor("#2196F3");
        clickItem((RecyclerView) mActivity.findViewById(R.id.color_frame), blue);

        // Two horizontal strokes, one at a third and one at two thirds of the picture height, both
        // 20 pixels in from each side.
        float cx = mImageRect.centerX();
        float y1 = mImageRect.top + mImageRect.height() / 3;
        float y2 = mImageRect.top + mImageRect.height() * 2 / 3;
        line(mImageRect.left + 20, y1, mImageRect.right - 20, y1);

        // The thick option is picked between the strokes, so the first stays at the normal width
        // and the second uses the thick one.
        click(R.id.bn_style);
        click(R.id.bn_thick);
        line(mImageRect.left + 20, y2, mImageRect.right - 20, y2);

        Bitmap b = shot();
        // Both stroke centres carry the picked blue exactly.
        assertColor(blue, px(b, cx, y1));
        assertColor(blue, px(b, cx, y2));
        // Normal is 8 wide, thick 16.
        assertColor(GRAY, px(b, cx, y1 + 6));
        // Six pixels below centre lies beyond half of 8 but within half of 16, so only the thick
        // stroke covers it.
        assertColor(blue, px(b, cx, y2 + 6));

        // The eraser wipes the strokes only; the picture shows again under them.
        click(R.id.bn_eraser);
        // A vertical eraser stroke down the picture's centre crosses both horizontal strokes.
        line(cx, mImageRect.top + 5, cx, mImageRect.bottom - 5);
        b = shot();
        assertColor(GRAY, px(b, cx, y1));
        assertColor(GRAY, px(b, cx, y2));
        // Thirty pixels left of the eraser's path the first stroke is still blue, so the eraser
        // only clears its own width.
        assertColor(blue, px(b, cx - 30, y1));
        // The view still reports painting after an erase.
        assertTrue(mView.isPainted());
    }

    @Test
    public void undoAndRedoBrushStrokes() {
        openEditor();
        openMenu(R.id.menu_handwrite);
        float y = mImageRect.centerY();
        line(mImageRect.left + 20, y, mImageRect.right - 20, y);
        // Whatever the default brush colour is, it is read back here so redo can be compared
        // against it.
        int stroke = px(shot(), mImageRect.centerX(), y);
        assertNotEquals(GRAY, stroke);

        // Undo removes the last stroke, leaving the picture gray at its centre.
        click(R.id.bn_undo);
        assertColor(GRAY, px(shot(), mImageRect.centerX(), y));
        // Redo brings the same stroke back with the same colour.
        click(R.id.bn_redo);
        assertColor(stroke, px(shot(), mImageRect.centerX(), y));
    }

    @Test
    public void arrowIsDrawnFromTailToFingerAndDeletedWithTheButton() {
        openEditor();
        openMenu(R.id.menu_arrow);
        int green = Color.parseColor("#4CAF50");
        // The arrow's colour is chosen from its own palette, arrow_color_frame, opened by
        // bn_arrow_color.
        click(R.id.bn_arrow_color);
        clickItem((RecyclerView) mActivity.findViewById(R.id.arrow_color_frame), green);

        float y = mImageRect.centerY();
        // A left-to-right drag across the middle draws the arrow along the drag.
        line(mImageRect.left + 20, y, mImageRect.right - 20, y);
        Bitmap b = shot();
        assertColor(green, px(b, mImageRect.centerX(), y));
        // Forty pixels above the shaft stays gray, so the arrow is drawn as a line, not a band.
        assertColor(GRAY, px(b, mImageRect.centerX(), y - 40));

        // An arrow can be removed: the delete button shows while it is selected.
        View delete = mActivity.findViewById(R.id.bn_delete);
        // The arrow just drawn is still selected, which is why the delete button is visible.
        assertEquals(View.VISIBLE, delete.getVisibility());
        delete.performClick();
        idle();
        // After deleting, the middle of the former arrow shows the picture again.
        assertColor(GRAY, px(shot(), mImageRect.centerX(), y));
    }

    @Test
    public void shapesFollowKindStrokeAndColour() {
        openEditor();
        openMenu(R.id.menu_lineframe);
        // No colour is picked before the first shapes, so the red checked below is the shape
        // tool's starting colour.
        int red = Color.parseColor("#F75355");
        // The upper half holds two outline rectangles side by side; the lower half the filled
        // rectangle and the circle.
        float top = mImageRect.top + 20, bottom = mImageRect.centerY() - 10;
        float l1 = mImageRect.left + 20, r1 = mImageRect.centerX() - 10;

        // Outline rectangle with the small stroke (4).
        click(R.id.bn_stroke_width);
        // The stroke width panel is opened and the small width chosen before drawing.
        click(R.id.bn_stroke_s);
        // A drag from corner to corner defines the rectangle's box.
        line(l1, top, r1, bottom);
        Bitmap b = shot();
        float cy = (top + bottom) / 2;
        // The outline is centred on the box edge at l1; five pixels in is beyond half of the small
        // stroke, and the box centre is empty.
        assertColor(red, px(b, l1, cy));
        assertColor(GRAY, px(b, l1 + 5, cy));
        assertColor(GRAY, px(b, (l1 + r1) / 2, cy));

        // A large stroke (16) reaches further in.
        click(R.id.bn_stroke_l);
        // The second rectangle sits in the right half, clear of the first.
        float l2 = mImageRect.centerX() + 10, r2 = mImageRect.right - 20;
        line(l2, top, r2, bottom);
        // Five pixels inside the left edge is covered now, since half of the large stroke reaches
        // past it.
        assertColor(red, px(shot(), l2 + 5, cy));

        // A filled rectangle in another colour.
        int yellow = Color.parseColor("#FFC107");
        // The colour list here is coloe_frame, opened by bn_color.
        click(R.id.bn_color);
        clickItem((RecyclerView) mActivity.findViewById(R.id.coloe_frame), yellow);
        // bn_shape opens the shape kinds; bn_solid_rect picks a filled rectangle.
        click(R.id.bn_shape);
        click(R.id.bn_solid_rect);
        float top3 = mImageRect.centerY() + 10, bottom3 = mImageRect.bottom - 20;
        line(l1, top3, r1, bottom3);
        b = shot();
        // The centre of the filled box carries the new colour, unlike the outline's empty centre.
        assertColor(yellow, px(b, (l1 + r1) / 2, (top3 + bottom3) / 2));
        // The first shapes keep their colour.
        assertColor(red, px(b, l1, cy));

        // A circle leaves the corners of its box empty.
        click(R.id.bn_circle);
        // The circle's box is the lower right quarter, beside the filled rectangle.
        float l4 = mImageRect.centerX() + 10, r4 = mImageRect.right - 20;
        line(l4, top3, r4, bottom3);
        // A tinted shape icon can be cleared.
        TintedImage circle = (TintedImage) mActivity.findViewById(R.id.bn_circle);
        circle.setImageDrawable(null);
        assertNull(circle.getDrawable());
        // positive closes the panel before the shot is taken.
        click(R.id.positive);
        b = shot();
        // The midpoint of the box's left edge lies on the circle, so it is coloured.
        assertColor(yellow, px(b, l4, (top3 + bottom3) / 2));
        // Four pixels in from the box's top left corner lies outside the circle, so the picture
        // shows there.
        assertColor(GRAY, px(b, l4 + 4, top3 + 4));
    }

    @Test
    @SuppressWarnings("unchecked")
    public void itemIsSelectedMovedRotatedAndDeleted() {
        openEditor();
        // The sticker menu lists PasterIcon items in rv_icons.
        openMenu(R.id.menu_paster);
        // A square sticker, so that turning it shows.
        RecyclerView icons = mActivity.findViewById(R.id.rv_icons);
        // Unchecked cast to reach each icon's resource id for decoding.
        BoundAdapter<PasterIcon> adapter = (BoundAdapter<PasterIcon>) icons.getAdapter();
        int position = 0;
        // Decodes icons in list order until one has an opaque pixel at (2, 2), that is a filled
        // corner whose turning would be visible.
        Bitmap sticker = BitmapFactory.decodeResource(mActivity.getResources(), adapter.getItem(0).getIconRes());
        while (Color.alpha(sticker.getPixel(2, 2)) != 255) {
            position++;
            sticker = BitmapFactory.decodeResource(mActivity.getResources(), adapter.getItem(position).getIconRes());
        }
        // The colour at the sticker's centre is the one expected where the sticker lands.
        int colour = sticker.getPixel(sticker.getWidth() / 2, sticker.getHeight() / 2);
        // Clicks the chosen icon at the same position in the list, then positive confirms the
        // panel.
        clickPosition(icons, position);
        click(R.id.positive);

        // The new sticker is placed at the view's centre, as the next assertion checks.
        float cx = mView.getWidth() / 2f, cy = mView.getHeight() / 2f;
        assertColor(colour, px(shot(), cx, cy));

        // Select, then drag it 60 to the left.
        tap(cx, cy);
        // The tap before this line selects the sticker; this drag then moves it from its centre by
        // 60 pixels.
        line(cx, cy, cx - 60, cy);
        cx -= 60;
        Bitmap b = shot();
        assertColor(colour, px(b, cx, cy));
        // Fifty pixels right of the new centre is bare picture again, so the sticker moved rather
        // than stretched.
        assertColor(GRAY, px(b, cx + 50, cy));

        // A slow drag that starts on the delete corner moves it back 60 instead of deleting it.
        float[] slow = new float[62];
        // Thirty-one points 2 pixels apart from (cx - 40, cy - 40), the top left corner of the
        // 80x80 sticker, to 60 pixels right of it, stamped 20 ms apart for 600 ms in all.
        for (int i = 0; i <= 30; i++) {
            slow[2 * i] = cx - 40 + 2 * i;
            slow[2 * i + 1] = cy - 40;
        }
        drag(slow);
        // The slow drag moved the sticker right by 60, back to the view centre.
        cx += 60;
        assertColor(colour, px(shot(), cx, cy));

        // Turn it by 45 degrees with the corner handle (80x80, so the corner is 40,40 off).
        float r = (float) Math.hypot(40, 40);
        // Six points on a circle of radius about 56.6 around the centre, from 45 to 90 degrees in
        // 9-degree steps; with y down, this runs from the bottom right corner to straight below
        // the centre, a 45-degree clockwise turn.
        float[] arc = new float[12];
        for (int i = 0; i < 6; i++) {
            double a = Math.toRadians(45 + 9 * i);
            arc[2 * i] = cx + (float) (r * Math.cos(a));
            arc[2 * i + 1] = cy + (float) (r * Math.sin(a));
        }
        drag(arc);
        b = shot();
        // The old top right corner area is bare once the square is turned 45 degrees.
        assertColor(GRAY, px(b, cx + 36, cy - 36));
        // The turned square reaches about 56.6 pixels along each axis, so 45 pixels right of the
        // centre is inside it.
        assertColor(colour, px(b, cx + 45, cy));

        // The delete corner, once at the top left, is now straight above the centre.
        tap(cx, cy - r);
        // A tap on the turned delete corner removes the sticker, leaving the picture at the
        // centre.
        assertColor(GRAY, px(shot(), cx, cy));
    }

    @Test
    public void cropKeepsTheFramedPartAfterFlip() throws Exception {
        // The crop picture: the left half (x 0 to 149) red, the right half (x 150 to 299) blue.
        Bitmap picture = Bitmap.createBitmap(300, 200, Bitmap.Config.ARGB_8888);
        new Canvas(picture).drawColor(Color.RED);
        for (int x = 150; x < 300; x++) {
            for (int y = 0; y < 200; y++) {
                picture.setPixel(x, y, Color.BLUE);
            }
        }
        // Overwrites the file setUp wrote before the editor opens it.
        try (FileOutputStream out = new FileOutputStream(mImage)) {
            picture.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        openEditor();
        // Kept to compare against the bitmap handed to the crop screen.
        Bitmap before = mView.getBitmap();
        openMenu(R.id.menu_edit);
        // The crop screen gets a copy; the editor keeps drawing its own picture.
        assertNotSame(before, GlobalVariable.getBitmap());
        // The edit menu starts EditPictureActivity; its intent is also used to return the result.
        Intent intent = nextStarted(mActivity, EditPictureActivity.class);

        EditPictureActivity edit = Robolectric.buildActivity(EditPictureActivity.class, intent).setup().get();
        idle();
        // Rotate panel, horizontal flip, clip panel, the first clip ratio, then confirm.
        edit.findViewById(R.id.bn_rotate).performClick();
        edit.findViewById(R.id.bn_rotate_hor).performClick();
        edit.findViewById(R.id.bn_clip).performClick();
        edit.findViewById(R.id.bn_clip1).performClick();
        edit.findViewById(R.id.bn_ok).performClick();
        assertTrue(edit.isFinishing());
        // The crop screen finishes with RESULT_OK.
        assertEquals(Activity.RESULT_OK, shadowOf(edit).getResultCode());

        // Robolectric does not route results between activities, so the result is fed to the
        // editor by hand.
        shadowOf(mActivity).receiveResult(intent, Activity.RESULT_OK, null);
        idle();
        Bitmap cropped = mView.getBitmap();
        // A 200x200 square from the middle of 300x200 keeps columns 50 to 249.
        assertEquals(200, cropped.getWidth());
        assertEquals(200, cropped.getHeight());
        // Flipped: blue now on the left. The square is the middle of the picture.
        assertColor(Color.BLUE, cropped.getPixel(10, 100));
        // Column 10 of the square is column 60 of the flipped picture, or column 239 of the
        // original, which is blue; column 190 maps back to column 59, which is red.
        assertColor(Color.RED, cropped.getPixel(190, 100));
    }

    @Test
    public void cancelledCropLeavesThePictureAsItWas() {
        openEditor();
        Bitmap before = mView.getBitmap();
        // Opens the crop screen for the same picture, then closes it without confirming.
        openMenu(R.id.menu_edit);
        Intent intent = nextStarted(mActivity, EditPictureActivity.class);
        EditPictureActivity edit = Robolectric.buildActivity(EditPictureActivity.class, intent).setup().get();
        edit.findViewById(R.id.bn_close).performClick();
        assertTrue(edit.isFinishing());
        // The cancelled result is fed back to the editor by hand.
        shadowOf(mActivity).receiveResult(intent, Activity.RESULT_CANCELED, null);
        idle();
        // The editor keeps the same bitmap object, not recycled and still gray.
        assertSame(before, mView.getBitmap());
        assertFalse(before.isRecycled());
        assertColor(GRAY, px(shot(), mImageRect.centerX(), mImageRect.centerY()));
    }

    @Test
    public void saveFailureClosesWithError() throws Exception {
        openEditor();
        // The folder the editor saves into, under the public Pictures directory.
        File dir = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), "wetool");
        // Clears anything earlier tests left there, so the placeholder file below can be created.
        deleteAll(dir);
        // The parent must exist for createNewFile to succeed.
        dir.getParentFile().mkdirs();
        // A file where the output folder should be.
        assertTrue(dir.createNewFile());
        try {
            save();
            // With a file blocking the folder, saving ends the activity with RESULT_ERROR.
            assertEquals(PaintActivity.RESULT_ERROR, shadowOf(mActivity).getResultCode());
            assertTrue(mActivity.isFinishing());
        } finally {
            // Removes the blocking file so later tests can create the folder.
            dir.delete();
        }
    }

    private static void deleteAll(File f) {
        // listFiles gives null for a plain file or a missing path, which ends the recursion.
        File[] children = f.listFiles();
        if (children != null) {
            for (File c : children) {
                deleteAll(c);
            }
        }
        // Children are deleted first, since File.delete fails on a directory that is not empty.
        f.delete();
    }

    @Test
    public void saveWritesJpegAndOpensShare() throws Exception {
        // Registers MediaStoreStandIn over the cache folder; its query is read below to find the
        // saved picture's entry.
        MediaStoreStandIn gallery = MediaStoreStandIn.register(mImage.getParentFile());
        openEditor();
        openMenu(R.id.menu_handwrite);
        int black = Color.BLACK;
        // Black is picked from color_frame by value for a clear contrast with the gray picture.
        clickItem((RecyclerView) mActivity.findViewById(R.id.color_frame), black);
        float y = mImageRect.centerY();
        line(mImageRect.left + 10, y, mImageRect.right - 10, y);

        save();
        // A successful save starts SharePhotoActivity with the saved path as the "path" extra.
        Intent share = nextStarted(mActivity, SharePhotoActivity.class);
        String path = share.getExtras().getString("path");
        File file = new File(path);
        assertTrue(file.isFile());
        // The file lands directly in Pictures/wetool with a .jpg name.
        assertEquals(new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), "wetool"),
                file.getParentFile());
        assertTrue(path.endsWith(".jpg"));
        // The gallery lists it.
        Cursor c = gallery.query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, new String[]{MediaStore.Images.Media.DATA}, null, null, null);
        // Scans every row of the DATA column for the saved path.
        boolean listed = false;
        while (c.moveToNext()) {
            listed |= path.equals(c.getString(0));
        }
        c.close();
        assertTrue(listed);

        // The saved picture has the size of the photo, with the stroke across its middle.
        Bitmap saved;
        // The saved file is decoded from disk to check its size and content.
        try (FileInputStream in = new FileInputStream(path)) {
            saved = BitmapFactory.decodeStream(in);
        }
        assertNotNull(saved);
        // Saved at the photo's own 300x200, not at the view's drawn size.
        assertEquals(300, saved.getWidth());
        assertEquals(200, saved.getHeight());
        // assertNear allows for JPEG loss; (150, 100) sits on the stroke across the middle, (150,
        // 50) above it.
        assertNear(black, saved.getPixel(150, 100));
        assertNear(GRAY, saved.getPixel(150, 50));
    }

    @Test
    public void leavingWithPaintAsksFirst() {
        openEditor();
        // Nothing drawn: back leaves at once.
        mActivity.onBackPressed();
        // With nothing drawn, the first back press finishes the activity.
        assertTrue(mActivity.isFinishing());

        // A second editor is opened on the same picture for the painted case.
        openEditor();
        openMenu(R.id.menu_handwrite);
        float y = mImageRect.centerY();
        line(mImageRect.left + 20, y, mImageRect.right - 20, y);
        // The first back closes the panel, the second asks.
        mActivity.onBackPressed();
        // The first back press closes the open brush panel; the second one shows the dialog.
        idle();
        mActivity.onBackPressed();
        idle();
        // The second back press asks instead of leaving.
        assertFalse(mActivity.isFinishing());
        MessageDialog dialog = null;
        // Takes the last MessageDialog among the added fragments.
        for (Fragment f : mActivity.getSupportFragmentManager().getFragments()) {
            if (f instanceof MessageDialog) {
                dialog = (MessageDialog) f;
            }
        }
        assertNotNull(dialog);
        // Confirming the dialog finishes the editor.
        dialog.getView().findViewById(R.id.positive).performClick();
        idle();
        assertTrue(mActivity.isFinishing());
    }
}
