/*
 * Starts a media-store query through the support LoaderManager and hands the grouped folders back
 * to the caller's callback. loadMedia reads the media type from the arguments and restarts a
 * loader keyed by that type. A fresh MediaLoaderCallback creates the matching loader and converts
 * its cursor through MediaCursorAdapter. It then reports the folders together with the type.
 */
package com.talrera.wetool.pickmedia.loader;

import android.content.Context;
import android.database.Cursor;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.LoaderManager;
import android.support.v4.content.Loader;

import com.talrera.wetool.pickmedia.model.LocalMediaFolder;

import java.util.List;

public class MediaStoreHelper {

    /**
     * Type flags: PHOTO is 1, AUDIO 2, VIDEO 3 and VISION 4; the key TYPE holds one of them in the
     * loader arguments.
     */
    public static String TYPE = "type";
    public static int PHOTO = 1;
    public static int AUDIO = 1<<1;
    public static int VIDEO  = 1<<1|1;
    public static int VISION = 1<<2;

    public static void loadMedia(FragmentActivity context, Bundle args, MediaResultCallback callback){
        LoaderManager loaderManager = context.getSupportLoaderManager();
        int type = args.getInt(MediaStoreHelper.TYPE, MediaStoreHelper.PHOTO);
        // The loader id is 100 times the type, so photo uses 100, audio 200 and video 300.
        // Restarting an id replaces that type's earlier query.
        int id = 100 * type;
        loaderManager.restartLoader(id, args, new MediaLoaderCallback(context, callback));
    }

    public interface MediaCursorAdapter {
        public List<LocalMediaFolder> getFromCursor(Cursor cursor);
    }

    public interface MediaResultCallback {
        public void onMediaResult(List<LocalMediaFolder> folders, int type);
    }

    private static class MediaLoaderCallback implements LoaderManager.LoaderCallbacks<Cursor> {
        private Context mContext;
        private MediaResultCallback mCallback;
        /**
         * Set in onCreateLoader and read in onLoadFinished to tell the callback which type the
         * folders belong to.
         */
        private int type;

        public MediaLoaderCallback(Context context, MediaResultCallback callback) {
            mContext = context;
            mCallback = callback;
        }

        @Override
        public Loader<Cursor> onCreateLoader(int id, Bundle args) {
            type = args.getInt(MediaStoreHelper.TYPE, MediaStoreHelper.PHOTO);
            // PHOTO and AUDIO get their own loaders; any other value, including VISION, gets a
            // VideoLoader.
            return  type == MediaStoreHelper.PHOTO
                    ?new ImageLoader(mContext, false)
                    :type == MediaStoreHelper.AUDIO
                    ?new AudioLoader(mContext)
                    :new VideoLoader(mContext);
        }

        @SuppressWarnings("unchecked")
        @Override
        public void onLoadFinished(Loader<Cursor> loader, Cursor data) {
            if (loader instanceof MediaCursorAdapter) {
                MediaCursorAdapter mc = (MediaCursorAdapter) loader;
                List<LocalMediaFolder> list = mc.getFromCursor(data);
                if (mCallback != null) {
                    mCallback.onMediaResult(list, type);
                }
            }
        }

        @Override
        public void onLoaderReset(Loader<Cursor> loader) {

        }
    }
}
