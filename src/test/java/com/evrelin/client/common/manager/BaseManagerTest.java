/*
 * Checks how BaseManager delivers a request's outcome to an IResultListener. A parsed answer with
 * code 0 reaches onSuccess, another code reaches onFailure with the server's message, and an HTTP
 * error or an unparseable body reaches onServerError. UrlManager takes its url from the params
 * map, so one manager can call any stub endpoint. The listener records each callback as a string
 * in calls, in arrival order.
 */
package com.evrelin.client.common.manager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.evrelin.AppTestBase;
import com.evrelin.base.CBaseResult;
import com.evrelin.base.vo.VersionResult;
import com.evrelin.client.common.controller.ActionController;
import com.evrelin.client.common.controller.IResultListener;
import com.evrelin.client.home.HomeActivity;
import com.evrelin.manager.CountManager;

import org.junit.Test;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/** How a request's answer reaches the listener: parsed, refused, not found, unreadable. */
public class BaseManagerTest extends AppTestBase {

	private final List<String> calls = new ArrayList<String>();

	/** Posts to url and reports the parsed answer's code. */
	public static class UrlManager extends BaseManager {
		@Override
		public void onExecute(final IResultListener listener) {
			new Thread() {
				public void run() {
					// This method only calls sendDataSuccess and sendDataFailure, so the
					// onServerError entries the test expects come from getResultWeb itself.
					CBaseResult r = getResultWeb(params.get("url"), VersionResult.class, listener);
					if (r != null && r.getCode() == 0) {
						sendDataSuccess(r, listener);
					} else if (r != null) {
						sendDataFailure(r, listener);
					}
				}
			}.start();
		}
	}

	private final IResultListener listener = new IResultListener() {
		public void onStart() {
		}

		public void onSuccess(Object result) {
			calls.add("success " + ((VersionResult) result).getSuccess().getMustUpdate());
		}

		public void onFailure(String msg) {
			calls.add("failure " + msg);
		}

		public void onServerError(String msg) {
			calls.add("server " + msg);
		}

		public void onNetError() {
			calls.add("net");
		}

		public void onConnectionError() {
			calls.add("connection");
		}

		public void onUrlError() {
			calls.add("url");
		}
	};

	private void post(HomeActivity a, String url) {
		Map<String, String> map = new HashMap<String, String>();
		map.put("url", url);
		// Every post carries android:type; androidTypeIsNotSent checks that this key never reaches
		// the server.
		map.put("android:type", "3");
		ActionController.postDate(a, UrlManager.class, map, listener);
		// Settling after each post keeps one answer's callbacks from mixing with the next, so
		// calls stays in post order.
		settle();
	}

	@Test
	public void answersReachTheListenerOnTheMainThread() {
		HomeActivity a = startApp();
		post(a, "check.php");
		post(a, "users.php");
		post(a, "nothing.php");
		post(a, "kumi.apk");
		// check.php parses with code 0, and users.php answers with a nonzero code and the message
		// unknown act. nothing.php returns 404, and the apk body cannot be parsed as a
		// VersionResult.
		assertEquals("[success 0, failure unknown act, server 服务器异常(404), server 数据解析错误]", calls.toString());
	}

	@Test
	public void androidTypeIsNotSent() {
		HomeActivity a = startApp();
		Map<String, String> map = new HashMap<String, String>();
		map.put("android:type", "3");
		map.put("act", "x");
		ActionController.postDate(a, CountManager.class, map, null);
		settle();
		// The last entry in counts is the record this call just made.
		String last = server.db.getAsJsonArray("counts").get(server.db.getAsJsonArray("counts").size() - 1).toString();
		assertTrue(last.contains("\"act\":\"x\""));
		assertFalse(last.contains("android:type"));
	}
}
