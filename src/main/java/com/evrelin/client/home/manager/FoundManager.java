/*
 * Fetches FoundData on a new thread, first from the copy stored for the url, sent only when it has
 * success data, then from the web; a code 0 web reply is sent as success and saved as JSON, any
 * other code as failure.
 */
package com.evrelin.client.home.manager;

import com.evrelin.base.vo.found.FoundData;
import com.evrelin.client.common.controller.IResultListener;
import com.evrelin.client.common.manager.BaseManager;
import com.evrelin.client.uitl.UtilGsonTransform;

/**
 * 发现
 * 
 */
public class FoundManager extends BaseManager {
	@Override
	public void onExecute(final IResultListener resultListener) {
		
		new Thread() {
			
			String url = "v1.4/found.php";
			FoundData result = null;

			@Override
			public void run() {
				result = (FoundData) getResultLocal(url, FoundData.class);
				if (result != null && result.getSuccess() != null) {
					sendDataSuccess(result, resultListener);
				}
				result = (FoundData) getResultWeb(url, FoundData.class, resultListener);
				if (result != null) {
					if (result.getCode() == 0) {
						sendDataSuccess(result, resultListener);
						setResultLocal(url, UtilGsonTransform.toJson(result));
					} else {
						sendDataFailure(result, resultListener);
					}
				}
			}
		}.start();
	}
}
