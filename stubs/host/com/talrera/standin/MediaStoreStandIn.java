/*
 * Stand-in for the device's media provider (authority "media", MediaStore) under Robolectric,
 * which has none. It answers the images query from a folder of image files: each image in the
 * folder or in one of its sub-folders is a row, and each directory is a bucket. Rows added through
 * insert() are listed as well. Only the columns the app's loaders read are served.
 */
package com.talrera.standin;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.provider.MediaStore;

import org.robolectric.Robolectric;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Locale;

public class MediaStoreStandIn extends ContentProvider {

    private static File sFolder;
    private final List<File> mInserted = new ArrayList<>();

    /** Registers the provider where the device would have it, serving the images in folder. */
    public static MediaStoreStandIn register(File folder) {
        sFolder = folder;
        return Robolectric.setupContentProvider(MediaStoreStandIn.class, "media");
    }

    @Override
    public boolean onCreate() {
        return true;
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        List<File> files = new ArrayList<>(mInserted);
        collect(sFolder, files, true);
        // Only a selection that mentions the MIME type column is used, and then every selection
        // argument counts as an allowed MIME type; any other condition is ignored, unlike
        // Android's provider, which applies the whole selection.
        List<String> mimes = selection != null && selection.contains(MediaStore.Images.Media.MIME_TYPE)
                && selectionArgs != null ? Arrays.asList(selectionArgs) : null;
        // Rows are always ordered by the modification second, and only the direction is read from
        // sortOrder, whereas Android's provider sorts by the columns that sortOrder names.
        final boolean desc = sortOrder != null && sortOrder.toUpperCase(Locale.ROOT).endsWith("DESC");
        Collections.sort(files, new Comparator<File>() {
            @Override
            public int compare(File a, File b) {
                int c = Long.compare(a.lastModified() / 1000, b.lastModified() / 1000);
                return desc ? -c : c;
            }
        });
        String[] columns = projection != null ? projection : new String[]{MediaStore.Images.Media._ID,
                MediaStore.Images.Media.DATA, MediaStore.Images.Media.BUCKET_ID,
                MediaStore.Images.Media.BUCKET_DISPLAY_NAME, MediaStore.Images.Media.DATE_ADDED,
                MediaStore.Images.Media.MIME_TYPE};
        MatrixCursor cursor = new MatrixCursor(columns);
        for (File f : files) {
            String mime = mimeOf(f);
            if (mime == null || (mimes != null && !mimes.contains(mime))) continue;
            File dir = f.getAbsoluteFile().getParentFile();
            Object[] row = new Object[columns.length];
            for (int i = 0; i < columns.length; i++) {
                switch (columns[i]) {
                    case MediaStore.Images.Media._ID:
                        row[i] = (long) f.getAbsolutePath().hashCode() & 0x7fffffffL;
                        break;
                    case MediaStore.Images.Media.DATA:
                        row[i] = f.getAbsolutePath();
                        break;
                    case MediaStore.Images.Media.BUCKET_ID:
                        row[i] = String.valueOf(dir.getAbsolutePath().toLowerCase(Locale.ROOT).hashCode());
                        break;
                    case MediaStore.Images.Media.BUCKET_DISPLAY_NAME:
                        row[i] = dir.getName();
                        break;
                    case MediaStore.Images.Media.DATE_ADDED:
                        row[i] = f.lastModified() / 1000;
                        break;
                    case MediaStore.Images.Media.MIME_TYPE:
                        row[i] = mime;
                        break;
                }
            }
            cursor.addRow(row);
        }
        return cursor;
    }

    private static void collect(File dir, List<File> out, boolean descend) {
        File[] list = dir == null ? null : dir.listFiles();
        if (list == null) return;
        for (File f : list) {
            if (f.isDirectory()) {
                if (descend) collect(f, out, false);
            } else if (!out.contains(f)) {
                out.add(f);
            }
        }
    }

    private static String mimeOf(File f) {
        String name = f.getName().toLowerCase(Locale.ROOT);
        if (name.endsWith(".jpg") || name.endsWith(".jpeg")) return "image/jpeg";
        if (name.endsWith(".png")) return "image/png";
        if (name.endsWith(".gif")) return "image/gif";
        return null;
    }

    @Override
    public String getType(Uri uri) {
        return null;
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        String path = values.getAsString(MediaStore.Images.Media.DATA);
        if (path == null) return null;
        File f = new File(path);
        if (!mInserted.contains(f)) mInserted.add(f);
        return Uri.withAppendedPath(uri, String.valueOf(f.getAbsolutePath().hashCode() & 0x7fffffffL));
    }

    /**
     * Nothing is removed and 0 is returned, while Android's media provider deletes the matching
     * rows.
     */
    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        return 0;
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        return 0;
    }
}
