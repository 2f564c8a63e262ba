/*
 * Shows details for the item whose id arrives in the intent. It fetches them with
 * AcDetailsManager, then shows the title, content and image. Subclasses change the title, button
 * label and type through getPage, and what the button does through next. A press with no logged-in
 * uid opens LoginActivity with action 0. Otherwise next runs, which here opens SignUpActivity with
 * the same id.
 */
package com.evrelin.client.other;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.evrelin.base.vo.AcDetailsResult;
import com.evrelin.base.vo.AcDetailsVO;
import com.evrelin.client.common.activity.BaseActivity;
import com.evrelin.client.common.constant.AppData;
import com.evrelin.client.common.controller.ActionController;
import com.evrelin.client.common.listener.BaseResultListener;
import com.evrelin.client.other.manager.AcDetailsManager;
import com.evrelin.client.uitl.StrUtil;
import com.example.kumi.R;

import java.util.HashMap;
import java.util.Map;

/**
 * 活动详情：标题、图片、介绍和报名（未登录先登录）
 */
public class AcDetailsActivity extends BaseActivity implements View.OnClickListener {

	/**
	 * Stays null until the request succeeds. Subclasses must check it before use.
	 */
	protected AcDetailsVO vo;
	private TextView tv_content;
	private ImageView iv_img;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_details);
		// The array order is title, button text, then the type sent to the server.
		String[] page = getPage();
		setTitleBar(page[0]);
		tv_content = (TextView) findViewById(R.id.tv_content);
		iv_img = (ImageView) findViewById(R.id.img);
		Button btn = (Button) findViewById(R.id.btn);
		btn.setText(page[1]);
		btn.setOnClickListener(this);
		Map<String, String> map = new HashMap<String, String>();
		map.put("id", getIntent().getStringExtra("id"));
		// The type from getPage is sent with the id, so one manager serves both the activity and
		// the product screens.
		map.put("android:type", page[2]);
		showLoadDialog();
		ActionController.postDate(this, AcDetailsManager.class, map, new BaseResultListener(this) {
			@Override
			public void onSuccess(Object result) {
				super.onSuccess(result);
				vo = ((AcDetailsResult) result).success;
				// The title and content are joined with a blank line between them.
				tv_content.setText(vo.title + "\n\n" + vo.content);
				imageLoader.displayImage(vo.image, iv_img);
			}
		});
	}

	/** 标题、按钮、android:type（1 活动） */
	protected String[] getPage() {
		return new String[] { "活动详情", "报名", "1" };
	}

	@Override
	public void onClick(View v) {
		Bundle bundle = new Bundle();
		if (StrUtil.isEmpty(AppData.uid)) {
			showToast("请登录!");
			bundle.putInt("action", 0);
			intent(LoginActivity.class, bundle);
		} else {
			next(bundle);
		}
	}

	protected void next(Bundle bundle) {
		bundle.putString("id", getIntent().getStringExtra("id"));
		intent(SignUpActivity.class, bundle);
	}
}
