/*
 * Response wrapper whose success field holds a JFBean with a single score value, kept as a string.
 */
package com.evrelin.base.vo;

import com.evrelin.base.CBaseResult;

import java.io.Serializable;

public class JFData extends CBaseResult {

	private static final long serialVersionUID = 1L;
	public JFBean success;

	public static class JFBean implements Serializable {
		private static final long serialVersionUID = 1L;
		public String score;
	}
}
