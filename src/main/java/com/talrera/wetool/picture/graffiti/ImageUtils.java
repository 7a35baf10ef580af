package com.talrera.wetool.picture.graffiti;

import android.content.ContentResolver;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.DisplayMetrics;

import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * Loading the picture to edit and registering saved pictures with the gallery.
 */
public class ImageUtils {

    /**
     * Decodes the file, sampled down so that it is not much larger than the screen. Returns null
     * when the file cannot be decoded.
     */
    public static Bitmap createBitmapFromPath(String path, Context context) {
        BitmapFactory.Options op = new BitmapFactory.Options();
        op.inJustDecodeBounds = true;
        decode(path, op);
        if (op.outWidth <= 0 || op.outHeight <= 0) {
            return null;
        }
        DisplayMetrics dm = context.getResources().getDisplayMetrics();
        int max = Math.max(dm.widthPixels, dm.heightPixels);
        int sample = 1;
        while (Math.max(op.outWidth, op.outHeight) / (sample * 2) >= max) {
            sample *= 2;
        }
        op.inJustDecodeBounds = false;
        op.inSampleSize = sample;
        op.inPreferredConfig = Bitmap.Config.ARGB_8888;
        return decode(path, op);
    }

    private static Bitmap decode(String path, BitmapFactory.Options op) {
        try (InputStream in = new FileInputStream(path)) {
            return BitmapFactory.decodeStream(in, null, op);
        } catch (IOException e) {
            return null;
        }
    }

    /**
     * Adds the picture at path to the gallery, as the poster and stitching screens do.
     */
    public static void addImage(ContentResolver cr, String path) {
        cn.forward.androids.utils.ImageUtils.addImage(cr, path);
    }
}
