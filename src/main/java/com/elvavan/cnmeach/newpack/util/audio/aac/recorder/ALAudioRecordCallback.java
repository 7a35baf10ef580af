/*
 * Receives events of one audio recording: stop, an error code, amplitude, progress and reaching
 * the maximum duration.
 */
package com.elvavan.cnmeach.newpack.util.audio.aac.recorder;

import com.talrera.lib.media.recorder.AudioRecorder;

public interface ALAudioRecordCallback {

	void onRecordStop();

	void onAudioError(AudioRecorder.ALAudioRecordErroCode erroCode);

	void onAudioAmplitudeChanged(int amplitude);

	void onAudioProgressChanged(int audioAlreadyRecordTime_s);

	void onAudioMaxDurationReached();
}
