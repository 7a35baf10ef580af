/*
 * Checks that MutiChannelConfig.getChannel takes the channel from the name of a META-INF/channel_
 * entry in the APK at the application's sourceDir. It keeps that channel while
 * MyApplication.curVersion stays the same, and falls back to DEFAULT_CHANNEL when the APK has no
 * such entry. The apk helper builds a minimal zip in the cache directory, so each test can point
 * sourceDir at a different file.
 */
package com.talrera.wetool.config;

import static org.junit.Assert.assertEquals;

import android.content.Context;

import org.robolectric.RuntimeEnvironment;

import com.talrera.wetool.main.MyApplication;

import java.io.File;
import java.io.FileOutputStream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class MutiChannelConfigTest {

    /**
     * Writes a zip holding an empty classes.dex and, when entry is not null, one more empty entry.
     * No entry carries bytes, so the tests depend only on entry names.
     */
    private static File apk(Context context, String name, String entry) throws Exception {
        File file = new File(context.getCacheDir(), name);
        ZipOutputStream zip = new ZipOutputStream(new FileOutputStream(file));
        zip.putNextEntry(new ZipEntry("classes.dex"));
        zip.closeEntry();
        if (entry != null) {
            zip.putNextEntry(new ZipEntry(entry));
            zip.closeEntry();
        }
        zip.close();
        return file;
    }

    @Test
    public void channelIsReadFromTheApkAndCachedPerVersion() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        context.getApplicationInfo().sourceDir = apk(context, "a.apk", "META-INF/channel_xiaomi").getPath();
        MyApplication.curVersion = "2.0";
        assertEquals("xiaomi", MutiChannelConfig.getChannel(context));

        // Same version: the cached channel stands, the zip is not read again.
        context.getApplicationInfo().sourceDir = apk(context, "b.apk", "META-INF/channel_huawei").getPath();
        assertEquals("xiaomi", MutiChannelConfig.getChannel(context));

        // A new version value makes getChannel read b.apk, which sourceDir now points to, instead
        // of returning the channel kept for 2.0.
        MyApplication.curVersion = "2.1";
        assertEquals("huawei", MutiChannelConfig.getChannel(context));
    }

    @Test
    public void defaultWhenTheApkHasNoChannel() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        context.getApplicationInfo().sourceDir = apk(context, "c.apk", null).getPath();
        // A version the other test does not use, so the answer has to come from reading c.apk
        // rather than from a channel kept for an earlier version.
        MyApplication.curVersion = "3.0";
        assertEquals(MutiChannelConfig.DEFAULT_CHANNEL, MutiChannelConfig.getChannel(context));
    }
}
