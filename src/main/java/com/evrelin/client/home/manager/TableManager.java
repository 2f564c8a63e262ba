/*
 * Fetches the AcResult that TableFragment pages through, from the web only on a new thread: code 0
 * is sent as success, any other code as failure, and nothing is stored.
 */
package com.evrelin.client.home.manager;

import com.evrelin.base.vo.AcResult;
import com.evrelin.client.common.controller.IResultListener;
import com.evrelin.client.common.manager.BaseManager;

/**
 * 发现栏目
 * 
 * 
 */
public class TableManager extends BaseManager {

	@Override
	public void onExecute(final IResultListener resultListener) {

		new Thread() {
			String url = "/v1.4/tabelinfo.php";
			AcResult result = null;

			@Override
			public void run() {

				result = (AcResult) getResultWeb(url, AcResult.class, resultListener);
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
