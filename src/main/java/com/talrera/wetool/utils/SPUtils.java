package com.talrera.wetool.utils;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Values in the app's preferences (Cons.Prefer): a Boolean as it is, anything else as text.
 */
public class SPUtils {

    private static SharedPreferences prefs(Context context) {
        return context.getSharedPreferences(Cons.Prefer, Context.MODE_PRIVATE);
    }

    public static void put(Context context, String key, Object value) {
        SharedPreferences.Editor editor = prefs(context).edit();
        if (value instanceof Boolean) {
            editor.putBoolean(key, (Boolean) value);
        } else {
            editor.putString(key, String.valueOf(value));
        }
        editor.apply();
    }

    /** The stored value of the default's type, or the default. */
    public static Object get(Context context, String key, Object defaultValue) {
        SharedPreferences sp = prefs(context);
        if (defaultValue instanceof Boolean) {
            return sp.getBoolean(key, (Boolean) defaultValue);
        }
        return sp.getString(key, (String) defaultValue);
    }
}
