/*
 * Loads home-page data and hands it back to its HomeFragment. type 0 selects HomeManager for
 * ActionController.postDate; any other value selects HomeManager_NET. On success the HomeResult's
 * getSucess() value goes to updateScreen. On failure errorDeal runs after the base listener's own
 * handling.
 */
package com.evrelin.client.home.controller;

import com.evrelin.base.vo.HomeResult;
import com.evrelin.client.common.activity.BaseActivity;
import com.evrelin.client.common.controller.ActionController;
import com.evrelin.client.common.listener.BaseResultListener;
import com.evrelin.client.home.fragment.HomeFragment;
import com.evrelin.client.home.manager.HomeManager;
import com.evrelin.client.home.manager.HomeManager_NET;

import java.util.Map;

/**
 * 首页数据：type 0 先缓存后网络，type 1 只从网络
 */
public class HomeController {

	private HomeFragment fragment;

	public HomeController(HomeFragment fragment) {
		this.fragment = fragment;
	}

	public void getData(Map<String, String> map, int type) {
		// The fragment must be attached to a BaseActivity at call time, or this cast fails.
		BaseActivity activity = (BaseActivity) fragment.getActivity();
		ActionController.postDate(activity, type == 0 ? HomeManager.class : HomeManager_NET.class, map,
				new BaseResultListener(activity) {
					@Override
					public void onSuccess(Object result) {
						super.onSuccess(result);
						// The result must be a HomeResult. Only its getSucess() payload reaches
						// the fragment.
						fragment.updateScreen(((HomeResult) result).getSucess());
					}

					@Override
					protected void error(String tip) {
						super.error(tip);
						fragment.errorDeal();
					}
				});
	}
}
