package com.talrera.wetool.picture;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.talrera.standin.BackendStandIn;
import com.talrera.wetool.R;
import com.talrera.wetool.model.EditMenu;
import com.talrera.wetool.pickmedia.AlbumFixture;
import com.talrera.wetool.pickmedia.PhotoAlbumActivity;
import com.talrera.wetool.pickmedia.model.LocalMedia;
import com.talrera.wetool.widget.recycler.BoundAdapter;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;

import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class PicresShotTmpTest {
    static void save(View v, String name) throws Exception {
        Bitmap b = Bitmap.createBitmap(v.getWidth(), v.getHeight(), Bitmap.Config.ARGB_8888);
        v.draw(new Canvas(b));
        try (FileOutputStream o = new FileOutputStream("/tmp/picres/" + name + ".png")) { b.compress(Bitmap.CompressFormat.PNG, 100, o); }
    }
    static void idle() throws Exception { for (int i = 0; i < 30; i++) { shadowOf(Looper.getMainLooper()).idle(); Thread.sleep(30);} }

    @Test
    public void shots() throws Exception {
        BackendStandIn.ensureStarted();
        File img = AlbumFixture.png(RuntimeEnvironment.getApplication().getCacheDir(), "p.png", 0xFF3F8EE8, 300, 200, 1);
        PhotoAlbumActivity album = Robolectric.buildActivity(PhotoAlbumActivity.class).create().get();
        album.new ImageAction().click(new LocalMedia(1, img.getAbsolutePath(), 1));
        Intent intent = shadowOf(album).getNextStartedActivity();
        while (!PaintActivity.class.getName().equals(intent.getComponent().getClassName())) intent = shadowOf(album).getNextStartedActivity();
        int[] menus = {R.id.menu_text};
        for (int m : menus) {
            PaintActivity a = Robolectric.buildActivity(PaintActivity.class, intent).setup().get();
            idle();
            if (m == R.id.menu_handwrite) save(a.getWindow().getDecorView(), "paint");
            RecyclerView rv = a.findViewById(R.id.rv_edit_menu);
            BoundAdapter<EditMenu> ad = (BoundAdapter<EditMenu>) rv.getAdapter();
            for (int i = 0; i < ad.getItemCount(); i++) if (ad.getItem(i).getId() == m) { ((PaintContract.Presenter) getPresenter(a)).drawGraphics(ad.getItem(i)); }
            idle();
            if (m == R.id.menu_text) { a.findViewById(R.id.bn_font).performClick(); idle(); Thread.sleep(1000); idle(); }
            save(a.getWindow().getDecorView(), "panel_" + a.getResources().getResourceEntryName(m));
            if (m == R.id.menu_text) dump(a.findViewById(R.id.paint_opt_container), "");
        }
    }
    static void dump(View v, String ind) {
        System.out.println("DUMP " + ind + v.getClass().getSimpleName() + " id=" + (v.getId() > 0 ? v.getResources().getResourceEntryName(v.getId()) : "-") + " vis=" + v.getVisibility() + " " + v.getLeft() + "," + v.getTop() + " " + v.getWidth() + "x" + v.getHeight());
        if (v instanceof android.view.ViewGroup) for (int i = 0; i < ((android.view.ViewGroup) v).getChildCount(); i++) dump(((android.view.ViewGroup) v).getChildAt(i), ind + "  ");
    }
    static Object getPresenter(Activity a) throws Exception {
        java.lang.reflect.Field f = PaintActivity.class.getDeclaredField("mPresenter"); f.setAccessible(true); return f.get(a);
    }
}
