/*
 * Finds the distribution channel of the installed APK and caches it per app version. getChannel
 * compares the version saved in the "channel" preferences file with MyApplication.curVersion. On a
 * mismatch it scans the APK's zip entries and saves the result with the current version; otherwise
 * it returns the saved channel. DEFAULT_CHANNEL is the fallback whenever no channel is found.
 */
package com.talrera.wetool.config;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.ApplicationInfo;

import com.talrera.wetool.main.MyApplication;

import java.io.IOException;
import java.util.Enumeration;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

public class MutiChannelConfig {

    public final static String Version = "version";
    public final static String Channel = "channel";
    public final static String Channel_File = "channel";
    public static final String DEFAULT_CHANNEL = "apk.360.cn";

    public static String getChannelFromMeta(Context context) {
        ApplicationInfo appinfo = context.getApplicationInfo();
        String sourceDir = appinfo.sourceDir;
        String ret = "";
        ZipFile zipfile = null;
        try {
            zipfile = new ZipFile(sourceDir);

            Enumeration<?> entries = zipfile.entries();
            while (entries.hasMoreElements()) {
                ZipEntry entry = ((ZipEntry) entries.nextElement());
                String entryName = entry.getName();
                // Only the first matching entry in zip order is used, and its full path, such as
                // "META-INF/channel_abc", is parsed below.
                if (entryName.startsWith("META-INF")
                        && entryName.contains("channel_")) {
                    ret = entryName;
                    break;
                }
            }
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            if (zipfile != null) {
                try {
                    zipfile.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }

        // The channel is the text after the first underscore, so "META-INF/channel_abc" splits
        // into two parts and yields "abc". No match or an IOException leaves ret empty, which
        // splits into one part. A name ending in "channel_" loses its empty tail the same way.
        // Both cases return the default.
        String[] strings = ret.split("_");
        if (strings != null && strings.length >= 2) {
            ret = ret.substring(strings[0].length() + 1);
            return ret;
        }

        return DEFAULT_CHANNEL;
    }

    public static String getChannel(Context mContext) {
        String channel = DEFAULT_CHANNEL;

        if (isNewVersion(mContext)) {
            channel = getChannelFromMeta(mContext);
            saveChannel(mContext, channel);
        } else {

            channel = getCachChannel(mContext);
        }

        return channel;
    }

    public static void saveChannel(Context mContext, String channel) {
        SharedPreferences mSettinsSP = mContext.getSharedPreferences(Channel_File, Context.MODE_PRIVATE);
        SharedPreferences.Editor mSettinsEd = mSettinsSP.edit();
        mSettinsEd.putString(Version, MyApplication.curVersion);
        mSettinsEd.putString(Channel, channel);
        // commit writes synchronously, so the version and channel are stored together before
        // getChannel returns.
        mSettinsEd.commit();
    }

    private static boolean isNewVersion(Context mContext) {
        SharedPreferences mSettinsSP = mContext.getSharedPreferences(Channel_File, Context.MODE_PRIVATE);
        String version = MyApplication.curVersion;
        // A missing version reads as "", so when nothing is saved yet this counts as new unless
        // curVersion is itself empty.
        if (mSettinsSP.getString(Version, "").equals(version)) {
            return false;
        }
        return true;
    }

    private static String getCachChannel(Context mContext) {
        SharedPreferences mSettinsSP = mContext.getSharedPreferences(Channel_File, Context.MODE_PRIVATE);
        return mSettinsSP.getString(Channel, DEFAULT_CHANNEL);
    }

}
