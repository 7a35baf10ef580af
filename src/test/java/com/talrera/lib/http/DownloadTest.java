/*
 * Drives a download through TalreraHttp into the app's font folder and checks the result through a
 * listener that only records callbacks. The download helper starts the request with the font URL,
 * the folder path and the file id as the saved name, then blocks in Events.await, which drains the
 * Robolectric main looper until onFinish or onDownloadError has fired or about ten seconds pass.
 * The backend must be started once before any test, and results are compared with the bytes served
 * from its data folder.
 */
package com.talrera.lib.http;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.talrera.standin.BackendStandIn;
import com.talrera.wetool.io.AppUrl;
import com.talrera.wetool.utils.FileUtils;

import java.io.File;
import java.nio.file.Files;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The font download as FontLoadFragment starts it: TalreraNoHttp.download into the font folder,
 * named by the file id, with range on and old files kept.
 */
@RunWith(RobolectricTestRunner.class)
public class DownloadTest {

    @BeforeClass
    public static void startBackend() {
        // Runs once for the class, before any download is issued; the bytes the tests compare
        // against are the files this backend serves.
        BackendStandIn.ensureStarted();
    }

    /**
     * Keeps only the latest value of each callback; finished and error are the two end signals
     * that await stops on.
     */
    static class Events extends CommonDownloadListener {
        boolean resumed;
        /**
         * -1 means no progress callback arrived; a complete download is expected to leave 100
         * here.
         */
        int lastProgress = -1;
        String finished;
        Exception error;

        @Override
        public void onStart(boolean isResume, long rangeSize, TalreraHeaders responseHeaders, long allCount) {
            resumed = isResume;
        }

        @Override
        public void onProgress(int progress, long fileCount) {
            lastProgress = progress;
        }

        @Override
        public void onFinish(String filePath) {
            finished = filePath;
        }

        @Override
        public void onDownloadError(Exception exception) {
            error = exception;
        }

        void await() throws InterruptedException {
            // At most 1000 rounds of a 10 ms sleep, about ten seconds; on timeout it returns
            // quietly, leaving finished and error null for the assertions to report.
            for (int i = 0; i < 1000 && finished == null && error == null; i++) {
                // Callbacks are queued on the main looper, which Robolectric only runs when idled,
                // so each round drains it before checking again.
                shadowOf(Looper.getMainLooper()).idle();
                Thread.sleep(10);
            }
        }
    }

    private static Events download(String fileid) throws InterruptedException {
        Events events = new Events();
        // Returns before the download completes, so await must follow before any field of events
        // is read.
        TalreraHttp.createHttp().download(AppUrl.getFontUrl(fileid),
                FileUtils.getFontContent(RuntimeEnvironment.getApplication()).getAbsolutePath(), fileid, true, false, events);
        events.await();
        return events;
    }

    private static byte[] served(String fileid) throws Exception {
        // The path is relative to the working directory, so the tests must run from the directory
        // that holds stubs.
        return Files.readAllBytes(new File("stubs/server/data/fonts/" + fileid).toPath());
    }

    @Test
    public void fontFileIsDownloadedIntoTheFontFolder() throws Exception {
        Events events = download("dejavu_mono.ttf");
        // The error goes into the message so a failed download shows its cause instead of a bare
        // null.
        assertNotNull("not finished: " + events.error, events.finished);
        File file = new File(events.finished);
        assertEquals(new File(FileUtils.getFontContent(RuntimeEnvironment.getApplication()), "dejavu_mono.ttf"), file);
        assertArrayEquals(served("dejavu_mono.ttf"), Files.readAllBytes(file.toPath()));
        assertEquals(100, events.lastProgress);
        // The file was not there before, so onStart reports no resume.
        assertFalse(events.resumed);
    }

    @Test
    public void missingFileReportsADownloadError() throws Exception {
        Events events = download("no_such_font.ttf");
        assertNotNull(events.error);
        assertEquals(null, events.finished);
        // A failed download must not leave a file, empty or partial, under the requested name.
        assertFalse(new File(FileUtils.getFontContent(RuntimeEnvironment.getApplication()), "no_such_font.ttf").exists());
    }
}
