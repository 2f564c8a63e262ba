/*
 * One title and image pair, both strings, exposed through getters and never set here.
 */
package com.evrelin.base.vo;

import com.evrelin.base.CBaseResult;

public class MinePicVO extends CBaseResult {

	private static final long serialVersionUID = 1L;
	private String title;
	private String image;

	public String getTitle() {
		return title;
	}

	public String getImage() {
		return image;
	}
}
