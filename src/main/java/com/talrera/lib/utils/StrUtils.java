/*
 * Puts the &-separated parts of a query-like string into sorted order, so "b=2&a=1" becomes
 * "a=1&b=2". Null or empty input gives an empty string.
 */
package com.talrera.lib.utils;

import android.text.TextUtils;

import java.util.Arrays;

public class StrUtils {

    public static String ATTENTION_MD5 = "YOUR_ATTENTION_KEY";


    public final static String md5EncodeNum = "YOUR_MD5_KEY";

    public static String getShalStr(String params) {
        String separator = "&";
        String sorted = "";
        if (TextUtils.isEmpty(params)) {

        } else {
            // String.split drops trailing empty parts, so "a=1&" comes back as just "a=1".
            String[] arr = params.split(separator);
            Arrays.sort(arr);
            for (int i = 0; i < arr.length; i++) {
                if (i == (arr.length - 1)) {
                    sorted = sorted + arr[i];
                } else {
                    sorted = sorted + arr[i] + separator;
                }
            }
        }

        return sorted;

    }
}
