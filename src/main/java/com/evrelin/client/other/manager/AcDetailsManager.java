/*
 * Fetches detail data on a background thread and parses it as an AcDetailsResult. The endpoint is
 * chosen by the "android:type" parameter. Code 0 is reported as success and any other code as
 * failure.
 */
package com.evrelin.client.other.manager;

import com.evrelin.base.CBaseResult;
import com.evrelin.base.vo.AcDetailsResult;
import com.evrelin.client.common.constant.ServiceCodes;
import com.evrelin.client.common.controller.IResultListener;
import com.evrelin.client.common.manager.BaseManager;

/**
 * 详情：android:type 1 活动（articleinfo.php），2 商品（article_info.php）
 */
public class AcDetailsManager extends BaseManager {

	@Override
	public void onExecute(final IResultListener resultListener) {
		new Thread() {
			// Only the exact string "2" picks the content detail path. "1", any other value or a
			// missing key all pick the activity detail path, and calling equals on the literal
			// keeps a missing key from throwing.
			String url = "2".equals(params.get("android:type")) ? ServiceCodes.SERVICE_PATH_TO_CONTENT_DETAILS
					: ServiceCodes.SERVICE_PATH_TO_AR_DETAILS_FIND;
			CBaseResult result = null;

			@Override
			public void run() {
				result = getResultWeb(url, AcDetailsResult.class, resultListener);
				// If getResultWeb returns null, this thread sends neither success nor failure.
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
