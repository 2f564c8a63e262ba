/*
 * A coupon total and list; unlike CouponBuy, the list starts as an empty ArrayList, not null.
 */
package com.evrelin.base.vo;

import com.evrelin.base.CBaseResult;

import java.util.ArrayList;

public class CouponResultBean extends CBaseResult{
	private static final long serialVersionUID = 3893941605183885585L;
	public int total;
	public ArrayList<CouponBean> list=new  ArrayList<CouponBean>();

}
