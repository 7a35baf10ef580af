/*
 * Runs PhotoAlbumActivity in its edit, pick, watermark and stitching modes over a temporary folder
 * of PNGs that AlbumFixture registers with the media provider before each test. Each test opens
 * the album from a home screen button or from a bare intent, taps grid cells by adapter position,
 * and checks the activity started or the result the album sets. Position 0 is the camera tile, and
 * the other positions follow the folder and time order asserted in the first test.
 */
package com.talrera.wetool.pickmedia;

import android.app.Activity;
import android.content.Intent;
import android.widget.TextView;

import com.talrera.standin.BackendStandIn;
import com.talrera.wetool.R;
import com.talrera.wetool.picture.PaintActivity;
import com.talrera.wetool.picture.graffiti.GraffitiParams;
import com.talrera.wetool.picture.watermark.EraseGroundActivity;
import com.talrera.wetool.pickmedia.model.LocalMedia;
import com.talrera.wetool.stitching.StitchingActivity;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The album in its four modes, each opened the way the app opens it.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class PhotoAlbumActivityTest {

    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    /**
     * Set in the Before step. Their modification times of 1000, 2000, 3000 and 4000 seconds fix
     * their order in the grid.
     */
    private File oldest, older, newest, screen;

    @BeforeClass
    public static void startServer() {
        BackendStandIn.ensureStarted();
    }

    @Before
    public void pictures() throws Exception {
        File root = tmp.getRoot();
        File camera = new File(root, "Camera");
        File shots = new File(root, "Screenshots");
        oldest = AlbumFixture.png(camera, "a.png", AlbumFixture.RED, 200, 100, 1000);
        older = AlbumFixture.png(camera, "b.jpg", AlbumFixture.BLUE, 200, 100, 2000);
        screen = AlbumFixture.png(shots, "s.png", AlbumFixture.GREEN, 100, 200, 3000);
        newest = AlbumFixture.png(camera, "c.png", AlbumFixture.RED, 100, 100, 4000);
        // Not a picture: the images query leaves it out.
        new File(camera, "notes.txt").createNewFile();
        // Also grants the storage and camera permissions the album asks for.
        AlbumFixture.register(root);
    }

    private static List<String> paths(List<LocalMedia> data) {
        List<String> out = new ArrayList<>();
        for (LocalMedia m : data) out.add(m.getPath());
        return out;
    }

    @Test
    public void listsTheProviderPicturesByFolderWithTheCameraTileFirst() throws Exception {
        PhotoAlbumActivity album = AlbumFixture.open(AlbumFixture.fromHome(R.id.bn_edit_picture));
        List<LocalMedia> data = AlbumFixture.adapter(album).getData();
        // Position 0 is the camera tile, marked by a negative id and an empty path. Camera's
        // pictures follow: c (4000 s), b (2000 s), a (1000 s). Screenshots' s.png (3000 s) comes
        // last, because the folder holding the newest picture leads.
        assertTrue(data.get(0).getId() < 0);
        // The folder of the newest picture comes first, each folder newest first.
        assertEquals(Arrays.asList("", newest.getAbsolutePath(), older.getAbsolutePath(),
                oldest.getAbsolutePath(), screen.getAbsolutePath()), paths(data));
    }

    @Test
    public void editModeOpensThePainterWithTheTappedPicture() throws Exception {
        PhotoAlbumActivity album = AlbumFixture.open(AlbumFixture.fromHome(R.id.bn_edit_picture));
        // Position 2 is b.jpg: 0 is the camera tile, 1 the newest picture, 2 the older one.
        AlbumFixture.tap(album, 2);
        ShadowActivity.IntentForResult next = shadowOf(album).getNextStartedActivityForResult();
        assertEquals(PaintActivity.class.getName(), next.intent.getComponent().getClassName());
        GraffitiParams params = next.intent.getParcelableExtra(PaintActivity.KEY_PARAMS);
        assertEquals(older.getAbsolutePath(), params.mImagePath);
    }

    @Test
    public void pickReturnsTheTappedPath() throws Exception {
        PhotoAlbumActivity album = AlbumFixture.open(new Intent(Intent.ACTION_PICK));
        // Position 4 is the last entry, s.png in Screenshots.
        AlbumFixture.tap(album, 4);
        assertTrue(album.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(album).getResultCode());
        // In pick mode the album finishes at once and puts the path in the "path" extra, instead
        // of opening an editor.
        assertEquals(screen.getAbsolutePath(), shadowOf(album).getResultIntent().getStringExtra("path"));
    }

    @Test
    public void pickFromTheCameraTileReturnsTheShot() throws Exception {
        PhotoAlbumActivity album = AlbumFixture.open(new Intent(Intent.ACTION_PICK));
        // The camera tile starts the camera for a result; answerCamera writes the picture and
        // delivers RESULT_OK.
        AlbumFixture.tap(album, 0);
        File shot = AlbumFixture.answerCamera(album, AlbumFixture.GREEN);
        assertTrue(album.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(album).getResultCode());
        assertEquals(shot.getAbsolutePath(), shadowOf(album).getResultIntent().getStringExtra("path"));
    }

    @Test
    public void watermarkModeOpensTheEraserAndPassesItsResultOn() throws Exception {
        PhotoAlbumActivity album = AlbumFixture.open(new Intent("action_pick_watmark"));
        // Position 1 is c.png, the newest picture.
        AlbumFixture.tap(album, 1);
        ShadowActivity.IntentForResult next = shadowOf(album).getNextStartedActivityForResult();
        assertEquals(EraseGroundActivity.class.getName(), next.intent.getComponent().getClassName());
        assertEquals(newest.getAbsolutePath(), next.intent.getStringExtra("path"));
        // Feeding back the eraser's RESULT_OK makes the album finish with RESULT_OK too.
        shadowOf(album).receiveResult(next.intent, Activity.RESULT_OK, null);
        assertTrue(album.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(album).getResultCode());
    }

    @Test
    public void stitchingChoiceCountsRefusesATenthAndOpensTheStitcher() throws Exception {
        // Ten pictures in all, so a tenth can be tried.
        for (int i = 0; i < 6; i++) {
            // Six more pictures in a folder named More, with times of 100 to 105 seconds, older
            // than all the others. That gives 4 + 6 = 10 pictures and, with the camera tile, 11
            // grid items.
            AlbumFixture.png(new File(tmp.getRoot(), "More"), "m" + i + ".png", AlbumFixture.BLUE, 50, 50, 100 + i);
        }
        PhotoAlbumActivity album = AlbumFixture.open(AlbumFixture.fromHome(R.id.bn_puzzle));
        TextView title = (TextView) album.findViewById(R.id.album_title);
        List<LocalMedia> data = AlbumFixture.adapter(album).getData();
        assertEquals(11, data.size());
        // The title counts the chosen pictures out of a maximum of nine.
        assertEquals("已选择(0/9)张", title.getText().toString());

        AlbumFixture.tap(album, 1);
        AlbumFixture.tap(album, 2);
        assertTrue(data.get(1).isSelected());
        assertEquals("已选择(2/9)张", title.getText().toString());
        // A second tap on a chosen cell removes it from the selection.
        AlbumFixture.tap(album, 1);
        assertFalse(data.get(1).isSelected());
        assertEquals("已选择(1/9)张", title.getText().toString());

        // Positions 3 to 10 add eight more; with position 2 that makes nine.
        for (int i = 3; i <= 10; i++) AlbumFixture.tap(album, i);
        assertEquals("已选择(9/9)张", title.getText().toString());
        // A tap on an unchosen cell while nine are chosen is refused, and both the cell and the
        // count stay as they were.
        AlbumFixture.tap(album, 1);
        assertFalse(data.get(1).isSelected());
        assertEquals("已选择(9/9)张", title.getText().toString());

        album.findViewById(R.id.bn_ok).performClick();
        Intent next = shadowOf(album).getNextStartedActivity();
        assertEquals(StitchingActivity.class.getName(), next.getComponent().getClassName());
        ArrayList<String> chosen = next.getStringArrayListExtra("path");
        assertEquals(9, chosen.size());
        // Position 2 comes first and position 10 last, matching both the tap order and the grid
        // order here.
        assertEquals(data.get(2).getPath(), chosen.get(0));
        assertEquals(data.get(10).getPath(), chosen.get(8));
    }

    @Test
    public void aCameraShotInStitchingModeJoinsTheSelection() throws Exception {
        PhotoAlbumActivity album = AlbumFixture.open(AlbumFixture.fromHome(R.id.bn_puzzle));
        // Chooses the newest picture at position 1, then taps the camera tile.
        AlbumFixture.tap(album, 1);
        AlbumFixture.tap(album, 0);
        File shot = AlbumFixture.answerCamera(album, AlbumFixture.GREEN);
        // Unlike pick mode, a camera shot does not end the album here.
        assertFalse(album.isFinishing());
        // The shot stays in the album: the painter is not opened.
        Intent latest = shadowOf(album).peekNextStartedActivity();
        // peek leaves the intent queued for the next check. An intent with no component counts as
        // not being the painter.
        assertFalse(PaintActivity.class.getName().equals(latest.getComponent() == null ? null : latest.getComponent().getClassName()));
        assertEquals("已选择(2/9)张", ((TextView) album.findViewById(R.id.album_title)).getText().toString());
        album.findViewById(R.id.bn_ok).performClick();
        Intent next = shadowOf(album).getNextStartedActivity();
        assertEquals(StitchingActivity.class.getName(), next.getComponent().getClassName());
        // The shot is added after the picture chosen before it.
        assertEquals(Arrays.asList(newest.getAbsolutePath(), shot.getAbsolutePath()), next.getStringArrayListExtra("path"));
    }
}
