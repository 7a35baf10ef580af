/*
 * Implements every IAudioRecordCallback method as a no-op, for use where a callback is required
 * but all recording events are ignored.
 */
package com.talrera.lib.media.recorder;

import java.io.File;

public class NoMusicControlCallBackFromRecorder implements IAudioRecordCallback {
    public void onRecording() {
    }

    public void onRecordStop(File path) {
    }

    @Override
    public void onAudioError(AudioRecorder.ALAudioRecordErroCode erroCode) {

    }

    @Override
    public void onAudioAmplitudeChanged(int amplitude) {

    }

    @Override
    public void onAudioProgressChanged(int audioAlreadyRecordTime_s) {

    }

    @Override
    public void onAudioMaxDurationReached() {

    }


}
