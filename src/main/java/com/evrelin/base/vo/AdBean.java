/*
 * One advertisement entry with an id, an int type and two address strings, url and weburl; getters
 * only.
 */
package com.evrelin.base.vo;

import com.evrelin.base.CBaseResult;

public class AdBean extends CBaseResult {

	private static final long serialVersionUID = 1L;
	private int type;
	private String id;
	private String url;
	private String weburl;

	public String getId() {
		return id;
	}

	public String getUrl() {
		return url;
	}

	public String getWeburl() {
		return weburl;
	}

	public int getType() {
		return type;
	}
}
