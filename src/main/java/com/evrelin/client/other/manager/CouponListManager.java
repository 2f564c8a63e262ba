/*
 * Fetches the coupon list on a new background thread by calling getResultWeb for the users
 * endpoint, parsed into CouponResult. Code 0 goes to sendDataSuccess and any other code to
 * sendDataFailure; a null result sends neither.
 */
package com.evrelin.client.other.manager;

import com.evrelin.base.vo.CouponResult;
import com.evrelin.client.common.controller.IResultListener;
import com.evrelin.client.common.manager.BaseManager;

/**
 * 获取优惠券列表
 */
public class CouponListManager extends BaseManager {

    @Override
    public void onExecute(final IResultListener resultListener) {
        new Thread(){
            String url = "v1.4/users.php";
            CouponResult result = null;
            public void run() {
                result = (CouponResult) getResultWeb(url,CouponResult.class, resultListener);
                if (result != null) {
                    if (result.getCode() == 0) {
                        sendDataSuccess(result, resultListener);
                    }else{
                        sendDataFailure(result, resultListener);
                    }
                }
            };
            
        }.start();
    }
}
