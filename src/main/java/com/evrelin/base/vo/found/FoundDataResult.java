/*
 * Holds one yuer object and three lists (gouwu, like, tabel), each left null until it is assigned.
 */
package com.evrelin.base.vo.found;

import com.evrelin.base.CBaseResult;
import com.evrelin.base.vo.TabeBean;

import java.util.ArrayList;

public class FoundDataResult extends CBaseResult{

	private static final long serialVersionUID = 2057894812165427764L;
	public Yuer yuer;
	public ArrayList<ShoppingBean> gouwu;
	public ArrayList<Likebean> like;
	public ArrayList<TabeBean> tabel;

}
