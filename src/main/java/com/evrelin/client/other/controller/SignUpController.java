/*
 * Sends an activity sign-up request through SignUpManager with a map built by the caller. Success
 * calls SignUpActivity.successDeal and the error path calls errorDeal. Each runs after the base
 * listener's own handling.
 */
package com.evrelin.client.other.controller;

import com.evrelin.client.common.controller.ActionController;
import com.evrelin.client.common.listener.BaseResultListener;
import com.evrelin.client.other.SignUpActivity;
import com.evrelin.client.other.manager.SignUpManager;

import java.util.Map;

/**
 * 活动报名（regarticle.php）
 */
public class SignUpController {

	private SignUpActivity activity;

	public SignUpController(SignUpActivity activity) {
		this.activity = activity;
	}

	public void getData(Map<String, String> map) {
		ActionController.postDate(activity, SignUpManager.class, map, new BaseResultListener(activity) {
			@Override
			public void onSuccess(Object result) {
				super.onSuccess(result);
				activity.successDeal();
			}

			// The base error handling runs first with the tip. Only then does the activity get to
			// undo its pending state in errorDeal.
			@Override
			protected void error(String tip) {
				super.error(tip);
				activity.errorDeal();
			}
		});
	}
}
