/*
 * Bottom sheet dialog for changing the avatar. It has take-photo, pick-from-album and cancel rows,
 * and all three share one listener passed in by the caller. None of the rows dismisses the dialog
 * here, so the listener has to tell the rows apart by view id and dismiss the dialog itself.
 */
package com.evrelin.client.other.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;

import com.example.kumi.R;

/**
 * 换头像：拍照、相册、取消，点击交给 listener
 */
public class CameraDialog extends Dialog {

	private View.OnClickListener listener;

	public CameraDialog(Context context, View.OnClickListener listener) {
		super(context, R.style.CustomDialog);
		this.listener = listener;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.dialog_camera);
		// A tap outside the sheet cancels the dialog without calling the listener.
		setCanceledOnTouchOutside(true);
		getWindow().setGravity(Gravity.BOTTOM);
		// Makes the sheet span the full width while its height follows its content. Together with
		// BOTTOM gravity this pins it to the screen edge.
		getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
		findViewById(R.id.dialog_camera_taking_pic_layout).setOnClickListener(listener);
		findViewById(R.id.dialog_camera_select_pic_layout).setOnClickListener(listener);
		findViewById(R.id.dialog_camera_cancle).setOnClickListener(listener);
	}
}
