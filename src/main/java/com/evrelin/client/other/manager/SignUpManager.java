/*
 * Posts an activity sign-up on a background thread and parses only the base result. Code 0 is
 * success; other codes go to sendDataFailure, which reaches SignUpController's error path.
 */
package com.evrelin.client.other.manager;

import com.evrelin.base.CBaseResult;
import com.evrelin.client.common.controller.IResultListener;
import com.evrelin.client.common.manager.BaseManager;

/**
 * 活动报名
 */
public class SignUpManager extends BaseManager {

	@Override
	public void onExecute(final IResultListener resultListener) {
		new Thread() {
			String url = "regarticle.php";
			CBaseResult result = null;

			@Override
			public void run() {
				result = getResultWeb(url, CBaseResult.class, resultListener);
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
