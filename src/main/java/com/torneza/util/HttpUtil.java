/*
 * Singleton HTTP client over HttpURLConnection that sends GET, JSON, raw-byte and multipart POST
 * requests, and downloads an update file. Each request goes through openConnection, which
 * percent-encodes the URL, sets timeouts and caller headers, and attaches the cookie string kept
 * in the app's preference factory. Each text response goes through readResponse, which merges
 * Set-Cookie headers back into that stored string before reading the body, so the cookie is shared
 * state across all requests. An error status does not throw here; its body is returned as text.
 */
package com.torneza.util;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.widget.ProgressBar;

import com.google.gson.Gson;
import com.torneza.homefolio.MyApplication;
import com.torneza.itf.ISharedPreferencesFactory;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.net.HttpCookie;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

/**
 * 网络请求工具类（单例）
 * <p>
 * Map参数是请求头；登录后服务器设置的Cookie保存在SharedPreferences中，之后的每个请求都带上。
 */
public class HttpUtil {

	/**
	 * Timeouts are in milliseconds: 15 s to connect and 30 s between reads.
	 */
	private static final int CONNECT_TIMEOUT = 15 * 1000;
	private static final int READ_TIMEOUT = 30 * 1000;
	private static final String CHARSET = "UTF-8";
	/** URL中可以原样出现的字符 */
	private static final String URL_LEGAL_CHARS = "ABCDEFGHIJKLMNOPQRSTUVWXYZabcdefghijklmnopqrstuvwxyz0123456789-._~:/?#[]@!$&'()*+,;=";
	/**
	 * Upper-case digits, so encoded bytes come out as %E4 rather than %e4.
	 */
	private static final char[] HEX = "0123456789ABCDEF".toCharArray();

	/**
	 * Created eagerly when the class loads. The one Gson instance is reused for every JSON body.
	 */
	private static HttpUtil instance = new HttpUtil();

	private Gson mGson = new Gson();

	private HttpUtil() {
	}

	public static HttpUtil getInstance() {
		return instance;
	}

	/**
	 * GET请求
	 * 
	 * @param url
	 *            url
	 * @param headers
	 *            请求头
	 * @return 返回内容
	 */
	public String httpGet(String url, Map<String, String> headers) throws IOException {
		HttpURLConnection conn = openConnection(url, headers);
		conn.setRequestMethod("GET");
		return readResponse(conn);
	}

	/**
	 * POST请求，entity转成json发送
	 */
	public String httpPost(String url, Map<String, String> headers, Object entity) throws Exception {
		// A byte[] argument binds to the more specific byte[] overload instead of being serialized
		// by Gson. Anything else becomes a UTF-8 JSON body.
		return post(url, headers, "application/json;charset=UTF-8", mGson.toJson(entity).getBytes(CHARSET));
	}

	/**
	 * POST请求，直接发送字节
	 */
	public String httpPost(String url, Map<String, String> headers, byte[] entity) throws Exception {
		return post(url, headers, "application/octet-stream", entity);
	}

	/**
	 * POST请求（multipart），表单字段加一个文件（字段名file）
	 * 
	 * @param form
	 *            表单字段
	 * @param filePath
	 *            文件路径
	 */
	public String httpPost(String url, Map<String, String> headers, Map<String, String> form, String filePath) throws IOException {
		// The boundary is "----" followed by the 32 hex digits of a random UUID.
		String boundary = "----" + UUID.randomUUID().toString().replace("-", "");
		HttpURLConnection conn = openConnection(url, headers);
		conn.setRequestMethod("POST");
		conn.setDoOutput(true);
		conn.setRequestProperty("Content-Type", "multipart/form-data; boundary=" + boundary);

		OutputStream out = conn.getOutputStream();
		try {
			// form must not be null; an empty map sends only the file part. Each field is written
			// as its own part, before the file.
			for (Map.Entry<String, String> entry : form.entrySet()) {
				out.write(("--" + boundary + "\r\n").getBytes(CHARSET));
				out.write(("Content-Disposition: form-data; name=\"" + entry.getKey() + "\"\r\n\r\n").getBytes(CHARSET));
				out.write((entry.getValue() + "\r\n").getBytes(CHARSET));
			}
			File file = new File(filePath);
			out.write(("--" + boundary + "\r\n").getBytes(CHARSET));
			out.write(("Content-Disposition: form-data; name=\"file\"; filename=\"" + file.getName() + "\"\r\n").getBytes(CHARSET));
			out.write("Content-Type: application/octet-stream\r\n\r\n".getBytes(CHARSET));
			// The file is streamed in 4096-byte chunks rather than loaded whole. A missing path
			// throws FileNotFoundException after the form parts have already been written.
			InputStream in = new FileInputStream(file);
			try {
				byte[] buffer = new byte[4096];
				int len;
				while ((len = in.read(buffer)) != -1) {
					out.write(buffer, 0, len);
				}
			} finally {
				in.close();
			}
			// The closing delimiter ends with "--" and must follow the file bytes.
			out.write(("\r\n--" + boundary + "--\r\n").getBytes(CHARSET));
		} finally {
			out.close();
		}
		return readResponse(conn);
	}

	/**
	 * 下载文件（在后台线程调用），进度更新到pb，并给handler发消息3（percent、currentLength、totalLength）
	 * 
	 * @return 下载好的文件
	 */
	public File downfile(String url, ProgressBar pb, Handler handler) throws IOException {
		HttpURLConnection conn = openConnection(url, null);
		conn.setRequestMethod("GET");
		// Unlike the text requests, a non-200 status throws here, before any file is opened.
		int code = conn.getResponseCode();
		if (code != HttpURLConnection.HTTP_OK) {
			throw new IOException("HTTP " + code + ": " + url);
		}
		// getContentLength returns -1 when the server sends no length; in that case the progress
		// bar's maximum is left unchanged.
		int totalLength = conn.getContentLength();
		if (totalLength > 0) {
			pb.setMax(totalLength);
		}

		Context context = MyApplication.getInstance();
		File dir = context.getExternalCacheDir();
		if (dir == null) {
			dir = context.getCacheDir();
		}
		// The name is the same every time, so a new download overwrites the previous file. The
		// internal cache is used when external storage is unavailable.
		File file = new File(dir, context.getPackageName() + ".apk");

		InputStream in = conn.getInputStream();
		OutputStream out = new FileOutputStream(file);
		try {
			byte[] buffer = new byte[8192];
			int len;
			int currentLength = 0;
			int lastPercent = -1;
			while ((len = in.read(buffer)) != -1) {
				out.write(buffer, 0, len);
				currentLength += len;
				pb.setProgress(currentLength);
				// The product is taken in long: at 30,000,000 bytes, currentLength * 100 is
				// 3,000,000,000, which would overflow int. For example, 1,500,000 of 6,000,000
				// bytes gives 25.
				int percent = totalLength > 0 ? (int) (currentLength * 100L / totalLength) : 0;
				// 百分比变了才通知（不知道总长度时每次都通知）
				if (percent != lastPercent || totalLength <= 0) {
					lastPercent = percent;
					// The what code 3 and the Bundle keys are the contract with the caller's
					// Handler, which receives the message on its own thread.
					Message msg = handler.obtainMessage(3);
					Bundle bundle = new Bundle();
					bundle.putString("percent", percent + "%");
					bundle.putInt("currentLength", currentLength);
					bundle.putInt("totalLength", totalLength);
					msg.setData(bundle);
					handler.sendMessage(msg);
				}
			}
		} finally {
			in.close();
			out.close();
		}
		return file;
	}

	private String post(String url, Map<String, String> headers, String contentType, byte[] entity) throws IOException {
		HttpURLConnection conn = openConnection(url, headers);
		conn.setRequestMethod("POST");
		conn.setDoOutput(true);
		conn.setRequestProperty("Content-Type", contentType);
		// Getting the output stream sends the request line and headers. The status is read later,
		// in readResponse.
		OutputStream out = conn.getOutputStream();
		try {
			out.write(entity);
		} finally {
			out.close();
		}
		return readResponse(conn);
	}

	/**
	 * 建立连接：设置请求头，带上保存的Cookie
	 */
	private HttpURLConnection openConnection(String url, Map<String, String> headers) throws IOException {
		// encodeUrl runs first, so callers may pass raw Chinese text or spaces in the URL.
		HttpURLConnection conn = (HttpURLConnection) new URL(encodeUrl(url)).openConnection();
		conn.setConnectTimeout(CONNECT_TIMEOUT);
		conn.setReadTimeout(READ_TIMEOUT);
		if (headers != null) {
			for (Map.Entry<String, String> entry : headers.entrySet()) {
				conn.setRequestProperty(entry.getKey(), entry.getValue());
			}
		}
		// Caller headers are applied first, so a stored cookie replaces any "Cookie" entry passed
		// in headers.
		String cookie = MyApplication.getInstance().sharedPreferencesFactory.getCookie();
		if (!Tools.isEmpty(cookie)) {
			conn.setRequestProperty("Cookie", cookie);
		}
		return conn;
	}

	/**
	 * 读取返回内容（出错时读错误流），并保存服务器设置的Cookie
	 */
	private String readResponse(HttpURLConnection conn) throws IOException {
		// getResponseCode completes the exchange. Cookies are saved before the body is read, so an
		// error response can still update the stored session.
		int code = conn.getResponseCode();
		saveCookie(conn);
		// For statuses of 400 and above the body is on the error stream, which may be null when
		// the server sent none; that case yields "".
		InputStream in = code >= 400 ? conn.getErrorStream() : conn.getInputStream();
		if (in == null) {
			return "";
		}
		// streamToBytes closes the stream. The body is decoded as UTF-8 whatever charset the
		// response declares.
		return new String(Tools.streamToBytes(in), CHARSET);
	}

	/**
	 * 把Set-Cookie合并到保存的Cookie（name=value; name2=value2）
	 */
	private void saveCookie(HttpURLConnection conn) {
		ISharedPreferencesFactory sp = MyApplication.getInstance().sharedPreferencesFactory;
		Map<String, String> cookies = null;
		// The status line appears in getHeaderFields under a null key. equalsIgnoreCase(null) is
		// false, so that entry is skipped.
		for (Map.Entry<String, List<String>> header : conn.getHeaderFields().entrySet()) {
			if (!"Set-Cookie".equalsIgnoreCase(header.getKey())) {
				continue;
			}
			// The stored cookie is parsed at most once, and only when a Set-Cookie header exists;
			// without one nothing is written back.
			if (cookies == null) {
				cookies = parseCookie(sp.getCookie());
			}
			for (String value : header.getValue()) {
				try {
					// Example: stored "a=1; b=2" with Set-Cookie "b=3" gives "a=1; b=3", and a
					// later "a=x; Max-Age=0" leaves "b=3". A malformed value throws
					// IllegalArgumentException, and only that value is skipped.
					for (HttpCookie cookie : HttpCookie.parse(value)) {
						// 过期或值为空的表示删除
						if (cookie.hasExpired() || Tools.isEmpty(cookie.getValue())) {
							cookies.remove(cookie.getName());
						} else {
							cookies.put(cookie.getName(), cookie.getValue());
						}
					}
				} catch (IllegalArgumentException e) {
					e.printStackTrace();
				}
			}
		}
		if (cookies != null) {
			StringBuilder sb = new StringBuilder();
			for (Map.Entry<String, String> entry : cookies.entrySet()) {
				if (sb.length() > 0) {
					sb.append("; ");
				}
				sb.append(entry.getKey()).append("=").append(entry.getValue());
			}
			sp.setCookie(sb.toString());
		}
	}

	private Map<String, String> parseCookie(String cookie) {
		// LinkedHashMap keeps the stored order, and replacing a value keeps that name in its
		// original position.
		Map<String, String> cookies = new LinkedHashMap<String, String>();
		// A null or empty stored string yields one empty piece with no '=', so the map starts
		// empty.
		for (String pair : Tools.trim(cookie).split(";")) {
			int index = pair.indexOf('=');
			// index > 0 skips pieces with no '=' or an empty name. The split is at the first '='
			// only, so "t=a=b" keeps the value "a=b".
			if (index > 0) {
				cookies.put(pair.substring(0, index).trim(), pair.substring(index + 1).trim());
			}
		}
		return cookies;
	}

	/**
	 * 像手机的网络库一样，把URL中不能出现的字符（中文、空格等）按UTF-8编码成%XX；已有的%XX和/?&=等保持不变
	 */
	private static String encodeUrl(String url) throws UnsupportedEncodingException {
		StringBuilder sb = new StringBuilder();
		int i = 0;
		while (i < url.length()) {
			// Works by code point, so a character outside the BMP is encoded from both of its
			// surrogate chars as one UTF-8 sequence.
			int c = url.codePointAt(i);
			int count = Character.charCount(c);
			// When this test passes, only the '%' is appended here; the two hex digits are copied
			// on the next passes by the legal-character branch. A '%' that fails the test reaches
			// the last branch and becomes %25.
			if (c == '%' && i + 2 < url.length() && isHex(url.charAt(i + 1)) && isHex(url.charAt(i + 2))) {
				sb.append('%');
			} else if (c < 128 && URL_LEGAL_CHARS.indexOf(c) >= 0) {
				sb.append((char) c);
			} else {
				// Example: a space becomes %20, and 中 becomes its three UTF-8 bytes, %E4%B8%AD.
				for (byte b : url.substring(i, i + count).getBytes(CHARSET)) {
					// Bytes are signed, so the 0xF mask removes sign extension after the shift.
					// Byte 0xE4 (-28) gives indices 14 and 4, which is "E4".
					sb.append('%').append(HEX[(b >> 4) & 0xF]).append(HEX[b & 0xF]);
				}
			}
			i += count;
		}
		return sb.toString();
	}

	private static boolean isHex(char c) {
		return (c >= '0' && c <= '9') || (c >= 'a' && c <= 'f') || (c >= 'A' && c <= 'F');
	}
}
