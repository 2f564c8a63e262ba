/*
 * Fetches the article list on a new thread, first from the copy stored locally for the url and
 * then from the web, saving each code 0 web reply as JSON for the next call.
 */
package com.evrelin.client.home.manager;

import com.evrelin.base.vo.AcResult;
import com.evrelin.client.common.controller.IResultListener;
import com.evrelin.client.common.manager.BaseManager;
import com.evrelin.client.uitl.UtilGsonTransform;

/**
 * 活动（ac-->Activity）
 * 
 */
public class AcManager extends BaseManager {
	@Override
	public void onExecute(final IResultListener resultListener) {
		new Thread() {
			String url = "v1.4/articlelist.php";
			AcResult result = null;

			@Override
			public void run() {
				result = (AcResult) getResultLocal(url, AcResult.class);
				// When the stored copy has success data, success is sent twice: once for it and
				// once more for a good web reply.
				if (result != null && result.getSuccess() != null) {
					sendDataSuccess(result, resultListener);
				}
				result = (AcResult) getResultWeb(url, AcResult.class, resultListener);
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
