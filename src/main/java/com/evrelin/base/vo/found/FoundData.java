/*
 * Response wrapper whose success field holds a FoundDataResult, public and also exposed by
 * getSuccess.
 */
package com.evrelin.base.vo.found;

import com.evrelin.base.CBaseResult;

public class FoundData extends CBaseResult {

	private static final long serialVersionUID = 1L;
	public FoundDataResult success;

	public FoundDataResult getSuccess() {
		return success;
	}

}
