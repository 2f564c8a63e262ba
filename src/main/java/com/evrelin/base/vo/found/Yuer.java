/*
 * Holds the ShoppingBean card list as a public field with no accessor.
 */
package com.evrelin.base.vo.found;

import com.evrelin.base.CBaseResult;

import java.util.ArrayList;

public class Yuer extends CBaseResult {

	private static final long serialVersionUID = 1L;
	public ArrayList<ShoppingBean> list;

}
