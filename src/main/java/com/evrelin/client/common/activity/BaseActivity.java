/*
 * Base for app screens, giving each a shared image loader, start helpers with optional extras, a
 * short toast, one reusable loading dialog and a title bar whose back button finishes the screen.
 * currActivity points at the activity itself from onCreate on.
 */
package com.evrelin.client.common.activity;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.example.kumi.R;
import com.nostra13.universalimageloader.core.ImageLoader;

/**
 * 所有页面的基类：跳转、提示、加载框
 */
public class BaseActivity extends FragmentActivity {

	public ImageLoader imageLoader = ImageLoader.getInstance();
	public BaseActivity currActivity;
	/**
	 * Created on the first showLoadDialog and reused afterwards, so repeated shows never stack
	 * dialogs.
	 */
	private ProgressDialog loadDialog;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		currActivity = this;
	}

	public void intent(Class<?> cls) {
		intent(cls, null);
	}

	public void intent(Class<?> cls, Bundle bundle) {
		Intent intent = new Intent(this, cls);
		if (bundle != null) {
			intent.putExtras(bundle);
		}
		startActivity(intent);
	}

	public void intentResult(Class<?> cls, int requestCode, Bundle bundle) {
		Intent intent = new Intent(this, cls);
		if (bundle != null) {
			intent.putExtras(bundle);
		}
		startActivityForResult(intent, requestCode);
	}

	public void showToast(String msg) {
		Toast.makeText(this, msg, Toast.LENGTH_SHORT).show();
	}

	public void showLoadDialog() {
		if (loadDialog == null) {
			loadDialog = new ProgressDialog(this);
			loadDialog.setMessage("加载中...");
		}
		// Skipped while the activity is finishing, when its window may no longer accept a dialog.
		if (!isFinishing()) {
			loadDialog.show();
		}
	}

	public void removeLoadDialog() {
		// Does nothing when the dialog was never created or is hidden, so listeners can call it
		// unconditionally.
		if (loadDialog != null && loadDialog.isShowing()) {
			loadDialog.dismiss();
		}
	}

	public void finishAnim(Activity activity) {
		activity.finish();
		// Must follow finish, replacing the exit transition with a fade.
		activity.overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
	}

	/** 标题栏：标题和返回键 */
	public void setTitleBar(String title) {
		((TextView) findViewById(R.id.title)).setText(title);
		findViewById(R.id.back).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
	}
}
