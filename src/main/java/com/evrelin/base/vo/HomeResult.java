/*
 * Response wrapper whose success field holds a HomeData payload, read through getSucess.
 */
package com.evrelin.base.vo;

import com.evrelin.base.CBaseResult;

public class HomeResult extends CBaseResult {

	private static final long serialVersionUID = 1L;
	private HomeData success;

	public HomeData getSucess() {
		return success;
	}
}
