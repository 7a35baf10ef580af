/*
 * Drives one recording: start, stop, release, output path, recording state and maximum duration.
 */
package com.talrera.lib.media.recorder;

public interface IAudioRecorderEngine {

    void start();

    void stop();

    void release();

    String getFilePath();

    boolean isRecording();

    void setMaxDuration(int max_duration_ms);

    int getMaxDuration();
}
