/*
 * Minimal list item with id, title and image strings; like the other beans it inherits code and
 * msg.
 */
package com.evrelin.base.vo;

import com.evrelin.base.CBaseResult;

public class RcBean extends CBaseResult {

	private static final long serialVersionUID = 1L;
	private String id;
	private String title;
	private String image;

	public String getId() {
		return id;
	}

	public String getTitle() {
		return title;
	}

	public String getImage() {
		return image;
	}
}
