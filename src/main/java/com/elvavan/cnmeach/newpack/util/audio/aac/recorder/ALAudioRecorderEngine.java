package com.elvavan.cnmeach.newpack.util.audio.aac.recorder;

import com.talrera.lib.media.recorder.IAudioRecorderEngine;

/**
 * The same engine as IAudioRecorderEngine under this package's name.
 */
public interface ALAudioRecorderEngine extends IAudioRecorderEngine {
}
