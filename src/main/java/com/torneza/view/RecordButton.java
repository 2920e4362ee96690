/*
 * Press-and-hold voice recorder. ACTION_DOWN starts a MediaRecorder writing AMR into a new file,
 * ACTION_UP stops it and either reports the file or deletes it, and ACTION_CANCEL or detaching
 * from the window stops it and deletes the file. The recorder, file path and start time are shared
 * between these steps, and a null recorder means nothing is being recorded.
 */
package com.torneza.view;

import android.content.Context;
import android.media.MediaRecorder;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.Button;

import com.torneza.homefolio.R;
import com.torneza.util.ToastUtil;

import java.io.File;
import java.util.UUID;

/**
 * 按住录音的按钮：按下开始录 amr，松开结束并回调文件路径和秒数，不足 1 秒的录音丢弃。
 */
public class RecordButton extends Button {
	/** 最短录音时长（毫秒） */
	private static final long MIN_DURATION = 1000;

	private MediaRecorder recorder;
	private String guid;
	private String audioPath;
	private long startTime;
	/** 常态和按下时的背景，0 表示不换背景 */
	private int normalResId;
	private int pressedResId;
	private OnFinishedRecordListener onFinishedRecordListener;

	public RecordButton(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setOnFinishedRecordListener(OnFinishedRecordListener onFinishedRecordListener) {
		this.onFinishedRecordListener = onFinishedRecordListener;
	}

	/**
	 * 设置常态和按下时的背景
	 */
	public void setBtnResIDs(int normalResId, int pressedResId) {
		this.normalResId = normalResId;
		this.pressedResId = pressedResId;
		// The normal background is applied at once. The pressed one is used only while a finger is
		// down.
		setBackgroundResource(normalResId);
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// Movement is ignored, so dragging off the button does not cancel the recording; only UP
		// or CANCEL ends it.
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			setPressedState(true);
			startRecord();
			break;
		case MotionEvent.ACTION_UP:
			setPressedState(false);
			finishRecord();
			break;
		case MotionEvent.ACTION_CANCEL:
			setPressedState(false);
			// Cancel discards whatever was recorded, without a callback.
			stopRecord();
			deleteFile();
			break;
		default:
			break;
		}
		// Returning true consumes every event, so Button's own click handling never runs; the
		// pressed state is set by hand instead.
		return true;
	}

	@Override
	protected void onDetachedFromWindow() {
		// 界面关闭时放掉录音机
		if (recorder != null) {
			stopRecord();
			deleteFile();
		}
		super.onDetachedFromWindow();
	}

	private void setPressedState(boolean pressed) {
		setPressed(pressed);
		// A pressedResId of 0 keeps the current background and changes only the pressed state.
		if (pressedResId != 0) {
			setBackgroundResource(pressed ? pressedResId : normalResId);
		}
	}

	// 开始录音，文件名为新生成的 guid
	private void startRecord() {
		// Recordings live under the app's private files/voice directory. mkdirs is harmless when
		// it already exists.
		File dir = new File(getContext().getFilesDir(), "voice");
		dir.mkdirs();
		// Each recording gets a fresh guid, which is both the file name and the id passed to the
		// callback.
		guid = UUID.randomUUID().toString();
		audioPath = new File(dir, guid + ".amr").getAbsolutePath();

		recorder = new MediaRecorder();
		recorder.setAudioSource(MediaRecorder.AudioSource.MIC);
		recorder.setOutputFormat(MediaRecorder.OutputFormat.AMR_NB);
		recorder.setAudioEncoder(MediaRecorder.AudioEncoder.AMR_NB);
		recorder.setOutputFile(audioPath);
		try {
			recorder.prepare();
			recorder.start();
			// The start time is set only after start succeeds, so the duration measures real
			// recording time.
			startTime = System.currentTimeMillis();
		} catch (Exception e) {
			// 没有录音权限或麦克风被占用
			e.printStackTrace();
			// Nulling the recorder makes the coming ACTION_UP return early, so no toast or
			// callback follows a failed start.
			recorder.release();
			recorder = null;
			deleteFile();
		}
	}

	// 结束录音并回调
	private void finishRecord() {
		if (recorder == null) {
			return;
		}
		// The duration is taken before stopping, so the time spent stopping is not counted.
		long duration = System.currentTimeMillis() - startTime;
		// Both failures show the same too-short message and remove the file.
		if (!stopRecord() || duration < MIN_DURATION) {
			deleteFile();
			ToastUtil.toast(R.string.record_too_short);
			return;
		}
		if (onFinishedRecordListener != null) {
			// Math.round rounds half up: 1600 ms gives 2 and 2500 ms gives 3. After a successful
			// callback the file is kept for the listener.
			onFinishedRecordListener.onFinishedRecord(guid, audioPath, Math.round(duration / 1000f));
		}
	}

	/**
	 * 停止并释放录音机，录到内容时返回 true
	 */
	private boolean stopRecord() {
		if (recorder == null) {
			return false;
		}
		boolean ok = true;
		try {
			recorder.stop();
		} catch (RuntimeException e) {
			// 刚开始就停止时没有录到数据
			ok = false;
		}
		// release runs even when stop failed, and the recorder is cleared so later calls return
		// false.
		recorder.release();
		recorder = null;
		return ok;
	}

	private void deleteFile() {
		if (audioPath != null) {
			new File(audioPath).delete();
		}
	}

	/**
	 * 录音完成回调
	 */
	public interface OnFinishedRecordListener {
		/**
		 * @param guid 录音的唯一标识
		 * @param audioPath 录音文件路径
		 * @param sec 录音秒数
		 */
		void onFinishedRecord(String guid, String audioPath, int sec);
	}
}
