/*
 * Fetches the "mine" page recommendation picture on a background thread and parses it into
 * MinePicVO. Code 0 is reported as success and other codes as failure.
 */
package com.evrelin.client.other.manager;

import com.evrelin.base.vo.MinePicVO;
import com.evrelin.client.common.controller.IResultListener;
import com.evrelin.client.common.manager.BaseManager;

/**
 * 我的页面的推荐图片
 */
public class MinePicManager extends BaseManager {

	@Override
	public void onExecute(final IResultListener resultListener) {
		new Thread() {
			String url = "mypic.php";
			MinePicVO result = null;

			@Override
			public void run() {
				// MinePicController casts the success result back to MinePicVO, so both sides must
				// request the same class.
				result = (MinePicVO) getResultWeb(url, MinePicVO.class, resultListener);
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
