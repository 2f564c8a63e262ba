/*
 * Response wrapper for activity lists; NearManager asks for this type and NewNearActivity unwraps
 * getSuccess.
 */
package com.evrelin.base.vo;

import com.evrelin.base.CBaseResult;

public class AcResult extends CBaseResult {

	private static final long serialVersionUID = 1L;
	private AcData success;

	public AcData getSuccess() {
		return success;
	}
}
