package com.talrera.wetool.utils;

import android.content.Context;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class TransitionTime {

    /** The date of a time in seconds, as yyyy-MM-dd. */
    public static String formartVipTime(Context context, int seconds) {
        return new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault()).format(new Date(seconds * 1000L));
    }
}
