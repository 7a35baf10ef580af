/*
 * Exercises AudioRecorder on Robolectric's shadow MediaRecorder: starting, per-second progress,
 * reaching the max duration, a stop that throws, and missing external storage. Events turns the
 * callbacks into an ordered log plus a list of reported seconds, and shadowRecorder reads the
 * recorder's private mRecorder field by reflection to inspect the shadow's state and settings.
 * setUp marks external storage as mounted, picks a directory under files and sets the static
 * mMaxDuration to -1 before each test. Time is moved forward with idleFor on the main looper,
 * which is what makes the ticks arrive.
 */
package com.talrera.lib.media.recorder;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.media.MediaRecorder;
import android.os.Environment;
import android.os.Looper;

import java.io.File;
import java.lang.reflect.Field;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowMediaRecorder;

@RunWith(RobolectricTestRunner.class)
public class AudioRecorderTest {

    static class Events implements IAudioRecordCallback {
        final List<String> log = new ArrayList<>();
        final List<Integer> seconds = new ArrayList<>();
        File stopped;

        @Override
        public void onRecording() {
            log.add("recording");
        }

        @Override
        public void onRecordStop(File path) {
            log.add("stop");
            stopped = path;
        }

        @Override
        public void onAudioError(AudioRecorder.ALAudioRecordErroCode erroCode) {
            log.add("error " + erroCode);
        }

        @Override
        public void onAudioAmplitudeChanged(int amplitude) {
            // Amplitude can arrive many times; it is logged once so the first and last log
            // positions checked by the tests stay fixed.
            if (!log.contains("amplitude")) {
                log.add("amplitude");
            }
        }

        @Override
        public void onAudioProgressChanged(int s) {
            seconds.add(s);
        }

        @Override
        public void onAudioMaxDurationReached() {
            log.add("max");
        }
    }

    /** MediaRecorder as a device has it when stop comes right after start: no data, stop throws. */
    @Implements(MediaRecorder.class)
    public static class NoDataMediaRecorder extends ShadowMediaRecorder {
        @Implementation
        @Override
        protected void stop() {
            // With this shadow in place, the test expects AudioRecorder to report an unknown error
            // instead of a stop.
            throw new RuntimeException("stop failed.");
        }
    }

    private File dir;

    @Before
    public void setUp() {
        // Set again before each test because the storage test switches it to removed.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        dir = new File(RuntimeEnvironment.getApplication().getFilesDir(), "rec");
        AudioRecorder.mMaxDuration = -1;
    }

    static ShadowMediaRecorder shadowRecorder(Object engine) throws Exception {
        // getDeclaredField looks only at AudioRecorder's own class, so the field must be declared
        // there, not inherited.
        Field f = engine.getClass().getDeclaredField("mRecorder");
        f.setAccessible(true);
        return shadowOf((MediaRecorder) f.get(engine));
    }

    @Test
    public void recordsAacIntoANewFileReportsProgressAndStops() throws Exception {
        Events events = new Events();
        AudioRecorder recorder = new AudioRecorder(dir.getPath(), events);
        recorder.start();
        assertTrue(recorder.isRecording());
        ShadowMediaRecorder shadow = shadowRecorder(recorder);
        // The shadow's state shows the underlying MediaRecorder itself was started, not only the
        // wrapper's flag.
        assertEquals(ShadowMediaRecorder.STATE_RECORDING, shadow.getState());
        assertEquals(MediaRecorder.OutputFormat.AAC_ADTS, shadow.getOutputFormat());
        assertEquals(MediaRecorder.AudioEncoder.AAC, shadow.getAudioEncoder());
        File file = new File(recorder.getFilePath());
        assertEquals(file.getPath(), shadow.getOutputPath());
        assertEquals(dir, file.getParentFile());
        assertTrue(dir.isDirectory());
        // A name like audio_123.aac: the prefix, digits, then the extension that matches the
        // AAC_ADTS format.
        assertTrue(file.getName().matches("audio_\\d+\\.aac"));

        // 3100 ms of looper time covers three one-second ticks with margin, so exactly three
        // seconds are reported.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(3100));
        assertEquals(3, events.seconds.size());
        assertTrue(events.log.contains("amplitude"));

        recorder.stop();
        assertFalse(recorder.isRecording());
        assertEquals(file, events.stopped);
        assertEquals("recording", events.log.get(0));
        assertEquals("stop", events.log.get(events.log.size() - 1));
        // No more ticks after the stop.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2000));
        assertEquals(3, events.seconds.size());
    }

    @Test
    public void maxDurationStopsAndReportsTheLastSecond() throws Exception {
        Events events = new Events();
        // The middle argument is the limit in milliseconds; it reaches the MediaRecorder unchanged
        // as 5000.
        AudioRecorder recorder = new AudioRecorder(dir.getPath(), 5000, events);
        recorder.start();
        ShadowMediaRecorder shadow = shadowRecorder(recorder);
        assertEquals(5000, shadow.getMaxDuration());
        // Calls the info listener the recorder registered, as the platform does when the limit is
        // hit.
        shadow.getInfoListener().onInfo(null, MediaRecorder.MEDIA_RECORDER_INFO_MAX_DURATION_REACHED, 0);
        assertFalse(recorder.isRecording());
        // 5000 ms is reported as second 5, and it is the last progress entry.
        assertEquals(Integer.valueOf(5), events.seconds.get(events.seconds.size() - 1));
        // max comes after stop in the log, so the recorder stops itself first and then reports the
        // limit.
        assertEquals("max", events.log.get(events.log.size() - 1));
        assertTrue(events.log.contains("stop"));
    }

    /**
     * Swaps in the shadow whose stop throws, for this test only.
     */
    @Test
    @Config(shadows = NoDataMediaRecorder.class)
    public void stopRightAfterStartReportsAnErrorAndNoFile() {
        Events events = new Events();
        AudioRecorder recorder = new AudioRecorder(dir.getPath(), events);
        recorder.start();
        recorder.stop();
        assertFalse(recorder.isRecording());
        assertEquals("error " + AudioRecorder.ALAudioRecordErroCode.AL_AUDIO_RECORD_TYPE_ERROR_UNKONW, events.log.get(events.log.size() - 1));
        // No stop callback, so no file is handed out for a recording that failed.
        assertFalse(events.log.contains("stop"));
    }

    @Test
    public void noExternalStorageReportsAnErrorAndDoesNotRecord() {
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_REMOVED);
        Events events = new Events();
        AudioRecorder recorder = new AudioRecorder(dir.getPath(), events);
        recorder.start();
        // start returns without recording, and the error is the first log entry, ahead of any
        // recording event.
        assertFalse(recorder.isRecording());
        assertEquals("error " + AudioRecorder.ALAudioRecordErroCode.AL_AUDIO_RECORD_TYPE_ERROR_NO_EXTENAL_STORAGE, events.log.get(0));
    }
}
