/*
 * Fetches home page data on a new thread, sending the stored copy first when getSucess is non-null
 * and then the web reply, whose code 0 version is saved as JSON.
 */
package com.evrelin.client.home.manager;

import com.evrelin.base.vo.HomeResult;
import com.evrelin.client.common.controller.IResultListener;
import com.evrelin.client.common.manager.BaseManager;
import com.evrelin.client.uitl.UtilGsonTransform;

/**
 * 首页
 * 
 * 
 */
public class HomeManager extends BaseManager {

	@Override
	public void onExecute(final IResultListener resultListener) {

		new Thread() {
			HomeResult result = null;
			String url = "v1.4/index.php";

			public void run() {
				try {
					result = (HomeResult) getResultLocal(url, HomeResult.class);
					if (result != null && result.getSucess() != null) {
						sendDataSuccess(result, resultListener);
					}
					result = (HomeResult) getResultWeb(url, HomeResult.class,resultListener);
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
