/*
 * Builds a PayReq from the server's prepay values and sends it through an IWXAPI created for the
 * given context. handleIntent runs first, so the handler sees any result carried by the incoming
 * intent before the new request goes out.
 */
package com.evrelin.client.buy.wx;

import android.content.Context;
import android.content.Intent;

import com.tencent.mm.sdk.modelpay.PayReq;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

/**
 * 用服务器给的预支付参数调起微信支付
 */
public class WXPayManager {

	public static void doPay(Context context, String partnerid, String prepayid, String packageValue,
			String noncestr, String timestamp, String sign, IWXAPIEventHandler handler, Intent intent) {
		IWXAPI api = WXAPIFactory.createWXAPI(context, null);
		api.handleIntent(intent, handler);
		PayReq req = new PayReq();
		req.partnerId = partnerid;
		req.prepayId = prepayid;
		req.packageValue = packageValue;
		req.nonceStr = noncestr;
		req.timeStamp = timestamp;
		req.sign = sign;
		api.sendReq(req);
	}
}
