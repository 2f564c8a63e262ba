/*
 * Creates a fresh manager per call through its no-argument constructor, hands it the activity and
 * params, fires onStart, then runs onExecute. A failure in these steps is only printed, and the
 * listener gets no outcome callback.
 */
package com.evrelin.client.common.controller;

import com.evrelin.client.common.activity.BaseActivity;
import com.evrelin.client.common.manager.BaseManager;

import java.util.Map;

/**
 * 创建 manager，交给它 activity 和参数，然后执行
 */
public class ActionController {

	public static void postDate(BaseActivity activity, Class<? extends BaseManager> managerClass,
			Map<String, String> params, IResultListener listener) {
		try {
			BaseManager manager = managerClass.newInstance();
			manager.init(activity, params);
			if (listener != null) {
				listener.onStart();
			}
			manager.onExecute(listener);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
