/*
 * Response whose success field is a single string, the address described by the getter comment.
 */
package com.evrelin.base.vo;

import com.evrelin.base.CBaseResult;

public class HeadResult extends CBaseResult {

	private static final long serialVersionUID = 1L;
	private String success;

	/** 新头像的地址 */
	public String getSuccess() {
		return success;
	}
}
