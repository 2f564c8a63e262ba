/*
 * A liked entry with id, title, image and an int type that picks its kind.
 */
package com.evrelin.base.vo.found;

import com.evrelin.base.CBaseResult;

public class Likebean extends CBaseResult {

	private static final long serialVersionUID = 1L;
	public String id;
	/** 1 是活动，其他是商品 */
	public int type;
	public String title;
	public String image;

}
