package com.torneza.voice;

import android.media.MediaPlayer;

/**
 * 语音播放：用 MediaPlayer 播放本地语音文件，播放新的一段前先停掉正在放的，放完即释放
 */
public class VoicePlayer {

	private MediaPlayer mPlayer;

	public void play(String path) {
		stop();
		mPlayer = new MediaPlayer();
		mPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {

			@Override
			public void onCompletion(MediaPlayer mp) {
				if (mp == mPlayer) {
					stop();
				}
			}
		});
		try {
			mPlayer.setDataSource(path);
			mPlayer.prepare();
			mPlayer.start();
		} catch (Exception e) {
			// 文件不存在或格式不对时不播放
			e.printStackTrace();
			stop();
		}
	}

	private void stop() {
		if (mPlayer != null) {
			mPlayer.release();
			mPlayer = null;
		}
	}

}
