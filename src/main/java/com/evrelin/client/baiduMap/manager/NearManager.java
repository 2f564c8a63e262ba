/*
 * Fetches nearby activities on a background thread: getResultWeb posts the manager params to the
 * near path and parses an AcResult. Code 0 goes to onSuccess and any other code to onFailure; a
 * null result means getResultWeb has already reported the error, so nothing more is sent.
 */
package com.evrelin.client.baiduMap.manager;

import com.evrelin.base.vo.AcResult;
import com.evrelin.client.common.constant.ServiceCodes;
import com.evrelin.client.common.controller.IResultListener;
import com.evrelin.client.common.manager.BaseManager;

/**
 * 附近的活动，只从网络获取
 */
public class NearManager extends BaseManager {

	@Override
	public void onExecute(final IResultListener resultListener) {
		new Thread() {
			AcResult result = null;

			@Override
			public void run() {
				result = (AcResult) getResultWeb(ServiceCodes.SERVICE_PATH_TO_NEAR, AcResult.class, resultListener);
				if (result != null) {
					if (result.getCode() == 0) {
						sendDataSuccess(result, resultListener);
					} else {
						sendDataFailure(result, resultListener);
					}
				}
			}
		}.start();
	}
}
