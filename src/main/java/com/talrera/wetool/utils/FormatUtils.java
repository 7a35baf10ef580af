/*
 * Checks phone numbers and passwords against fixed patterns, and converts timestamp strings into
 * readable date text.
 */
package com.talrera.wetool.utils;

import android.content.Context;
import android.text.TextUtils;

import java.text.SimpleDateFormat;

public class FormatUtils {
    /**
     * 验证手机号
     */
    public static boolean verifyPhoneNumber(String phone) {
        // matches() tests the whole string, so exactly 11 digits are required; "13812345678"
        // passes, while "12812345678" fails on its second digit.
        String telRegex = "[1][3-8]\\d{9}";//"[1]"代表第1位为数字1，"[3-8]"代表第二位可以为3-8之间的任意一个数字，"\\d{9}"代表后面是可以是0～9的数字，共9位
        if (TextUtils.isEmpty(phone))
            return false;
        return phone.matches(telRegex);
    }

    /**
     * 验证密码
     */
    public static boolean verifyPassword(Context context, String password) {

        boolean isValid = false;
        String rex = "^([0-9]|[a-zA-Z]){6,16}$";
        if (TextUtils.isEmpty(password)) {
            ToastUtils.showShort(context, "请输入6～16位的密码");
        } else if (password.length() < 6) {
            ToastUtils.showShort(context, "密码至少为6位");
        } else if (password.length() > 16) {
            ToastUtils.showShort(context, "密码不能超过16位");
        } else {
            if (password.matches(rex)) {
                isValid = true;
            } else ToastUtils.showShort(context, "密码格式不正确");
        }
        return isValid;
    }

    /**
     * 时间戳转日期
     */
    public static String transformToDate(String timestamp) {
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        // Long.valueOf parses the string as epoch milliseconds in the default time zone, so "0"
        // gives 1970-01-01 00:00:00 in UTC. A non-numeric string or a null throws
        // NumberFormatException.
        return simpleDateFormat.format(Long.valueOf(timestamp));
    }
}
