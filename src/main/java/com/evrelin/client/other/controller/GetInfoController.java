/*
 * Sends a parameter map built by the caller to LoginManager through ActionController. On success
 * it passes the LoginResult to the owning HomeActivity's successDeal, after the base listener's
 * own onSuccess has run. The activity is held for as long as this controller lives.
 */
package com.evrelin.client.other.controller;

import com.evrelin.base.vo.LoginResult;
import com.evrelin.client.common.controller.ActionController;
import com.evrelin.client.common.listener.BaseResultListener;
import com.evrelin.client.home.HomeActivity;
import com.evrelin.client.other.manager.LoginManager;

import java.util.Map;

/**
 * 启动时刷新已登录用户的信息（users.php act 14）
 */
public class GetInfoController {

	private HomeActivity activity;

	public GetInfoController(HomeActivity activity) {
		this.activity = activity;
	}

	public void getInfo(Map<String, String> map) {
		ActionController.postDate(activity, LoginManager.class, map, new BaseResultListener(activity) {
			@Override
			public void onSuccess(Object result) {
				super.onSuccess(result);
				// The cast holds because LoginManager always parses its reply into LoginResult.
				activity.successDeal((LoginResult) result);
			}
		});
	}
}
