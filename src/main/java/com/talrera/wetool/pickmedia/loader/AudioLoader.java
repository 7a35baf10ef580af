/*
 * Queries the device's external audio store for MPEG audio rows, newest first, and groups them by
 * album into folders of media items. The constructor fixes the query and the loader framework runs
 * it. getFromCursor then receives the loaded cursor and turns its rows into folders, taking each
 * folder's cover and date from the first, newest row of that album.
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

public class AudioLoader extends CursorLoader implements MediaStoreHelper.MediaCursorAdapter {

    /**
     * Columns read in getFromCursor; every column it looks up must be listed here for
     * getColumnIndex to find it.
     */
    final String[] AUDIO_PROJECTION = {
            MediaStore.Audio.Media._ID,
            MediaStore.Audio.Media.DATA,
            MediaStore.Audio.Media.ALBUM_ID,
            MediaStore.Audio.Media.ALBUM,
            MediaStore.Audio.Media.DURATION,
            MediaStore.Audio.Media.DATE_ADDED,
            MediaStore.Audio.Media.MIME_TYPE};

    public AudioLoader(Context context) {
        super(context);
        setProjection(AUDIO_PROJECTION);
        setUri(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI);
        setSortOrder(MediaStore.Audio.Media.DATE_ADDED + " DESC");
        // Only rows whose MIME type is exactly audio/mpeg are returned.
        setSelection(MediaStore.Audio.Media.MIME_TYPE + "= 'audio/mpeg'");
    }

    @Override
    public List<LocalMediaFolder> getFromCursor(Cursor data) {
        List<LocalMediaFolder> folders = new ArrayList<>();
        if (data != null && data.moveToFirst()) {
            do {
                long id = data.getLong(data.getColumnIndex(MediaStore.Audio.Media._ID));
                String path = data.getString(data.getColumnIndex(MediaStore.Audio.Media.DATA));
                String bucketId = data.getString(data.getColumnIndex(MediaStore.Audio.Media.ALBUM_ID));
                String bucketName = data.getString(data.getColumnIndex(MediaStore.Audio.Media.ALBUM));
                String minmeType = data.getString(data.getColumnIndex(MediaStore.Audio.Media.MIME_TYPE));
                long duration = data.getLong(data.getColumnIndex(MediaStore.Audio.Media.DURATION));

                LocalMediaFolder find = null;
                // Linear search for a folder already built with this album id. For rows A (album
                // 5), B (album 7) and C (album 5), the result is folder 5 holding A and C, then
                // folder 7 holding B.
                for (int i = folders.size() - 1; i >= 0; i--) {
                    if (folders.get(i).getBucketId().equals(bucketId)) {
                        find = folders.get(i);
                        break;
                    }
                }
                // The first row seen for an album creates its folder. Under the descending date
                // sort, that folder's cover path and date added come from the album's newest
                // track.
                if (find == null) {
                    find = new LocalMediaFolder();
                    find.setBucketId(bucketId);
                    find.setCoverPath(path);
                    find.setName(bucketName);
                    long dateAdd = data.getLong(data.getColumnIndex(MediaStore.Audio.Media.DATE_ADDED));
                    find.setDateAdded(dateAdd);
                    folders.add(find);
                }

                LocalMedia media = new LocalMedia(id, path, MediaStoreHelper.AUDIO);
                media.setDuration(duration);
                find.addMedia(media);
            } while (data.moveToNext());
        }
        return folders;
    }

}
