/*
 * Sends a coupon to a friend on a new background thread through getResultWeb, reading a plain
 * CBaseResult. A code of 0 goes to sendDataSuccess and anything else to sendDataFailure; a null
 * result produces no callback.
 */
package com.evrelin.client.other.manager;

import com.evrelin.base.CBaseResult;
import com.evrelin.client.common.controller.IResultListener;
import com.evrelin.client.common.manager.BaseManager;

/**
 * 发送优惠券给好友
 *
 */
public class CouponSendManager extends BaseManager {

    @Override
    public void onExecute(final IResultListener resultListener) {
        new Thread(){
            String url = "v1.4/users.php";
            CBaseResult result = null;
            public void run() {
            	result = getResultWeb(url,CBaseResult.class, resultListener);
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
