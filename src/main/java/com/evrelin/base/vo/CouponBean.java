/*
 * A single coupon's fields held as strings, plus an isSelect flag; it is the element type of the
 * coupon lists in CouponBuy and CouponResultBean.
 */
package com.evrelin.base.vo;

import com.evrelin.base.CBaseResult;

public class CouponBean extends CBaseResult {

	private static final long serialVersionUID = -866959633746211723L;
	public String id;
	public String name;
	public String price;
	public String price_min;
	public String timedesc;
	public String starttime;
	public String endtime;
	public String status;
	public String from;
	public String rid;
	public String article_id;
	public boolean isSelect;

}
