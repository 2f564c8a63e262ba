/*
 * Calls users.php on a background thread and parses the reply into LoginResult. It serves both
 * login and the GetInfoController refresh. Code 0 is success and other codes are failure.
 */
package com.evrelin.client.other.manager;

import com.evrelin.base.vo.LoginResult;
import com.evrelin.client.common.controller.IResultListener;
import com.evrelin.client.common.manager.BaseManager;

/**
 * 登录和取用户信息（users.php）
 */
public class LoginManager extends BaseManager {

	@Override
	public void onExecute(final IResultListener resultListener) {
		new Thread() {
			String url = "users.php";
			LoginResult result = null;

			@Override
			public void run() {
				// The cast holds because LoginResult.class is the type requested from
				// getResultWeb.
				result = (LoginResult) getResultWeb(url, LoginResult.class, resultListener);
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
