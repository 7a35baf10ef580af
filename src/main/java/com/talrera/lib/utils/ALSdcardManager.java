/*
 * True only in the MEDIA_MOUNTED state, so a read-only mount returns false.
 */
package com.talrera.lib.utils;

import android.os.Environment;

public class ALSdcardManager {

    public static boolean isExtStorageAvailable() {
        return Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState());
    }
}
