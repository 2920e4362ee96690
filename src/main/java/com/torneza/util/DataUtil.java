/*
 * Network and parsing helpers: each request method calls the HttpUtil singleton and, if asked,
 * parses the JSON reply with Gson into the given class. Every failure is printed and turned into a
 * null return, so callers must check for null. getHouseNames and getBizcircleNames read GBK text
 * assets and parse them as JSON string arrays with fastjson.
 */
package com.torneza.util;

import android.content.Context;

import com.alibaba.fastjson.JSON;
import com.google.gson.Gson;

import java.io.IOException;
import java.io.InputStream;
import java.util.List;
import java.util.Map;

import org.json.JSONException;

/**
 * 数据工具类
 * 
 */
public class DataUtil {
	/**
	 * One Gson instance is shared by every getData call on this object.
	 */
	public Gson mGson = new Gson();

	/**
	 * 获取json结果
	 * 
	 * @param url
	 *            url
	 * @param params
	 *            url后参数
	 * @return json字符串
	 */
	public String getJsonResult(String url, Map<String, String> params) {
		String result = null;
		try {
			// Any exception from the request, network or otherwise, gives a null result rather
			// than an error.
			result = HttpUtil.getInstance().httpGet(url, params);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return result;
	}

	public <T> T getJsonResult(String url, Map<String, String> params, Class<T> cls) {
		T data = null;
		String json = getJsonResult(url, params);
		// A null or empty reply skips parsing, so the result stays null.
		if (!Tools.isEmpty(json)) {
			data = getData(json, cls);
		}
		return data;
	}

	/**
	 * 获取json结果
	 * 
	 * @param requestUrl
	 *            POST请求url
	 * @param params
	 *            url之后的参数
	 * @param entity
	 *            post内容
	 * @return json字符串
	 */
	public String postJsonResult(String requestUrl, Map<String, String> params, Object entity) {
		String result = null;
		try {
			result = HttpUtil.getInstance().httpPost(requestUrl, params, entity);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return result;
	}

	/**
	 * Multipart form: dataMap holds the form fields and filePath names the file sent with them.
	 */
	public String postJsonResult(String requestUrl, Map<String, String> params, Map<String, String> dataMap, String filePath) {
		String result = null;
		try {
			result = HttpUtil.getInstance().httpPost(requestUrl, params, dataMap, filePath);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return result;
	}

	public <T> T postJsonResult(String requestUrl, Map<String, String> params, Map<String, String> dataMap, String filePath, Class<T> cls) {
		T data = null;
		try {
			// Unlike the plain GET overload, the request and the parse share one try, so a failure
			// in either step gives null.
			String json = HttpUtil.getInstance().httpPost(requestUrl, params, dataMap, filePath);
			if (!Tools.isEmpty(json)) {
				data = getData(json, cls);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return data;
	}

	/**
	 * 同过JSONString获取VO
	 * 
	 * @param url
	 *            url
	 * @param params
	 *            URL之后的参数
	 * @param entity
	 *            Post传输的Entity
	 * @param cls
	 *            VO类
	 * @return VO
	 */
	public <T> T postJsonResult(String url, Map<String, String> params, Object entity, Class<T> cls) {
		T data = null;
		String json;
		try {
			json = HttpUtil.getInstance().httpPost(url, params, entity);
			if (!Tools.isEmpty(json)) {
				data = getData(json, cls);
			}
		} catch (JSONException e) {
			e.printStackTrace();
		} catch (Exception e) {
			e.printStackTrace();
		}
		return data;
	}

	/**
	 * Same flow as the Object-entity overload, but the body is sent as raw bytes.
	 */
	public <T> T postJsonResult(String url, Map<String, String> params, byte[] entity, Class<T> cls) {
		T data = null;
		String json;
		try {
			json = HttpUtil.getInstance().httpPost(url, params, entity);
			if (!Tools.isEmpty(json)) {
				data = getData(json, cls);
			}
		} catch (JSONException e) {
			e.printStackTrace();
		} catch (Exception e) {
			e.printStackTrace();
		}
		return data;
	}

	/**
	 * 将json字符串解析为对象，失败时返回null
	 * 
	 * @param json
	 * @param cls
	 * @return
	 */
	public <T> T getData(String json, Class<T> cls) {
		T data = null;
		try {
			// The text is trimmed before parsing; a parse failure is printed and returns null
			// rather than throwing.
			data = mGson.fromJson(Tools.trim(json), cls);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return data;
	}

	public <T> List<T> getListData(String json, Class<T> cls) {
		List<T> infos = null;
		try {
			// This list parser uses fastjson, not the Gson instance used by getData.
			infos = JSON.parseArray(json, cls);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return infos;
	}

	/**
	 * 查找小区名称
	 * 
	 * @param context
	 * @return
	 */
	public List<String> getHouseNames(Context context) {
		List<String> infos = null;
		try {
			InputStream is = context.getResources().getAssets().open("houseNames.txt");
			byte[] data = Tools.streamToBytes(is);
			// The asset bytes are decoded as GBK; decoding them with another charset would garble
			// non-ASCII names.
			String json = new String(data, "gbk");
			infos = getListData(json, String.class);
		} catch (IOException e) {
			e.printStackTrace();
		}
		return infos;
	}

	/**
	 * 查找商圈名称
	 * 
	 * @param context
	 * @return
	 */
	public List<String> getBizcircleNames(Context context) {
		List<String> infos = null;
		try {
			InputStream is = context.getResources().getAssets().open("bizcircle.txt");
			byte[] data = Tools.streamToBytes(is);
			String json = new String(data, "gbk");
			infos = getListData(json, String.class);
		} catch (IOException e) {
			e.printStackTrace();
		}
		return infos;
	}
}
