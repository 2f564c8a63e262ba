/*
 * Cart count response whose success is the count kept as a string. ShoppingTrolleyManager selects
 * it for android:type 8.
 */
package com.evrelin.client.shopping;

import com.evrelin.base.CBaseResult;

public class ShoppingCountVo extends CBaseResult {

	private static final long serialVersionUID = 1L;
	/** 购物车里的商品数 */
	public String success;
}
