/*
 * Posts the phone binding request on a background thread and parses the reply as a plain
 * CBaseResult. Code 0 goes to sendDataSuccess and any other non-null result to sendDataFailure.
 */
package com.evrelin.client.other.manager;

import com.evrelin.base.CBaseResult;
import com.evrelin.client.common.constant.ServiceCodes;
import com.evrelin.client.common.controller.IResultListener;
import com.evrelin.client.common.manager.BaseManager;

/**
 * 绑定手机号（v1.3/users.php）
 */
public class BindPhoneManager extends BaseManager {

	@Override
	public void onExecute(final IResultListener resultListener) {
		new Thread() {
			String url = ServiceCodes.SERVICE_PATH_TO_LOGIN_13;
			CBaseResult result = null;

			@Override
			public void run() {
				result = getResultWeb(url, CBaseResult.class, resultListener);
				if (result != null) {
					// 0 is the only code treated as success; every other value, negative ones
					// included, counts as failure.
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
