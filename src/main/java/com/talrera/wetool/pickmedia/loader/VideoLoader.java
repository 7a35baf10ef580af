/*
 * Queries the device's external video store for MP4 and AVI rows, newest first, and groups them by
 * storage bucket into folders of media items. The constructor fixes the query. getFromCursor is
 * called with the loaded cursor and builds one folder per bucket, in order of first appearance.
 * Each folder's cover and date are taken from its newest video.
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

public class VideoLoader extends CursorLoader implements MediaStoreHelper.MediaCursorAdapter{

    final String[] VIDEO_PROJECTION = {
            MediaStore.Video.Media._ID,
            MediaStore.Video.Media.DATA,
            MediaStore.Video.Media.BUCKET_ID,
            MediaStore.Video.Media.BUCKET_DISPLAY_NAME,
            MediaStore.Video.Media.DURATION,
            MediaStore.Video.Media.DATE_ADDED};

    public VideoLoader(Context context) {
        super(context);

        setProjection(VIDEO_PROJECTION);
        setUri(MediaStore.Video.Media.EXTERNAL_CONTENT_URI);
        setSortOrder(MediaStore.Video.Media.DATE_ADDED + " DESC");
        // The two placeholders are bound, in order, to the MIME types in the selection arguments
        // below.
        setSelection(MediaStore.Video.Media.MIME_TYPE + " in (?,?)");
        setSelectionArgs(new String[]{"video/mp4", "video/avi"});
    }

    @Override
    public List<LocalMediaFolder> getFromCursor(Cursor data) {
        List<LocalMediaFolder> folders = new ArrayList<>();
        if (data != null && data.moveToFirst()) {
            do {
                long id = data.getLong(data.getColumnIndex(MediaStore.Video.Media._ID));
                String path = data.getString(data.getColumnIndex(MediaStore.Video.Media.DATA));
                String bucketId = data.getString(data.getColumnIndex(MediaStore.Video.Media.BUCKET_ID));
                String bucketName = data.getString(data.getColumnIndex(MediaStore.Video.Media.BUCKET_DISPLAY_NAME));
                long duration = data.getLong(data.getColumnIndex(MediaStore.Video.Media.DURATION));

                LocalMediaFolder find = null;
                // Searches the folders already built for this bucket id. Rows from buckets 3, 9, 3
                // yield folder 3 with the first and third video and folder 9 with the second.
                for (int i = folders.size() - 1; i >= 0; i--) {
                    if (folders.get(i).getBucketId().equals(bucketId)) {
                        find = folders.get(i);
                        break;
                    }
                }
                // A bucket's first row, which is its newest under the descending date sort, sets
                // the folder's cover path, name and date added.
                if (find == null) {
                    find = new LocalMediaFolder();
                    find.setBucketId(bucketId);
                    find.setCoverPath(path);
                    find.setName(bucketName);
                    long dateAdd = data.getLong(data.getColumnIndex(MediaStore.Video.Media.DATE_ADDED));
                    find.setDateAdded(dateAdd);
                    folders.add(find);
                }
                // Each video is tagged with the VIDEO flag (3) and keeps its duration.
                LocalMedia media = new LocalMedia(id, path, MediaStoreHelper.VIDEO);
                media.setDuration(duration);
                find.addMedia(media);
            } while (data.moveToNext());
        }
        return folders;
    }
}
