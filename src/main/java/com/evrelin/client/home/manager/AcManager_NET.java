/*
 * Fetches the article list from the web only, on a new thread, sending success for code 0 and
 * failure for any other code; a null reply sends nothing here and nothing is stored.
 */
package com.evrelin.client.home.manager;

import com.evrelin.base.vo.AcResult;
import com.evrelin.client.common.controller.IResultListener;
import com.evrelin.client.common.manager.BaseManager;

/**
 * 活动NET，只从网络获取（ac-->Activity）
 * 
 */
public class AcManager_NET extends BaseManager {
	@Override
	public void onExecute(final IResultListener resultListener) {
		
		new Thread() {
			String url = "v1.4/articlelist.php";
			AcResult result = null;

			@Override
			public void run() {
				result = (AcResult) getResultWeb(url, AcResult.class,
						resultListener);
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
