/*
 * One cart or order line as received, with every value kept as a string. The order and cart
 * screens read title, type_sn, timedesc, name, num, totalprice and id from it to build rows and
 * open details.
 */
package com.evrelin.client.shopping;

import com.evrelin.base.CBaseResult;
import com.evrelin.base.vo.CouponBuy;

public class StBean extends CBaseResult {

	private static final long serialVersionUID = 1L;
	public String id;
	public String type;
	public String type_sn;
	public String article_id;
	public String title;
	public String image_thumb_url;
	public String spec_name1;
	public String timedesc;
	public String spec_name2;
	public String name;
	public String unitprice;
	public String num;
	public String totalprice;
	public String status;
	public String counts;
	public String pid;
	public String inserttime;
	/** 这笔订单能用的优惠券 */
	public CouponBuy coupon;
}
