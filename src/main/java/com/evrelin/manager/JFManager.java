/*
 * Fetches the user's points on a new background thread and parses the answer as JFData. Code 0
 * goes to sendDataSuccess and any other code to sendDataFailure. If getResultWeb returns null,
 * neither callback is made here.
 */
package com.evrelin.manager;

import com.evrelin.base.vo.JFData;
import com.evrelin.client.common.controller.IResultListener;
import com.evrelin.client.common.manager.BaseManager;

/**
 * 我的积分
 */
public class JFManager extends BaseManager {

	@Override
	public void onExecute(final IResultListener resultListener) {
		new Thread() {
			String url = "points.php";
			JFData result = null;

			@Override
			public void run() {
				// The cast relies on getResultWeb having built the object from JFData.class, the
				// class passed just before it.
				result = (JFData) getResultWeb(url, JFData.class, resultListener);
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
