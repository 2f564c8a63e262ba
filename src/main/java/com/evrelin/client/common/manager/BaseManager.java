/*
 * Base for data managers. ActionController calls init with the activity and params, then
 * onExecute, which in subclasses such as NearManager starts a worker thread. getResultWeb does the
 * blocking form POST and JSON parse on that thread and reports its own errors; sendDataSuccess and
 * sendDataFailure deliver results, and every callback goes through a handler on the main looper so
 * listeners run on the UI thread. getResultLocal and setResultLocal keep one cache file per path
 * under AppData.filePath.
 */
package com.evrelin.client.common.manager;

import android.os.Handler;
import android.os.Looper;

import com.evrelin.base.CBaseResult;
import com.evrelin.client.common.activity.BaseActivity;
import com.evrelin.client.common.constant.AppData;
import com.evrelin.client.common.constant.ServiceCodes;
import com.evrelin.client.common.controller.IResultListener;
import com.evrelin.client.uitl.UtilFileManage;
import com.evrelin.client.uitl.UtilGsonTransform;
import com.evrelin.client.uitl.UtilHttp;

import java.io.IOException;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Map;

/**
 * 数据请求的基类：子类在 onExecute 中用自己的线程取数据，结果经 sendDataSuccess / sendDataFailure 回到主线程。
 */
public abstract class BaseManager {

	protected BaseActivity activity;
	/** 请求参数，android:type 只给 manager 自己看，不发给服务器 */
	protected Map<String, String> params = new HashMap<String, String>();
	/**
	 * Bound to the main looper whichever thread builds the manager, so posted callbacks run on the
	 * UI thread.
	 */
	private Handler handler = new Handler(Looper.getMainLooper());

	public void init(BaseActivity activity, Map<String, String> params) {
		this.activity = activity;
		if (params != null) {
			// Copying keeps later changes by the caller away from a request in flight; a null
			// argument keeps the empty default map.
			this.params = new HashMap<String, String>(params);
		}
	}

	public abstract void onExecute(IResultListener resultListener);

	/**
	 * 以表单 POST 参数到 SERVICE_HOST_OPEN_FIRE + url，把返回的 JSON 转成 clazz；出错时告诉 listener 并返回 null
	 */
	public CBaseResult getResultWeb(String url, Class<? extends CBaseResult> clazz,
			final IResultListener listener) {
		try {
			HttpURLConnection conn = (HttpURLConnection) new URL(ServiceCodes.SERVICE_HOST_OPEN_FIRE + url)
					.openConnection();
			conn.setConnectTimeout(15000);
			conn.setReadTimeout(15000);
			conn.setDoOutput(true);
			conn.setRequestMethod("POST");
			conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded; charset=UTF-8");
			StringBuilder sb = new StringBuilder();
			for (Map.Entry<String, String> e : params.entrySet()) {
				// Null values are left out, so a missing field is absent from the body rather than
				// sent as the text null.
				if (e.getValue() == null || e.getKey().equals("android:type")) {
					continue;
				}
				if (sb.length() > 0) {
					sb.append('&');
				}
				// Keys and values are URL-encoded as UTF-8, so spaces become plus signs and each
				// pair is joined as key=value.
				sb.append(URLEncoder.encode(e.getKey(), "UTF-8")).append('=')
						.append(URLEncoder.encode(e.getValue(), "UTF-8"));
			}
			OutputStream os = conn.getOutputStream();
			os.write(sb.toString().getBytes("UTF-8"));
			os.close();
			final int status = conn.getResponseCode();
			// Any status other than 200 counts as a server error, including other 2xx codes.
			if (status != HttpURLConnection.HTTP_OK) {
				post(new Runnable() {
					public void run() {
						listener.onServerError("服务器异常(" + status + ")");
					}
				}, listener);
				return null;
			}
			String json = UtilHttp.changeInputStream2String(conn.getInputStream());
			CBaseResult result = (CBaseResult) UtilGsonTransform.fromJson(json, clazz);
			// A null parse becomes an exception, so the generic catch reports it as a parse error.
			if (result == null) {
				throw new IllegalStateException("empty answer");
			}
			return result;
		} catch (MalformedURLException e) {
			post(new Runnable() {
				public void run() {
					listener.onUrlError();
				}
			}, listener);
		} catch (IOException e) {
			post(new Runnable() {
				public void run() {
					listener.onConnectionError();
				}
			}, listener);
		} catch (Exception e) {
			post(new Runnable() {
				public void run() {
					listener.onServerError("数据解析错误");
				}
			}, listener);
		}
		return null;
	}

	/** 取本地缓存的上一次结果，没有时返回 null */
	public CBaseResult getResultLocal(String url, Class<? extends CBaseResult> clazz) {
		String json = UtilFileManage.readSDData(AppData.filePath, cacheName(url));
		return (CBaseResult) UtilGsonTransform.fromJson(json, clazz);
	}

	public void setResultLocal(String url, String json) {
		UtilFileManage.writeSDData(AppData.filePath, cacheName(url), json);
	}

	private String cacheName(String url) {
		// Every character other than letters, digits and dots becomes an underscore, so a/b?x=1 is
		// stored as cache_a_b_x_1.
		return "cache_" + url.replaceAll("[^A-Za-z0-9.]", "_");
	}

	public void sendDataSuccess(final CBaseResult result, final IResultListener listener) {
		post(new Runnable() {
			public void run() {
				listener.onSuccess(result);
			}
		}, listener);
	}

	public void sendDataFailure(final CBaseResult result, final IResultListener listener) {
		post(new Runnable() {
			public void run() {
				// msg is read on the main thread; BaseResultListener replaces a null msg with a
				// default tip.
				listener.onFailure(result.getMsg());
			}
		}, listener);
	}

	private void post(Runnable r, IResultListener listener) {
		// With no listener nothing is posted, so results are dropped.
		if (listener != null) {
			handler.post(r);
		}
	}

}
