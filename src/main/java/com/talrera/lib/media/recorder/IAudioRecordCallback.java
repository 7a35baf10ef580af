/*
 * Receives events of one recording: started, stopped with its file, error code, amplitude,
 * progress, maximum duration reached.
 */
package com.talrera.lib.media.recorder;

import java.io.File;

public interface IAudioRecordCallback {

    void onRecording();

    void onRecordStop(File path);

    void onAudioError(AudioRecorder.ALAudioRecordErroCode erroCode);

    void onAudioAmplitudeChanged(int amplitude);

    void onAudioProgressChanged(int audioAlreadyRecordTime_s);

    void onAudioMaxDurationReached();
}
