/*
 * A total count and a coupon list, which stays null until it is assigned.
 */
package com.evrelin.base.vo;

import com.evrelin.base.CBaseResult;

import java.util.ArrayList;

public class CouponBuy extends CBaseResult {

	private static final long serialVersionUID = -4623505920687222534L;
	public int total;
	public ArrayList<CouponBean> list;

}
