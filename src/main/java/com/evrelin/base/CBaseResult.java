/*
 * Base for every response type below; NearManager treats code 0 as success, and sendDataFailure
 * hands msg to the listener.
 */
package com.evrelin.base;

import java.io.Serializable;

/**
 * 所有接口返回的基类：code 为 0 表示成功，msg 是服务器的提示。
 */
public class CBaseResult implements Serializable {

	private static final long serialVersionUID = 1L;
	public int code;
	public String msg;

	public int getCode() {
		return code;
	}

	public String getMsg() {
		return msg;
	}
}
