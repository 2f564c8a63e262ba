/*
 * Cart listing or checkout response. Its single success payload holds an order id, the total
 * price, the StBean rows and a coupon. ShoppingTrolleyManager selects it for android:type 1 and 2.
 */
package com.evrelin.client.shopping;

import com.evrelin.base.CBaseResult;
import com.evrelin.base.vo.CouponBuy;

import java.io.Serializable;
import java.util.ArrayList;

public class ShoppingTrolleyResult extends CBaseResult {

	private static final long serialVersionUID = 1L;
	private TrolleyVO success;

	/**
	 * The getter name stands as it is; callers in this code reach the payload only through
	 * getSucess.
	 */
	public TrolleyVO getSucess() {
		return success;
	}

	/** 购物车结算：一个订单号，多行商品 */
	public static class TrolleyVO implements Serializable {
		private static final long serialVersionUID = 1L;
		public String id;
		public String totalprice;
		public ArrayList<StBean> list;
		public CouponBuy coupon;
	}
}
