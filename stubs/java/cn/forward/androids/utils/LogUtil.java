// Stand-in for cn.forward.androids' LogUtil (not served by any registry).
package cn.forward.androids.utils;

import android.util.Log;

public class LogUtil {

    public static void e(String tag, String msg) {
        Log.e(tag, msg);
    }
}
