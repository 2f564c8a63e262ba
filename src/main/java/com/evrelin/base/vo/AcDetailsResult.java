/*
 * Response wrapper whose success field carries one AcDetailsVO payload.
 */
package com.evrelin.base.vo;

import com.evrelin.base.CBaseResult;

public class AcDetailsResult extends CBaseResult {

	private static final long serialVersionUID = 1L;
	public AcDetailsVO success;
}
