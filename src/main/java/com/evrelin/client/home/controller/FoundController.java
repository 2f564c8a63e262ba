/*
 * Loads Found-page data and hands it back to its FoundFragment. type 0 selects FoundManager for
 * ActionController.postDate; any other value selects FoundManager_NET. On success the result is
 * cast to FoundData and passed to initScreen. On failure errorDeal runs after the base listener's
 * own handling.
 */
package com.evrelin.client.home.controller;

import com.evrelin.base.vo.found.FoundData;
import com.evrelin.client.common.activity.BaseActivity;
import com.evrelin.client.common.controller.ActionController;
import com.evrelin.client.common.listener.BaseResultListener;
import com.evrelin.client.home.fragment.FoundFragment;
import com.evrelin.client.home.manager.FoundManager;
import com.evrelin.client.home.manager.FoundManager_NET;

import java.util.Map;

/**
 * 发现数据：type 0 先缓存后网络，type 1 只从网络
 */
public class FoundController {

	private FoundFragment fragment;

	public FoundController(FoundFragment fragment) {
		this.fragment = fragment;
	}

	public void getData(Map<String, String> map, int type) {
		// The fragment must be attached to a BaseActivity when this runs. The activity is read
		// once and used for both the request and the listener.
		BaseActivity activity = (BaseActivity) fragment.getActivity();
		// Any type other than 0, not only 1, selects the network manager.
		ActionController.postDate(activity, type == 0 ? FoundManager.class : FoundManager_NET.class, map,
				new BaseResultListener(activity) {
					@Override
					public void onSuccess(Object result) {
						super.onSuccess(result);
						fragment.initScreen((FoundData) result);
					}

					@Override
					protected void error(String tip) {
						super.error(tip);
						fragment.errorDeal();
					}
				});
	}
}
