/*
 * All and unread counts, as strings, kept in a nested success object that starts null.
 */
package com.evrelin.base.vo;

import com.evrelin.base.CBaseResult;

public class UnReadResult extends CBaseResult {
	private static final long serialVersionUID = 7292349851828826100L;
	public UnReadBean success;

	/**
	 * A non-static inner class, so creating one directly needs an enclosing UnReadResult.
	 */
	public class UnReadBean extends CBaseResult {
		private static final long serialVersionUID = 646375768752518233L;
		public String all;
		public String unread;
	}

}
