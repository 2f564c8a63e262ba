/*
 * A confirm dialog shown before a coupon is transferred to a phone number. It builds on
 * ClearDialog, with prompt text that includes the number, and turns a click into the no-argument
 * CallBack.
 */
package com.evrelin.client.other.dialog;

import android.content.Context;
import android.view.View;

import com.evrelin.client.other.adapter.CollectAcAdapter;

/**
 * 转赠优惠券前的确认框：确定后回调 listener
 */
public class ConpouDialog extends ClearDialog {

	public ConpouDialog(Context context, final CollectAcAdapter.CallBackListener listener, String tel) {
		super(context, new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The clicked View is ignored: any click that ClearDialog routes here fires the
				// callback.
				listener.CallBack();
			}
		}, "确定将优惠券转赠给" + tel + "吗？", "转赠", "确定", "取消");
	}
}
