/*
 * Sends order.php requests through ActionController to ShoppingTrolleyManager on behalf of one
 * activity. The caller supplies the listener per call or once in the constructor.
 */
package com.evrelin.client.shopping;

import com.evrelin.client.common.activity.BaseActivity;
import com.evrelin.client.common.controller.ActionController;
import com.evrelin.client.common.controller.IResultListener;

import java.util.Map;

/**
 * 订单、购物车和支付的请求（v1.4/order.php），参数 android:type 决定结果的类型
 */
public class ShoppingTrolleyController {

	private BaseActivity activity;
	private IResultListener listener;

	public ShoppingTrolleyController(BaseActivity activity, IResultListener listener) {
		this.activity = activity;
		this.listener = listener;
	}

	/**
	 * Uses the listener given to the constructor, which may be null; the callers in this code
	 * always use the two-argument form.
	 */
	public void getData(Map<String, String> map) {
		getData(map, listener);
	}

	public void getData(Map<String, String> map, IResultListener listener) {
		ActionController.postDate(activity, ShoppingTrolleyManager.class, map, listener);
	}
}
