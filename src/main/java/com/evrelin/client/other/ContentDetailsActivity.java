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
import com.evrelin.client.shopping.CreateOrderActivity;
import com.evrelin.client.uitl.StrUtil;
import com.example.kumi.R;

import java.util.HashMap;
import java.util.Map;

/**
 * 商品详情：标题、图片、介绍和购买
 */
public class ContentDetailsActivity extends BaseActivity implements View.OnClickListener {

	private AcDetailsVO vo;
	private TextView tv_content;
	private ImageView iv_img;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_details);
		setTitleBar("商品详情");
		tv_content = (TextView) findViewById(R.id.tv_content);
		iv_img = (ImageView) findViewById(R.id.img);
		Button btn = (Button) findViewById(R.id.btn);
		btn.setText("购买");
		btn.setOnClickListener(this);
		Map<String, String> map = new HashMap<String, String>();
		map.put("id", getIntent().getStringExtra("id"));
		map.put("android:type", "2");
		showLoadDialog();
		ActionController.postDate(this, AcDetailsManager.class, map, new BaseResultListener(this) {
			@Override
			public void onSuccess(Object result) {
				super.onSuccess(result);
				vo = ((AcDetailsResult) result).success;
				tv_content.setText(vo.title + "\n\n" + vo.content);
				imageLoader.displayImage(vo.image, iv_img);
			}
		});
	}

	@Override
	public void onClick(View v) {
		Bundle bundle = new Bundle();
		if (StrUtil.isEmpty(AppData.uid)) {
			showToast("请登录!");
			bundle.putInt("action", 0);
			intent(LoginActivity.class, bundle);
		} else if (vo != null && vo.getShoppingVo() != null) {
			bundle.putSerializable("data", vo);
			intent(CreateOrderActivity.class, bundle);
		}
	}
}
