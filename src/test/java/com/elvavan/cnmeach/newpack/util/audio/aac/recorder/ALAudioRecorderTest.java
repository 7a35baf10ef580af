package com.elvavan.cnmeach.newpack.util.audio.aac.recorder;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.media.MediaRecorder;
import android.os.Looper;

import com.talrera.lib.media.recorder.AudioRecorder;

import java.io.File;
import java.lang.reflect.Field;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowMediaRecorder;

@RunWith(RobolectricTestRunner.class)
public class ALAudioRecorderTest {

    @Test
    public void recordsIntoTheNamedFileCountsSecondsAndStopsAtMaxDuration() throws Exception {
        final List<String> log = new ArrayList<>();
        final List<Integer> seconds = new ArrayList<>();
        ALAudioRecordCallback callback = new ALAudioRecordCallback() {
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
        };
        File dir = new File(RuntimeEnvironment.getApplication().getFilesDir(), "al");
        ALAudioRecorder recorder = new ALAudioRecorder(RuntimeEnvironment.getApplication(), dir.getPath(), "voice.aac", 10000, callback);
        recorder.start();
        assertTrue(recorder.isRecording());
        assertEquals(new File(dir, "voice.aac").getAbsolutePath(), recorder.getFilePath());
        Field f = ALAudioRecorder.class.getDeclaredField("mRecorder");
        f.setAccessible(true);
        ShadowMediaRecorder shadow = shadowOf((MediaRecorder) f.get(recorder));
        assertEquals(recorder.getFilePath(), shadow.getOutputPath());
        assertEquals(10000, shadow.getMaxDuration());

        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(3100));
        assertEquals(3, seconds.size());
        assertEquals(Integer.valueOf(1), seconds.get(0));
        assertEquals(Integer.valueOf(3), seconds.get(2));

        shadow.getInfoListener().onInfo(null, MediaRecorder.MEDIA_RECORDER_INFO_MAX_DURATION_REACHED, 0);
        assertFalse(recorder.isRecording());
        assertEquals("stop", log.get(0));
        assertEquals("max", log.get(1));
        // A second stop is silent.
        recorder.stop();
        assertEquals(2, log.size());
    }
}
