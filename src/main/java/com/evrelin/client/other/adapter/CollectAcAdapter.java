/*
 * Only holds the no-argument callback that ConpouDialog fires after the user confirms.
 */
package com.evrelin.client.other.adapter;

/**
 * 收藏列表用到的回调
 */
public class CollectAcAdapter {

	/** 确认后回调 */
	public interface CallBackListener {
		void CallBack();
	}
}
