/*
 * Callbacks a manager raises for one request: onStart before execution, then a success or one of
 * the failure kinds.
 */
package com.evrelin.client.common.controller;

/**
 * 接口请求的回调，全部在主线程调用
 */
public interface IResultListener {

	void onStart();

	void onSuccess(Object result);

	void onFailure(String msg);

	void onServerError(String msg);

	void onNetError();

	void onConnectionError();

	void onUrlError();
}
