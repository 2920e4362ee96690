package com.torneza.voice.trackvoice;

import android.content.Context;

import com.nostra13.universalimageloader.cache.disc.naming.Md5FileNameGenerator;

import java.io.File;

/**
 * 语音文件缓存：按语音 id 存在应用缓存目录的 voice 子目录下，文件名为 id 的 MD5
 */
public class DiskCache {

	private static DiskCache instance;

	private File mDir;
	private Md5FileNameGenerator mNameGenerator = new Md5FileNameGenerator();

	private DiskCache(Context context) {
		mDir = new File(context.getCacheDir(), "voice");
		mDir.mkdirs();
	}

	public static synchronized DiskCache getInstance(Context context) {
		if (instance == null) {
			instance = new DiskCache(context.getApplicationContext());
		}
		return instance;
	}

	/**
	 * 已缓存时返回本地路径，否则返回 null
	 */
	public String get(String id) {
		File file = getFile(id);
		return file.exists() ? file.getAbsolutePath() : null;
	}

	/**
	 * id 对应的缓存文件（不一定已存在），下载时写入它
	 */
	File getFile(String id) {
		return new File(mDir, mNameGenerator.generate(id));
	}

}
