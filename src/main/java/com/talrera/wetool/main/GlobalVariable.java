package com.talrera.wetool.main;

import android.graphics.Bitmap;

/**
 * Hands a bitmap from one screen to the next.
 */
public class GlobalVariable {

    private static Bitmap sBitmap;

    public static Bitmap getBitmap() {
        return sBitmap;
    }

    public static void setBitmap(Bitmap bitmap) {
        sBitmap = bitmap;
    }

    /**
     * Drops the reference only: the bitmap handed over may still be drawn by the screen that gave
     * it.
     */
    public static void recycler() {
        sBitmap = null;
    }
}
