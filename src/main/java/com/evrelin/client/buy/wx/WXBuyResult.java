/*
 * Response for a WeChat order: success wraps WXPay, whose orderList holds the prepay fields, all
 * strings, that WXPayManager.doPay takes as separate arguments.
 */
package com.evrelin.client.buy.wx;

import com.evrelin.base.CBaseResult;

import java.io.Serializable;

public class WXBuyResult extends CBaseResult {

	private static final long serialVersionUID = 1L;
	public WXPay success;

	public static class WXPay implements Serializable {
		private static final long serialVersionUID = 1L;
		public OrderList orderList;
	}

	/** 微信预支付的参数 */
	public static class OrderList implements Serializable {
		private static final long serialVersionUID = 1L;
		public String partnerid;
		public String prepayid;
		public String packageValue;
		public String noncestr;
		public String timestamp;
		public String sign;
	}
}
