/*
 * Order creation response whose success payload is a single StBean. ShoppingTrolleyManager selects
 * it for android:type 0.
 */
package com.evrelin.client.shopping;

import com.evrelin.base.CBaseResult;

public class CreateOrderResult extends CBaseResult {

	private static final long serialVersionUID = 1L;
	public StBean success;
}
