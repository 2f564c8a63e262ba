/*
 * The coupon results sit under success, which already holds an empty bean when constructed.
 */
package com.evrelin.base.vo;

import com.evrelin.base.CBaseResult;

public class CouponResult extends CBaseResult {

	private static final long serialVersionUID = -3740977290793534145L;
	public CouponResultBean success=new CouponResultBean() ;
	
}
