/*
 * A plain id and name pair, used as FoundDataResult's tabel elements.
 */
package com.evrelin.base.vo;

import com.evrelin.base.CBaseResult;

public class TabeBean extends CBaseResult {

	private static final long serialVersionUID = 3212353082561883791L;
	public String id;
	public String name;

}
