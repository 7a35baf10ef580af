/*
 * Uploads files through TalreraUploadManager's Qiniu upload against the backend and checks what
 * the callback delivers. upload builds the uploader from a token URL and a Type, starts it with a
 * null first argument, and collects either a key String on success or an int code on failure into
 * one list. It then drains the main looper until the list has an entry or about fifteen seconds
 * pass, and requires exactly one entry. The tests cover an upload read back by its key, a token
 * URL the backend refuses, and an empty file the SDK rejects.
 */
package com.talrera.lib.upload;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.qiniu.android.http.ResponseInfo;
import com.talrera.standin.BackendStandIn;
import com.talrera.wetool.io.AppUrl;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The avatar upload as PhotoHeadActivity runs it: token from UploadDomain, then the Qiniu SDK's
 * form upload to the host of the server setting.
 */
@RunWith(RobolectricTestRunner.class)
public class QiniuUploadTest {

    @BeforeClass
    public static void startBackend() {
        BackendStandIn.ensureStarted();
    }

    private static void upload(String tokenUrl, String path, final List<Object> got) throws InterruptedException {
        TalreraUploadManager.createQiniuUpload(tokenUrl, new Type("photo", "jpg", "wetool")).upload(null, path, new IUploadCallback() {
            @Override
            public void onComplete(String key) {
                got.add(key);
            }

            @Override
            public void onUploadFail(int code) {
                got.add(code);
            }
        });
        // About fifteen seconds: 1500 rounds of a looper drain and a 10 ms sleep.
        for (int i = 0; i < 1500 && got.isEmpty(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        // No callback at all, or more than one by this point, fails here.
        assertEquals(1, got.size());
    }

    @Test
    public void fileIsUploadedAndItsKeyComesBack() throws Exception {
        byte[] data = new byte[5000];
        for (int i = 0; i < data.length; i++) {
            // Byte values run through i*7 mod 256, so the file is not all zeros and a wrong byte
            // anywhere shows in the comparison.
            data[i] = (byte) (i * 7);
        }
        File file = new File(RuntimeEnvironment.getApplication().getCacheDir(), "crop.jpg");
        FileOutputStream out = new FileOutputStream(file);
        out.write(data);
        out.close();
        List<Object> got = new ArrayList<>();
        upload(AppUrl.UploadDomain, file.getPath(), got);
        String key = (String) got.get(0);
        // 32 lowercase hex characters plus .jpg, not the local name crop.jpg.
        assertTrue(key, key.matches("[0-9a-f]{32}\\.jpg"));

        // The key is what PhotoHeadActivity stores; the server shows the file under it.
        InputStream in = new URL(AppUrl.getImage(key)).openStream();
        ByteArrayOutputStream back = new ByteArrayOutputStream();
        byte[] b = new byte[4096];
        int n;
        while ((n = in.read(b)) != -1) {
            back.write(b, 0, n);
        }
        in.close();
        // The bytes served under the key must equal exactly what was written.
        assertArrayEquals(data, back.toByteArray());
    }

    @Test
    public void refusedTokenRequestReportsItsCode() throws Exception {
        File file = new File(RuntimeEnvironment.getApplication().getCacheDir(), "crop2.jpg");
        new FileOutputStream(file).close();
        List<Object> got = new ArrayList<>();
        // Only the upload_key part of the token URL changes, so the token request is refused and
        // its 404 reaches the callback as the int code.
        upload(AppUrl.UploadDomain.replace("upload_key", "no_such_token"), file.getPath(), got);
        assertEquals(404, got.get(0));
    }

    @Test
    public void refusedUploadReportsAFailure() throws Exception {
        // The SDK takes the token but refuses an empty file.
        File file = new File(RuntimeEnvironment.getApplication().getCacheDir(), "crop3.jpg");
        new FileOutputStream(file).close();
        List<Object> got = new ArrayList<>();
        upload(AppUrl.UploadDomain, file.getPath(), got);
        // The code is the SDK's own ResponseInfo constant, passed through unchanged.
        assertEquals(ResponseInfo.ZeroSizeFile, got.get(0));
    }
}
