/*
 * Checks for a new version on a background thread and parses the reply into VersionResult. Code 0
 * is success and other codes are failure. SettingActivity then decides from the payload's URL
 * whether a new version is actually there.
 */
package com.evrelin.client.other.manager;

import com.evrelin.base.vo.VersionResult;
import com.evrelin.client.common.constant.ServiceCodes;
import com.evrelin.client.common.controller.IResultListener;
import com.evrelin.client.common.manager.BaseManager;

/**
 * 检查更新
 */
public class VersionManager extends BaseManager {

	@Override
	public void onExecute(final IResultListener resultListener) {
		new Thread() {
			String url = ServiceCodes.SERVICE_PATH_TO_VERSION;
			VersionResult result = null;

			@Override
			public void run() {
				// The cast holds because VersionResult.class is the type requested from
				// getResultWeb.
				result = (VersionResult) getResultWeb(url, VersionResult.class, resultListener);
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
