/*
 * Holds the four lists a home screen shows, each with a getter and setter that store and return
 * the caller's own List reference without copying it.
 */
package com.evrelin.base.vo;

import java.util.List;

public class HomeData {
	
	private List<AdBean> adData; // 广告语
	private List<AcBean> acData; // 活动
	private List<RcBean> rcData; // 推荐的餐厅
	/**
	 * reData uses the same AdBean element type as adData.
	 */
	private List<AdBean> reData; // 人气的优惠
	
	public List<AdBean> getAdData() {
		return adData;
	}
	public void setAdData(List<AdBean> adData) {
		this.adData = adData;
	}
	public List<AcBean> getAcData() {
		return acData;
	}
	public void setAcData(List<AcBean> acData) {
		this.acData = acData;
	}
	public List<RcBean> getRcData() {
		return rcData;
	}
	public void setRcData(List<RcBean> rcData) {
		this.rcData = rcData;
	}
	public List<AdBean> getReData() {
		return reData;
	}
	public void setReData(List<AdBean> reData) {
		this.reData = reData;
	}

}
