/*
 * Records microphone audio to an AAC (ADTS) file and reports progress through an
 * ALAudioRecordCallback. start builds and prepares a MediaRecorder only when none exists, then
 * schedules two repeating Handler tasks: a seconds counter every 1000 ms and an amplitude sampler
 * every 250 ms. A call to stop, a recorder error or any recorder info event releases the recorder,
 * cancels both tasks and notifies the callback. release does the same teardown without notifying,
 * then drops the callback. A stopped recorder is rebuilt on the next start.
 */
package com.elvavan.cnmeach.newpack.util.audio.aac.recorder;

import android.content.Context;
import android.media.MediaRecorder;
import android.os.Handler;
import android.text.TextUtils;

import com.talrera.lib.media.recorder.AudioRecorder;

import java.io.File;

public class ALAudioRecorder implements ALAudioRecorderEngine{
		
	public enum ALAudioRecordErroCode {

		AL_AUDIO_RECORD_TYPE_ERROR_INIT_RECORDER_FAIL,
		AL_AUDIO_RECORD_TYPE_ERROR_NO_EXTENAL_STORAGE,
		AL_AUDIO_RECORD_TYPE_ERROR_UNKONW
	}
	
	/**
	 * Seconds reported to onAudioProgressChanged. doStart resets it to 1 and it is incremented
	 * after each report, so the report after about 1 s carries 1 and the next carries 2.
	 */
	private int currentRecordTime;
	private final int UPDATE_AUDIO_TIME_PERIOD = 1000;
	private final int UPDATE_AUDIO_AMPLITUDE_PERIOD = 250;
	/**
	 * Sentinel for "no limit". build calls setMaxDuration only when the value differs from -1.
	 */
	private final int INVALID_MAX_DURATION = -1;
	
	private final int BEGIN_SECOND = 1;
	
	private MediaRecorder mRecorder;
	private boolean isRecording;
	private Handler mHandler;
	private ALAudioRecordCallback mCallback;
	
	private Context mContext;
	private int mMaxDuration = INVALID_MAX_DURATION;
	private String mPath;
	private String mName;
	private String outputPath;
	
	private final String OUTPUT_FILE_NAME_PREFIX = "audio_";
	private final String OUTPUT_FILE_NAME_SUFFIX = ".aac";
	
	public ALAudioRecorder(Context context, String path, String fileName,
			int maxDuration, ALAudioRecordCallback callback) {
		mPath = path;
		mName = fileName;
		mContext = context;
		// A Handler made with no Looper argument binds to the constructing thread's Looper, so
		// both update tasks run on that thread.
		mHandler = new Handler();
		mCallback = callback;
		mMaxDuration = maxDuration;
	}
	
	/**
	 * Leaves mMaxDuration at -1, so recordings have no length limit unless setMaxDuration is
	 * called before the first start.
	 */
	public ALAudioRecorder(Context context, String path, String fileName,
			ALAudioRecordCallback callback) {
		mPath = path;
		mName = fileName;
		mContext = context;
		mHandler = new Handler();
		mCallback = callback;
	}
	
	/**
	 * MediaRecorder needs this order: source, then output format, then encoder and output
	 * settings, then prepare. If prepare throws, mRecorder is left null, so doStart skips starting
	 * and only the INIT_RECORDER_FAIL callback reports the failure.
	 */
	private void build() {
		
		mRecorder = new MediaRecorder();
		
		mRecorder.setAudioSource(MediaRecorder.AudioSource.MIC);
		mRecorder.setOutputFormat(MediaRecorder.OutputFormat.AAC_ADTS);
		mRecorder.setAudioEncoder(MediaRecorder.AudioEncoder.AAC);
		
		if(mMaxDuration != INVALID_MAX_DURATION){
			mRecorder.setMaxDuration(mMaxDuration);
		}
		
		File dir = new File(mPath);
		if(!dir.exists()){
			dir.mkdirs();
		}
		
		// An empty name becomes "audio_" + current millis + ".aac". It is stored back in mName, so
		// every later build reuses that same file name.
		if(TextUtils.isEmpty(mName)){
			mName = OUTPUT_FILE_NAME_PREFIX + System.currentTimeMillis() + OUTPUT_FILE_NAME_SUFFIX;
		}
		
		File file = new File(dir,mName);
		file.deleteOnExit();
		
		outputPath = file.getAbsolutePath();
		mRecorder.setOutputFile(file.getAbsolutePath());
		
		mRecorder.setOnErrorListener(new MediaRecorder.OnErrorListener() {
			
			@Override
			public void onError(MediaRecorder mr, int what, int extra) {
				// doStop runs first, so the recorder is released and isRecording is false before
				// the callback fires. doStop may itself report onRecordStop or onAudioError before
				// this error.
				doStop();
				if (mCallback != null) {
					mCallback.onAudioError(AudioRecorder.ALAudioRecordErroCode.AL_AUDIO_RECORD_TYPE_ERROR_UNKONW);
				}
			}
		});
		
		mRecorder.setOnInfoListener(new MediaRecorder.OnInfoListener() {
			
			@Override
			public void onInfo(MediaRecorder mr, int what, int extra) {
				// Every info event stops recording. Only MAX_DURATION_REACHED also gets its own
				// callback, and it arrives after doStop's stop report.
				doStop();
				switch (what) {
				case MediaRecorder.MEDIA_RECORDER_INFO_MAX_DURATION_REACHED:
					if (mCallback != null) {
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
		} catch (Exception e) {
			mRecorder.release();
			mRecorder = null;
			if (mCallback != null) {
				mCallback.onAudioError(AudioRecorder.ALAudioRecordErroCode.AL_AUDIO_RECORD_TYPE_ERROR_INIT_RECORDER_FAIL);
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

	@Override
	public void release() {
		
		// Tears down without notifying the callback. It is then nulled, so tasks or listeners that
		// fire later report nothing.
		isRecording = false;
		
		if (mRecorder != null) {
			try {
				mRecorder.stop();
			} catch (Exception e) {
				// A stop right after start throws for lack of data; the recorder is released anyway.
				e.printStackTrace();
			}
			mRecorder.release();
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
	
	/**
	 * Read only in build, so a change reaches the next recorder that is built, not one already
	 * prepared.
	 */
	@Override
	public void setMaxDuration(int max_duration_ms){
		mMaxDuration = max_duration_ms;
	}
	
	@Override
	public int getMaxDuration(){
		return mMaxDuration;
	}
	
	private Runnable mUpdateTimeTask = new Runnable() {

		@Override
		public void run() {
			// The task reposts itself whatever the check finds. Only the removeCallbacks calls in
			// doStop, release or doStart end the loop.
			if (mCallback != null && mRecorder != null) {
				mCallback.onAudioProgressChanged(currentRecordTime);
			}
			currentRecordTime++;
			mHandler.postDelayed(this, UPDATE_AUDIO_TIME_PERIOD);
		}
	};
	
	private Runnable mUpdateAmpTask = new Runnable() {

		@Override
		public void run() {
			if (mCallback != null && mRecorder != null) {
				mCallback.onAudioAmplitudeChanged(mRecorder.getMaxAmplitude());
			}
			mHandler.postDelayed(this, UPDATE_AUDIO_AMPLITUDE_PERIOD);	
		}
	};
	
	private void doStart(){
		// A second start while recording does nothing. Existing tasks are removed before
		// reposting, so each loop runs only once.
		if(!isRecording){
			if(mRecorder==null){
				build();
			}
			
			
			if(mRecorder!=null){
				isRecording = true;
				mRecorder.start();
				
				mHandler.removeCallbacks(mUpdateTimeTask);
				mHandler.removeCallbacks(mUpdateAmpTask);
				
				currentRecordTime = BEGIN_SECOND;
				mHandler.postDelayed(mUpdateTimeTask, UPDATE_AUDIO_TIME_PERIOD);
				mHandler.postDelayed(mUpdateAmpTask, UPDATE_AUDIO_AMPLITUDE_PERIOD);
			}
			
		}
	}
	
	/**
	 * onRecordStop (or onAudioError when the stop fails) fires only when a recorder existed, so
	 * repeated stops are silent. The recorder is released each time, and the next start builds a
	 * new one.
	 */
	private void doStop(){
		if(mRecorder!=null){
			//in recording state
			isRecording = false;
			boolean stopped = false;
			
			try {
				if (mRecorder != null) {
					mRecorder.stop();
					stopped = true;
				}
			} catch (Throwable e) {
				// A stop right after start throws for lack of data and leaves no usable file.
				e.printStackTrace();
			} finally {
				mRecorder.release();
				mRecorder = null;
			}
			
			mHandler.removeCallbacks(mUpdateTimeTask);
			mHandler.removeCallbacks(mUpdateAmpTask);
			
			if(mCallback!=null){
				if (stopped) {
					mCallback.onRecordStop();
				} else {
					mCallback.onAudioError(AudioRecorder.ALAudioRecordErroCode.AL_AUDIO_RECORD_TYPE_ERROR_UNKONW);
				}
			}
		}
	}
}
