/*
 * Response for an order request: success holds a PayInfo carrying the order string as a single
 * value.
 */
package com.evrelin.client.buy;

import com.evrelin.base.CBaseResult;

import java.io.Serializable;

public class BuyResultVo extends CBaseResult {

	private static final long serialVersionUID = 1L;
	public PayInfo success;

	public static class PayInfo implements Serializable {
		private static final long serialVersionUID = 1L;
		/** 交给支付宝的订单串 */
		public String orderInfo;
	}
}
