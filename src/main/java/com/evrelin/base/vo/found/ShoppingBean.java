/*
 * One shop card: title, image, a target url and a separate image for sharing.
 */
package com.evrelin.base.vo.found;

import com.evrelin.base.CBaseResult;

public class ShoppingBean extends CBaseResult {

	private static final long serialVersionUID = 1L;
	public String title;
	public String image;
	public String url;
	public String shareImage;

}
