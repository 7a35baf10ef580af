// Stand-in for cn.forward.androids' ImageUtils (not served by any registry): adds a saved picture
// to the media store's images so that galleries list it. A media store that refuses file paths
// (Android 10 and later) gets a new entry with a copy of the picture's bytes instead.
package cn.forward.androids.utils;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.net.Uri;
import android.provider.MediaStore;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class ImageUtils {

    public static Uri addImage(ContentResolver resolver, String path) {
        File file = new File(path);
        String name = file.getName();
        ContentValues values = new ContentValues();
        values.put(MediaStore.Images.Media.TITLE, name);
        values.put(MediaStore.Images.Media.DISPLAY_NAME, name);
        values.put(MediaStore.Images.Media.MIME_TYPE, name.toLowerCase().endsWith(".png") ? "image/png" : "image/jpeg");
        values.put(MediaStore.Images.Media.DATE_TAKEN, file.lastModified());
        ContentValues withPath = new ContentValues(values);
        withPath.put(MediaStore.Images.Media.DATA, file.getAbsolutePath());
        try {
            return resolver.insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, withPath);
        } catch (IllegalArgumentException | SecurityException e) {
            Uri uri = resolver.insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
            if (uri != null) {
                try (InputStream in = new FileInputStream(file); OutputStream out = resolver.openOutputStream(uri)) {
                    byte[] buf = new byte[8192];
                    for (int n; (n = in.read(buf)) > 0; ) {
                        out.write(buf, 0, n);
                    }
                } catch (IOException ioe) {
                    resolver.delete(uri, null, null);
                    return null;
                }
            }
            return uri;
        }
    }
}
