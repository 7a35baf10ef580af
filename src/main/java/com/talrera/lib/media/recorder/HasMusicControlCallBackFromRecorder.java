/*
 * Wraps another IAudioRecordCallback and starts MusicControlService when recording begins, then
 * stops it when recording stops, fails or hits its max duration; amplitude and progress pass
 * straight through. The wrapped callback is called without a null check, so it must be non-null.
 */
package com.talrera.lib.media.recorder;

import android.content.Context;
import android.content.Intent;

import com.talrera.lib.utils.MusicControlService;

import java.io.File;

public class HasMusicControlCallBackFromRecorder implements IAudioRecordCallback {
    private final IAudioRecordCallback callback;
    private final Context context;

    public HasMusicControlCallBackFromRecorder(Context c, IAudioRecordCallback callback) {
        this.callback = callback;
        this.context = c;
    }


    public void onRecording() {
        Intent intent = new Intent(context, MusicControlService.class);
        context.startService(intent);
        callback.onRecording();
    }


    public void onRecordStop(File path) {
        Intent intent = new Intent(context, MusicControlService.class);
        context.stopService(intent);
        callback.onRecordStop(path);
    }

    @Override
    public void onAudioError(AudioRecorder.ALAudioRecordErroCode erroCode) {
        Intent intent = new Intent(context, MusicControlService.class);
        context.stopService(intent);
        callback.onAudioError(erroCode);
    }

    @Override
    public void onAudioAmplitudeChanged(int amplitude) {
        callback.onAudioAmplitudeChanged(amplitude);
    }

    @Override
    public void onAudioProgressChanged(int audioAlreadyRecordTime_s) {
        callback.onAudioProgressChanged(audioAlreadyRecordTime_s);
    }

    @Override
    public void onAudioMaxDurationReached() {
        // On a max-duration info event AudioRecorder calls onRecordStop before this, so the
        // service is already stopped here and stopService runs a second time.
        Intent intent = new Intent(context, MusicControlService.class);
        context.stopService(intent);
        callback.onAudioMaxDurationReached();
    }
}
