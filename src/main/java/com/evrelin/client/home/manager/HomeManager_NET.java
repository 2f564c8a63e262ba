/*
 * Fetches home page data from the web only, on a new thread, yet still saves a code 0 reply as the
 * stored copy that HomeManager reads for the same url.
 */
package com.evrelin.client.home.manager;

import com.evrelin.base.vo.HomeResult;
import com.evrelin.client.common.controller.IResultListener;
import com.evrelin.client.common.manager.BaseManager;
import com.evrelin.client.uitl.UtilGsonTransform;

/**
 * 首页 只从网络获取
 * 
 * 
 */
public class HomeManager_NET extends BaseManager {

	@Override
	public void onExecute(final IResultListener resultListener) {

		new Thread() {
			HomeResult result = null;
			String url = "v1.4/index.php";

			public void run() {
				try {
					result = (HomeResult) getResultWeb(url, HomeResult.class, resultListener);
					// The reply is held for one second before any result is sent, whatever its
					// outcome.
					Thread.sleep(1000);
					if (result != null) {
						if (result.getCode() == 0) {
							sendDataSuccess(result, resultListener);
							setResultLocal(url, UtilGsonTransform.toJson(result));
						} else {
							sendDataFailure(result, resultListener);
						}
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			};
		}.start();

	}
}
