/*
 * Records microphone audio to a new AAC (ADTS) file under a given directory with Android's
 * MediaRecorder, and reports progress through an IAudioRecordCallback. start() builds and prepares
 * a recorder on demand, starts it, and schedules two self-reposting Handler tasks: elapsed whole
 * seconds every 1000 ms and peak amplitude every 250 ms. stop(), a recorder error or any recorder
 * info event tears the recorder down, cancels both tasks and reports either the file or an error.
 * release() does the same teardown without reporting and detaches the callback, so nothing is
 * reported afterwards.
 */
package com.talrera.lib.media.recorder;

import android.media.MediaRecorder;
import android.os.Handler;

import com.talrera.lib.utils.ALFileManager;
import com.talrera.lib.utils.ALSdcardManager;
import com.talrera.lib.utils.XXLog;

import java.io.File;

public class AudioRecorder implements IAudioRecorderEngine {

    private MediaRecorder mRecorder;

    private boolean isRecording;

    private long startRecordTime;

    private static final int INVALID_MAX_DURATION = -1;
    /**
     * Static, so every AudioRecorder shares one limit and the last constructor with a duration or
     * setMaxDuration call wins; -1 means no limit is set on the recorder.
     */
    public static int mMaxDuration = INVALID_MAX_DURATION;
    private Handler mHandler;

    private final int UPDATE_AUDIO_TIME_PERIOD = 1000;
    private final int UPDATE_AUDIO_AMPLITUDE_PERIOD = 250;
    private final int BEGIN_SECOND = 1;

    private final String OUTPUT_FILE_NAME_PREFIX = "audio_";
    private final String OUTPUT_FILE_NAME_SUFFIX = ".aac";
    private int currentRecordTime;
    private IAudioRecordCallback mCallback;

    public enum ALAudioRecordErroCode {
        AL_AUDIO_RECORD_TYPE_ERROR_INIT_RECORDER_FAIL,
        AL_AUDIO_RECORD_TYPE_ERROR_NO_EXTENAL_STORAGE,
        AL_AUDIO_RECORD_TYPE_ERROR_UNKONW
    }

    /**
     * duration is in milliseconds and is passed to MediaRecorder.setMaxDuration at the next build.
     */
    public AudioRecorder(String mPath, int duration, IAudioRecordCallback callback) {
        this.mPath = mPath;
        // The no-argument Handler binds to the calling thread's Looper, so the recorder must be
        // constructed on a thread that has one (normally the main thread); the progress and
        // amplitude tasks run there.
        mHandler = new Handler();
        mCallback = callback;
        mMaxDuration = duration;


    }

    public AudioRecorder(String mPath, IAudioRecordCallback callback) {
        this.mPath = mPath;
        mHandler = new Handler();
        mCallback = callback;
    }

    private String outputPath;
    private String mPath;
    private String mName;

    /**
     * Creates and prepares a fresh recorder with a new file name; on any failure it leaves
     * mRecorder null, which doStart checks before starting, and the failure reaches the callback
     * only as an error code.
     */
    private void build() {

        if (!ALSdcardManager.isExtStorageAvailable()) {
            if (mCallback != null) {
                mCallback.onAudioError(ALAudioRecordErroCode.AL_AUDIO_RECORD_TYPE_ERROR_NO_EXTENAL_STORAGE);
            }
            return;
        }

        mRecorder = new MediaRecorder();
        mRecorder.setAudioSource(MediaRecorder.AudioSource.MIC);
        mRecorder.setOutputFormat(MediaRecorder.OutputFormat.AAC_ADTS);
        mRecorder.setAudioEncoder(MediaRecorder.AudioEncoder.AAC);
        if (mMaxDuration != INVALID_MAX_DURATION) {
            mRecorder.setMaxDuration(mMaxDuration);
        }
        File dir = new File(mPath);
        if (!ALFileManager.isFileExsit(mPath)) {
            dir.mkdirs();
        }
        // Each build names a new file audio_<current millis>.aac, so every start after a stop
        // records to a separate file and getFilePath() moves to it.
        mName = OUTPUT_FILE_NAME_PREFIX + System.currentTimeMillis() + OUTPUT_FILE_NAME_SUFFIX;
        File outputFile = new File(dir, mName);
        outputFile.deleteOnExit();
        outputPath = outputFile.getAbsolutePath();
        mRecorder.setOutputFile(outputFile.getAbsolutePath());
        mRecorder.setOnErrorListener(new MediaRecorder.OnErrorListener() {

            @Override
            public void onError(MediaRecorder mr, int what, int extra) {
                doStop();
                if (mCallback != null) {
                    mCallback.onAudioError(ALAudioRecordErroCode.AL_AUDIO_RECORD_TYPE_ERROR_UNKONW);
                }
            }
        });

        mRecorder.setOnInfoListener(new MediaRecorder.OnInfoListener() {

            @Override
            public void onInfo(MediaRecorder mr, int what, int extra) {
                // Any info event ends the recording: doStop reports onRecordStop first, and only
                // the max-duration event then adds a final progress of mMaxDuration / 1000 seconds
                // (60000 ms gives 60) and onAudioMaxDurationReached.
                doStop();
                switch (what) {
                    case MediaRecorder.MEDIA_RECORDER_INFO_MAX_DURATION_REACHED:
                        if (mCallback != null) {
                            mCallback.onAudioProgressChanged(mMaxDuration / 1000);
                            mCallback.onAudioMaxDurationReached();
                        }

                        break;

                    default:
                        break;
                }
            }
        });

        try {

            mRecorder.prepare();
        } catch (Exception ex) {
            mRecorder.release();
            mRecorder = null;
            if (mCallback != null) {
                mCallback.onAudioError(ALAudioRecordErroCode.AL_AUDIO_RECORD_TYPE_ERROR_INIT_RECORDER_FAIL);
            }
        }
    }


    @Override
    public void start() {
        doStart();
    }

    @Override
    public void stop() {
        doStop();
    }

    /**
     * Unlike stop(), this tears down without reporting anything and drops the callback; stop on a
     * recorder that never started throws, which the catch swallows.
     */
    @Override
    public void release() {
        isRecording = false;
        if (mRecorder != null) {
            try {
                mRecorder.stop();
            } catch (Exception ex) {
                ex.printStackTrace();
            }
            try {
                mRecorder.release();
            } catch (Exception ex) {
                ex.printStackTrace();
            }

            mRecorder = null;
        }
        mHandler.removeCallbacks(mUpdateTimeTask);
        mHandler.removeCallbacks(mUpdateAmpTask);
        mCallback = null;
    }

    @Override
    public String getFilePath() {
        return outputPath;
    }

    @Override
    public boolean isRecording() {
        return isRecording;
    }

    @Override
    public void setMaxDuration(int max_duration_ms) {
        mMaxDuration = max_duration_ms;
    }

    @Override
    public int getMaxDuration() {
        return mMaxDuration;
    }

    /**
     * Progress comes from wall-clock time since start, not from counted ticks, and is clamped to
     * the max duration: with a 60000 ms limit, 61500 ms elapsed reports 60 s. The task reposts
     * itself until doStop or release removes it.
     */
    private Runnable mUpdateTimeTask = new Runnable() {
        @Override
        public void run() {
            long curTime = System.currentTimeMillis();
            long duration = curTime - startRecordTime;
            if (mMaxDuration != INVALID_MAX_DURATION && duration > mMaxDuration) {
                duration = mMaxDuration;
            }

            currentRecordTime = (int) (duration / 1000);


            if (mCallback != null && mRecorder != null) {
                mCallback.onAudioProgressChanged(currentRecordTime);
            }
            mHandler.postDelayed(this, UPDATE_AUDIO_TIME_PERIOD);
        }
    };

    /**
     * Reports MediaRecorder.getMaxAmplitude(), the peak since its previous call, four times a
     * second.
     */
    private Runnable mUpdateAmpTask = new Runnable() {
        @Override
        public void run() {
            if (mCallback != null && mRecorder != null) {
                mCallback.onAudioAmplitudeChanged(mRecorder.getMaxAmplitude());
            }

            mHandler.postDelayed(this, UPDATE_AUDIO_AMPLITUDE_PERIOD);
        }
    };

    private void doStart() {
        // A start while already recording is ignored; a recorder left from an earlier build is
        // reused, and otherwise build() makes one.
        if (!isRecording) {
            if (mRecorder == null) {
                build();
            }
            if (mRecorder != null) {
                XXLog.e("the path is:" + this.mPath + this.mName);
                isRecording = true;
                mRecorder.start();
                if (mCallback != null) {
                    mCallback.onRecording();
                }
                // Removing both tasks before posting them keeps only one copy of each loop
                // running.
                mHandler.removeCallbacks(mUpdateTimeTask);
                mHandler.removeCallbacks(mUpdateAmpTask);
                currentRecordTime = BEGIN_SECOND;
                startRecordTime = System.currentTimeMillis();
                mHandler.postDelayed(mUpdateTimeTask, UPDATE_AUDIO_TIME_PERIOD);
                mHandler.postDelayed(mUpdateAmpTask, UPDATE_AUDIO_AMPLITUDE_PERIOD);
            }
        }
    }

    private void doStop() {
        // The first stop nulls mRecorder, so repeated stops report only once.
        if (mRecorder != null) {
            isRecording = false;
            boolean stopped = true;
            if (mRecorder != null) {
                try {
                    mRecorder.stop();
                } catch (Exception ex) {
                    // A stop right after start throws for lack of data and leaves no usable file.
                    ex.printStackTrace();
                    stopped = false;
                }
                try {
                    mRecorder.release();
                } catch (Exception ex) {
                    ex.printStackTrace();
                }

                mRecorder = null;
            }
            mHandler.removeCallbacks(mUpdateTimeTask);
            mHandler.removeCallbacks(mUpdateAmpTask);

            if (mCallback != null) {
                // This reports the path from the most recent build, or an error when stop failed.
                if (stopped) {
                    mCallback.onRecordStop(new File(getFilePath()));
                } else {
                    mCallback.onAudioError(ALAudioRecordErroCode.AL_AUDIO_RECORD_TYPE_ERROR_UNKONW);
                }

            }
        }
    }

}
