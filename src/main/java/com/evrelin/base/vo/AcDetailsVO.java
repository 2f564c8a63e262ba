/*
 * Payload for a detail page: title, image and content text, plus an optional ShoppingVo tree of
 * purchase specs. ShoppingVo holds a list of Spec1 entries, and each Spec1 has its own list of
 * Spec2 entries carrying id, title, unit price and stock, all as strings.
 */
package com.evrelin.base.vo;

import com.evrelin.base.CBaseResult;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * 活动或商品的详情，带购买的规格
 */
public class AcDetailsVO extends CBaseResult {

	private static final long serialVersionUID = 1L;
	public String title;
	public String image;
	public String content;
	private ShoppingVo shopping;

	public ShoppingVo getShoppingVo() {
		return shopping;
	}

	/** 两级规格：第一级（如日期）下有第二级（如票种），第二级有价格和库存 */
	public static class ShoppingVo implements Serializable {
		private static final long serialVersionUID = 1L;
		/**
		 * Display names for the two spec levels, matching Spec1 and Spec2 in order.
		 */
		public String spec_name1;
		public String spec_name2;
		public ArrayList<Spec1> list;
	}

	public static class Spec1 implements Serializable {
		private static final long serialVersionUID = 1L;
		public String name;
		public ArrayList<Spec2> list;
	}

	public static class Spec2 implements Serializable {
		private static final long serialVersionUID = 1L;
		public String id;
		public String title;
		public String unitprice;
		/** 库存 */
		public String surcounts;
	}
}
