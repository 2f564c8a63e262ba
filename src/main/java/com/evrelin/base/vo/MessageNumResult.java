/*
 * Response wrapper whose success field holds a NumBean with one count, num, sent as a string
 * rather than an int.
 */
package com.evrelin.base.vo;

import com.evrelin.base.CBaseResult;

import java.io.Serializable;

public class MessageNumResult extends CBaseResult {

	private static final long serialVersionUID = 1L;
	public NumBean success;

	public static class NumBean implements Serializable {
		private static final long serialVersionUID = 1L;
		public String num;
	}
}
