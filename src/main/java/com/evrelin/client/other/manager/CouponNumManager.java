/*
 * Fetches the coupon unread-badge total on a new background thread through getResultWeb, parsed
 * into UnReadResult. Code 0 is passed to sendDataSuccess and any other code to sendDataFailure; a
 * null result triggers neither callback.
 */
package com.evrelin.client.other.manager;

import com.evrelin.base.vo.UnReadResult;
import com.evrelin.client.common.controller.IResultListener;
import com.evrelin.client.common.manager.BaseManager;

/**
 * 优惠券 获取红点的总数
 *
 */
public class CouponNumManager extends BaseManager {

    @Override
    public void onExecute(final IResultListener resultListener) {
        new Thread(){
            String url = "v1.4/users.php";
            UnReadResult result = null;
            public void run() {
                result = (UnReadResult) getResultWeb(url,UnReadResult.class, resultListener);
                if (result != null) {
                    if (result.getCode() == 0) {
                        sendDataSuccess(result, resultListener);
                    } else {
                        sendDataFailure(result, resultListener);
                    }
                }
            };
            
        }.start();
    }
}
