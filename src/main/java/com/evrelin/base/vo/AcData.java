/*
 * Payload of an activity list response: a total count, the page of AcBean rows, and the Paixu and
 * Shaixuan option lists for the list screen. NewNearActivity reads only getAcData.
 */
package com.evrelin.base.vo;

import com.evrelin.base.CBaseResult;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class AcData extends CBaseResult {

	private static final long serialVersionUID = 1L;
	private int total;
	/**
	 * Left null when the response carries no list; NewNearActivity checks for that before building
	 * rows.
	 */
	private List<AcBean> acData;
	/** 排序的选项 */
	public ArrayList<Paixu> paixu;
	/** 筛选的选项 */
	public ArrayList<Shaixuan> shaixuan;

	public int getTotal() {
		return total;
	}

	public List<AcBean> getAcData() {
		return acData;
	}

	public static class Paixu implements Serializable {
		private static final long serialVersionUID = 1L;
		public String title;
		public int con;
	}

	public static class Shaixuan implements Serializable {
		private static final long serialVersionUID = 1L;
		public String title;
		public int is_hot;
	}
}
