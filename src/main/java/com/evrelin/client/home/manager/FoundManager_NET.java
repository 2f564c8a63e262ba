/*
 * Fetches FoundData from the web only, on a new thread; code 0 is sent as success, any other code
 * as failure, and nothing is read from or written to local storage.
 */
package com.evrelin.client.home.manager;

import com.evrelin.base.vo.found.FoundData;
import com.evrelin.client.common.controller.IResultListener;
import com.evrelin.client.common.manager.BaseManager;

public class FoundManager_NET extends BaseManager {
	@Override
	public void onExecute(final IResultListener resultListener) {
		new Thread() {
			String url = "v1.4/found.php";
			FoundData result = null;

			@Override
			public void run() {
				result = (FoundData) getResultWeb(url, FoundData.class, resultListener);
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
