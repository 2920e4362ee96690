package com.torneza.voice.trackvoice;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.torneza.util.UriUtil;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * 语音下载：后台按 id 从语音服务器（UriUtil.VOICE_DOMAIN + id）GET 语音文件存入 DiskCache，
 * 依次下载，结果在主线程回调
 */
public class Network {

	/**
	 * 下载结果，id 为 addNetwork 传入的语音 id
	 */
	public interface DownloadCallBack {
		void onDownloadSuccess(String path, String id);

		void onDownloadError(String id);
	}

	private static Network instance;

	private DiskCache mDiskCache;
	private Handler mHandler = new Handler(Looper.getMainLooper());
	private ExecutorService mExecutor = Executors.newSingleThreadExecutor();

	private Network(Context context) {
		mDiskCache = DiskCache.getInstance(context);
	}

	public static synchronized Network getInstance(Context context) {
		if (instance == null) {
			instance = new Network(context.getApplicationContext());
		}
		return instance;
	}

	public void addNetwork(final String id, final DownloadCallBack callBack) {
		mExecutor.execute(new Runnable() {

			@Override
			public void run() {
				// 排队期间可能已被前一个请求下载好
				String cached = mDiskCache.get(id);
				final String path = cached != null ? cached : download(id);
				mHandler.post(new Runnable() {

					@Override
					public void run() {
						if (path != null) {
							callBack.onDownloadSuccess(path, id);
						} else {
							callBack.onDownloadError(id);
						}
					}
				});
			}
		});
	}

	/**
	 * 先写临时文件，下载完整后再改名，缓存里不会出现半个文件；失败返回 null
	 */
	private String download(String id) {
		File file = mDiskCache.getFile(id);
		File tmp = new File(file.getPath() + ".tmp");
		HttpURLConnection conn = null;
		try {
			conn = (HttpURLConnection) new URL(UriUtil.VOICE_DOMAIN + id)
					.openConnection();
			conn.setConnectTimeout(15000);
			conn.setReadTimeout(15000);
			if (conn.getResponseCode() != HttpURLConnection.HTTP_OK) {
				return null;
			}
			InputStream in = conn.getInputStream();
			OutputStream out = new FileOutputStream(tmp);
			try {
				byte[] buffer = new byte[8192];
				int len;
				while ((len = in.read(buffer)) != -1) {
					out.write(buffer, 0, len);
				}
			} finally {
				out.close();
				in.close();
			}
			return tmp.renameTo(file) ? file.getAbsolutePath() : null;
		} catch (IOException e) {
			e.printStackTrace();
			tmp.delete();
			return null;
		} finally {
			if (conn != null) {
				conn.disconnect();
			}
		}
	}

}
