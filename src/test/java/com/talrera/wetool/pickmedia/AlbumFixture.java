package com.talrera.wetool.pickmedia;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.talrera.standin.MediaStoreStandIn;
import com.talrera.wetool.AppStart;
import com.talrera.wetool.R;
import com.talrera.wetool.home.HomeActivity;
import com.talrera.wetool.pickmedia.model.LocalMedia;
import com.talrera.wetool.widget.recycler.BoundAdapter;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.util.concurrent.Callable;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Test helper: a folder of solid-colour pictures served by the media provider stand-in, and the
 * way from the home screen's tool buttons into the album.
 */
public class AlbumFixture {

    public static final int RED = 0xFFFF0000, BLUE = 0xFF0000FF, GREEN = 0xFF00FF00;

    /** Writes a solid PNG with the given modification time (seconds). */
    public static File png(File dir, String name, int color, int w, int h, long seconds) throws Exception {
        dir.mkdirs();
        File f = new File(dir, name);
        Bitmap bmp = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        bmp.eraseColor(color);
        try (OutputStream out = new FileOutputStream(f)) {
            bmp.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        f.setLastModified(seconds * 1000);
        return f;
    }

    /** Grants what the album asks for and registers the provider over root. */
    public static void register(File root) {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.CAMERA);
        MediaStoreStandIn.register(root);
    }

    /** Starts the app, taps a tool button of the home screen and returns the intent it starts. */
    public static Intent fromHome(int buttonId) throws Exception {
        HomeActivity home = AppStart.launch().get();
        AppStart.idleFor(200);
        View button = home.findViewById(buttonId);
        assertNotNull(button);
        button.performClick();
        Intent next = shadowOf(home).getNextStartedActivity();
        assertNotNull(next);
        return next;
    }

    /** Opens the album with the intent and waits for the media query's result. */
    public static PhotoAlbumActivity open(Intent intent) throws Exception {
        final PhotoAlbumActivity album = Robolectric.buildActivity(PhotoAlbumActivity.class, intent).setup().get();
        assertTrue(AppStart.waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return adapter(album).getData().size() > 1;
            }
        }, 5000));
        return album;
    }

    @SuppressWarnings("unchecked")
    public static BoundAdapter<LocalMedia> adapter(Activity album) {
        RecyclerView rv = (RecyclerView) album.findViewById(R.id.rv_gallery);
        return (BoundAdapter<LocalMedia>) rv.getAdapter();
    }

    /** Clicks the grid cell at position, as a finger would. */
    public static void tap(Activity album, int position) throws Exception {
        RecyclerView rv = (RecyclerView) album.findViewById(R.id.rv_gallery);
        AppStart.idleFor(50);
        RecyclerView.ViewHolder holder = rv.findViewHolderForAdapterPosition(position);
        assertNotNull("cell " + position, holder);
        holder.itemView.performClick();
        AppStart.idleFor(20);
    }

    /** Answers the camera intent the album started: writes a picture to its EXTRA_OUTPUT. */
    public static File answerCamera(Activity album, int color) throws Exception {
        org.robolectric.shadows.ShadowActivity.IntentForResult camera = shadowOf(album).getNextStartedActivityForResult();
        assertNotNull(camera);
        android.net.Uri out = camera.intent.getParcelableExtra(android.provider.MediaStore.EXTRA_OUTPUT);
        assertNotNull(out);
        // The camera writes the file behind the Uri it was given (the file provider's root is the
        // album's external pictures folder).
        File shot = new File(album.getExternalFilesDir(android.os.Environment.DIRECTORY_PICTURES), out.getLastPathSegment());
        png(shot.getParentFile(), shot.getName(), color, 120, 90, System.currentTimeMillis() / 1000);
        shadowOf(album).receiveResult(camera.intent, Activity.RESULT_OK, null);
        return shot;
    }
}
