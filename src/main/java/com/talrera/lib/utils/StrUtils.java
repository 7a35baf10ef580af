package com.talrera.lib.utils;

import android.text.TextUtils;

import java.util.Arrays;

public class StrUtils {

    public static String ATTENTION_MD5 = "YOUR_ATTENTION_KEY";


    public final static String md5EncodeNum = "YOUR_MD5_KEY";

    /**
     * Sorts "&"-separated parts and rejoins them, e.g. "b=2&a=1" gives "a=1&b=2". Null or empty
     * input gives "".
     */
    public static String getShalStr(String string1) {
        String str = "&";
        String string = "";
        if (TextUtils.isEmpty(string1)) {

        } else {
            String[] arr = string1.split(str);
            Arrays.sort(arr);
            for (int i = 0; i < arr.length; i++) {
                if (i == (arr.length - 1)) {
                    string = string + arr[i];
                } else {
                    string = string + arr[i] + str;
                }
            }
        }

        return string;

    }
}
