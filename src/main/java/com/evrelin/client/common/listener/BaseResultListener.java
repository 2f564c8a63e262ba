/*
 * Default listener: onStart does nothing, success only clears the loading dialog, and each failure
 * goes through error with a fixed tip, or with the server msg for onFailure.
 */
package com.evrelin.client.common.listener;

import com.evrelin.client.common.activity.BaseActivity;
import com.evrelin.client.common.controller.IResultListener;

/**
 * 默认的回调：出错时提示，结束时关掉加载框。页面重写需要的方法并调用 super。
 */
public class BaseResultListener implements IResultListener {

	private BaseActivity activity;

	public BaseResultListener(BaseActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onStart() {
	}

	@Override
	public void onSuccess(Object result) {
		activity.removeLoadDialog();
	}

	@Override
	public void onFailure(String msg) {
		error(msg == null ? "请求失败" : msg);
	}

	@Override
	public void onServerError(String msg) {
		// The message from the manager is dropped; users always see the same busy text.
		error("服务器繁忙，请稍后再试");
	}

	@Override
	public void onNetError() {
		error("网络不可用");
	}

	@Override
	public void onConnectionError() {
		error("网络连接失败");
	}

	@Override
	public void onUrlError() {
		error("请求地址错误");
	}

	/** 各种失败都到这里：关掉加载框并提示 */
	protected void error(String tip) {
		activity.removeLoadDialog();
		activity.showToast(tip);
	}
}
