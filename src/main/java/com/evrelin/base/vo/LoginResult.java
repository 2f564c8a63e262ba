/*
 * Response wrapper around one LoginVO; BaseApplication reads a cached copy of it at startup.
 */
package com.evrelin.base.vo;

import com.evrelin.base.CBaseResult;

public class LoginResult extends CBaseResult {

	private static final long serialVersionUID = 1L;
	private LoginVO success;

	public LoginVO getSuccess() {
		return success;
	}
}
