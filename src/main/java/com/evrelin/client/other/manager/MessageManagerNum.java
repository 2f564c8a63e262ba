/*
 * Fetches the unread message count on a background thread and parses it into MessageNumResult.
 * Code 0 is sent as success and other codes as failure.
 */
package com.evrelin.client.other.manager;

import com.evrelin.base.vo.MessageNumResult;
import com.evrelin.client.common.controller.IResultListener;
import com.evrelin.client.common.manager.BaseManager;

/**
 * 未读消息数
 */
public class MessageManagerNum extends BaseManager {

	@Override
	public void onExecute(final IResultListener resultListener) {
		new Thread() {
			String url = "v1.3/message.php";
			MessageNumResult result = null;

			@Override
			public void run() {
				// If getResultWeb returns null, the listener gets no call from this thread.
				result = (MessageNumResult) getResultWeb(url, MessageNumResult.class, resultListener);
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
