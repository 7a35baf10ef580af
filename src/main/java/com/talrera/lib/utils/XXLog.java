/*
 * Logs a message at error level under the fixed tag "XXLog".
 */
package com.talrera.lib.utils;

import android.util.Log;

public class XXLog {

    public static void e(String msg) {
        Log.e("XXLog", msg);
    }
}
