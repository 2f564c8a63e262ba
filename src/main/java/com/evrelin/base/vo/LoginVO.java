/*
 * User record after login: uid, name, image address and phone. Only the image and phone have
 * setters, so those two can be updated in place on a held instance such as AppData.vo.
 */
package com.evrelin.base.vo;

import com.evrelin.base.CBaseResult;

public class LoginVO extends CBaseResult {

	private static final long serialVersionUID = 1L;
	private String uid;
	private String name;
	private String user_img;
	private String tel;

	public String getUid() {
		return uid;
	}

	public String getName() {
		return name;
	}

	public String getUser_img() {
		return user_img;
	}

	public String getTel() {
		return tel;
	}

	public void setUser_img(String user_img) {
		this.user_img = user_img;
	}

	public void setTel(String tel) {
		this.tel = tel;
	}
}
