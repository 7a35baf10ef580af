/*
 * Queries the media store for pictures, newest first and filtered by MIME type. getFromCursor, the
 * MediaStoreHelper.MediaCursorAdapter method, then turns the loaded cursor into a list of folders,
 * one per bucket. Each folder holds its pictures in cursor order.
 */
package com.talrera.wetool.pickmedia.loader;

import android.content.Context;
import android.database.Cursor;
import android.provider.MediaStore;
import android.support.v4.content.CursorLoader;

import com.talrera.wetool.pickmedia.model.LocalMedia;
import com.talrera.wetool.pickmedia.model.LocalMediaFolder;

import java.util.ArrayList;
import java.util.List;

/**
 * Loads JPEG and PNG pictures (GIF too when asked) from external storage and groups them into
 * folders by directory bucket.
 */
public class ImageLoader extends CursorLoader implements MediaStoreHelper.MediaCursorAdapter {

    /**
     * Only these columns are fetched, and getFromCursor reads each of them by name, so dropping
     * one breaks its lookup there.
     */
    final String[] IMAGE_PROJECTION = {
            MediaStore.Images.Media._ID,
            MediaStore.Images.Media.DATA,
            MediaStore.Images.Media.BUCKET_ID,
            MediaStore.Images.Media.BUCKET_DISPLAY_NAME,
            MediaStore.Images.Media.DATE_ADDED};

    public ImageLoader(Context context, boolean showGif) {
        super(context);

        setProjection(IMAGE_PROJECTION);
        setUri(MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
        // Newest first; getFromCursor relies on this order for each folder's cover and date.
        setSortOrder(MediaStore.Images.Media.DATE_ADDED + " DESC");
        if (showGif) {
            // The number of ? placeholders must equal the number of selection arguments: three
            // with GIF and two without.
            setSelection(MediaStore.Images.Media.MIME_TYPE + " in (?,?,?)");
            setSelectionArgs(new String[]{"image/jpeg", "image/png", "image/gif"});
        } else {
            setSelection(MediaStore.Images.Media.MIME_TYPE + " in (?,?)");
            setSelectionArgs(new String[]{"image/jpeg", "image/png"});
        }
    }

    @Override
    public List<LocalMediaFolder> getFromCursor(Cursor data) {
        List<LocalMediaFolder> folders = new ArrayList<>();
        // A null or empty cursor yields an empty list.
        if (data != null && data.moveToFirst()) {
            do {
                long id = data.getLong(data.getColumnIndex(MediaStore.Images.Media._ID));
                String path = data.getString(data.getColumnIndex(MediaStore.Images.Media.DATA));
                String bucketId = data.getString(data.getColumnIndex(MediaStore.Images.Media.BUCKET_ID));
                String bucketName = data.getString(data.getColumnIndex(MediaStore.Images.Media.BUCKET_DISPLAY_NAME));

                LocalMediaFolder find = null;
                // Searches from the end, so the folders created most recently are checked first.
                // Each row costs at most one pass over the folders found so far.
                for (int i = folders.size() - 1; i >= 0; i--) {
                    if (folders.get(i).getBucketId().equals(bucketId)) {
                        find = folders.get(i);
                        break;
                    }
                }
                if (find == null) {
                    find = new LocalMediaFolder();
                    find.setBucketId(bucketId);
                    // Rows are sorted newest first, so a new folder's cover and date come from
                    // its newest picture.
                    find.setCoverPath(path);
                    find.setName(bucketName);
                    find.setDateAdded(data.getLong(data.getColumnIndex(MediaStore.Images.Media.DATE_ADDED)));
                    folders.add(find);
                }
                // Every row becomes a PHOTO item appended to its folder, so the pictures within a
                // folder keep the newest-first order.
                find.addMedia(new LocalMedia(id, path, MediaStoreHelper.PHOTO));
            } while (data.moveToNext());
        }
        return folders;
    }
}
