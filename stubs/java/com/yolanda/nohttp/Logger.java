/*
 * Stand-in for NoHttp's Logger: prints to the Android log while debug is on.
 */
package com.yolanda.nohttp;

import android.util.Log;

public class Logger {

    private static boolean sDebug;

    public static void setDebug(boolean debug) {
        sDebug = debug;
    }

    public static void i(String msg) {
        if (sDebug) {
            Log.i("NoHttp", msg);
        }
    }
}
