/*
 * Requests transient audio focus for the music stream when created and abandons it when destroyed,
 * so focus lasts from the start to the stop of the service.
 */
package com.talrera.lib.utils;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.media.AudioManager;
import android.os.IBinder;

/**
 * Holds the audio focus while it runs, so other players pause during a recording.
 */
public class MusicControlService extends Service {
    private AudioManager audioManager;
    /**
     * Focus changes are ignored; the same listener instance must be passed to abandonAudioFocus
     * for the release to match the request.
     */
    private final AudioManager.OnAudioFocusChangeListener focusListener = new AudioManager.OnAudioFocusChangeListener() {
        @Override
        public void onAudioFocusChange(int focusChange) {
        }
    };

    @Override
    public void onCreate() {
        super.onCreate();
        audioManager = (AudioManager) getSystemService(Context.AUDIO_SERVICE);
        audioManager.requestAudioFocus(focusListener, AudioManager.STREAM_MUSIC, AudioManager.AUDIOFOCUS_GAIN_TRANSIENT);
    }

    @Override
    public void onDestroy() {
        audioManager.abandonAudioFocus(focusListener);
        super.onDestroy();
    }

    @Override
    public IBinder onBind(Intent intent) {
        // Null means the service cannot be bound, only started.
        return null;
    }
}
