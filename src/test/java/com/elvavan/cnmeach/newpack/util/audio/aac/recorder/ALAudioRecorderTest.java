/*
 * Robolectric tests of ALAudioRecorder. Events records callbacks in order, and shadowRecorder
 * reads the private MediaRecorder by reflection to inspect its shadow. The first test covers the
 * output path, max duration, once-per-second progress on the main looper, and a stop when the max
 * duration is reached. The second test uses the NoDataMediaRecorder shadow to check that stopping
 * right after start reports an error and releases the recorder, and that a later start builds a
 * new one.
 */
package com.elvavan.cnmeach.newpack.util.audio.aac.recorder;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.media.MediaRecorder;
import android.os.Looper;

import com.talrera.lib.media.recorder.AudioRecorder;
import com.talrera.lib.media.recorder.AudioRecorderTest;

import java.io.File;
import java.lang.reflect.Field;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowMediaRecorder;

@RunWith(RobolectricTestRunner.class)
public class ALAudioRecorderTest {

    /**
     * log keeps the order of stop, error and max events, and seconds keeps each progress value;
     * amplitude is ignored.
     */
    static class Events implements ALAudioRecordCallback {
        final List<String> log = new ArrayList<>();
        final List<Integer> seconds = new ArrayList<>();

        @Override
        public void onRecordStop() {
            log.add("stop");
        }

        @Override
        public void onAudioError(AudioRecorder.ALAudioRecordErroCode erroCode) {
            log.add("error");
        }

        @Override
        public void onAudioAmplitudeChanged(int amplitude) {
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

    /**
     * Depends on the field being named mRecorder. Call it after start, because start can replace
     * the recorder, as the second test shows.
     */
    static ShadowMediaRecorder shadowRecorder(ALAudioRecorder recorder) throws Exception {
        Field f = ALAudioRecorder.class.getDeclaredField("mRecorder");
        f.setAccessible(true);
        return shadowOf((MediaRecorder) f.get(recorder));
    }

    @Test
    public void recordsIntoTheNamedFileCountsSecondsAndStopsAtMaxDuration() throws Exception {
        Events events = new Events();
        File dir = new File(RuntimeEnvironment.getApplication().getFilesDir(), "al");
        // Sets a 10000 ms maximum, which the shadow is expected to receive unchanged.
        ALAudioRecorder recorder = new ALAudioRecorder(RuntimeEnvironment.getApplication(), dir.getPath(), "voice.aac", 10000, events);
        recorder.start();
        assertTrue(recorder.isRecording());
        assertEquals(new File(dir, "voice.aac").getAbsolutePath(), recorder.getFilePath());
        ShadowMediaRecorder shadow = shadowRecorder(recorder);
        assertEquals(recorder.getFilePath(), shadow.getOutputPath());
        assertEquals(10000, shadow.getMaxDuration());

        // Advancing 3100 ms fires progress at 1, 2 and 3 s; the extra 100 ms keeps the third tick
        // inside the window.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(3100));
        assertEquals(3, events.seconds.size());
        assertEquals(Integer.valueOf(1), events.seconds.get(0));
        assertEquals(Integer.valueOf(3), events.seconds.get(2));

        // Fires MediaRecorder's max-duration info callback by hand, with a null recorder argument.
        shadow.getInfoListener().onInfo(null, MediaRecorder.MEDIA_RECORDER_INFO_MAX_DURATION_REACHED, 0);
        assertFalse(recorder.isRecording());
        // Stop is expected to be reported before max.
        assertEquals("stop", events.log.get(0));
        assertEquals("max", events.log.get(1));
        // A second stop is silent.
        recorder.stop();
        assertEquals(2, events.log.size());
    }

    @Test
    @Config(shadows = AudioRecorderTest.NoDataMediaRecorder.class)
    public void stopRightAfterStartIsAnErrorAndFreesTheRecorder() throws Exception {
        Events events = new Events();
        File dir = new File(RuntimeEnvironment.getApplication().getFilesDir(), "al");
        // No file name and no max duration are given.
        ALAudioRecorder recorder = new ALAudioRecorder(RuntimeEnvironment.getApplication(), dir.getPath(), null, events);
        recorder.start();
        ShadowMediaRecorder first = shadowRecorder(recorder);
        // Under this shadow, a stop right after start reports onAudioError and releases the
        // underlying MediaRecorder.
        recorder.stop();
        assertEquals("error", events.log.get(0));
        assertEquals(ShadowMediaRecorder.STATE_RELEASED, first.getState());

        // The next start builds a new recorder; a release right after its start frees it too.
        recorder.start();
        ShadowMediaRecorder second = shadowRecorder(recorder);
        // Shows that start does not reuse the released recorder.
        assertNotSame(first, second);
        recorder.release();
        assertEquals(ShadowMediaRecorder.STATE_RELEASED, second.getState());
        assertFalse(recorder.isRecording());
    }
}
