/*
 * Electronic coupon list response. Its success payload carries a public total, plus an unused
 * count that can only be read through its getter. ShoppingTrolleyManager selects it for
 * android:type 6.
 */
package com.evrelin.client.shopping;

import com.evrelin.base.CBaseResult;

import java.io.Serializable;

public class ElectronicListResult extends CBaseResult {

	private static final long serialVersionUID = 1L;
	public ElectronicList success;

	public static class ElectronicList implements Serializable {
		private static final long serialVersionUID = 1L;
		public int total;
		private int totalNoUsed;

		/** 未使用的电子券数 */
		public int getTotalNoUsed() {
			return totalNoUsed;
		}
	}
}
