/*
 * Loads the "mine" page recommendation picture for a UserFragment. It posts an empty parameter map
 * to MinePicManager and gives the MinePicVO it gets back to the fragment's initMinePic.
 */
package com.evrelin.client.other.controller;

import com.evrelin.base.vo.MinePicVO;
import com.evrelin.client.common.activity.BaseActivity;
import com.evrelin.client.common.controller.ActionController;
import com.evrelin.client.common.listener.BaseResultListener;
import com.evrelin.client.home.fragment.UserFragment;
import com.evrelin.client.other.manager.MinePicManager;

import java.util.HashMap;

/**
 * 我的页面的推荐图片
 */
public class MinePicController {

	private UserFragment fragment;

	public MinePicController(UserFragment fragment) {
		this.fragment = fragment;
	}

	public void getData() {
		// getData must be called while the fragment is attached to a BaseActivity, because
		// getActivity is cast and used as the request context and listener owner.
		BaseActivity activity = (BaseActivity) fragment.getActivity();
		// The empty map means no parameters are added here. MinePicManager always parses the reply
		// into a MinePicVO, so the cast below holds.
		ActionController.postDate(activity, MinePicManager.class, new HashMap<String, String>(),
				new BaseResultListener(activity) {
					@Override
					public void onSuccess(Object result) {
						super.onSuccess(result);
						fragment.initMinePic((MinePicVO) result);
					}
				});
	}
}
