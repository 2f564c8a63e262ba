/*
 * Shopping cart screen. Each resume posts act 4 with type 1 and lists the StBean rows, along with
 * a total or an empty cart hint. The checkout button posts act 5 with type 2 and passes the
 * resulting ShoppingTrolleyResult to ReadyBuyActivity. When the purchase flow returns
 * BuyResultActivity's result code with "exit" set, the code and intent are passed up and this
 * screen closes.
 */
package com.evrelin.client.shopping;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ListView;
import android.widget.SimpleAdapter;
import android.widget.TextView;

import com.evrelin.client.buy.BuyResultActivity;
import com.evrelin.client.buy.ReadyBuyActivity;
import com.evrelin.client.common.activity.BaseActivity;
import com.evrelin.client.common.constant.AppData;
import com.evrelin.client.common.listener.BaseResultListener;
import com.evrelin.client.uitl.UtilMD5Encryption;
import com.example.kumi.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 购物车：v1.4/order.php act 4 列出购物车（android:type 1），结算 act 5 把购物车里的商品生成一个订单
 * （android:type 2），都返回 ShoppingTrolleyResult
 */
public class ShoppingTrolleyActivity extends BaseActivity implements View.OnClickListener {

	private ListView listView;
	private TextView tv_content;
	private ShoppingTrolleyController controller;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_list);
		setTitleBar("购物车");
		tv_content = (TextView) findViewById(R.id.tv_content);
		listView = (ListView) findViewById(R.id.list);
		Button btn = (Button) findViewById(R.id.btn);
		btn.setText("结算");
		btn.setOnClickListener(this);
		// Created once with a null default listener, since every call through getData passes its
		// own listener.
		controller = new ShoppingTrolleyController(this, null);
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Reloads the cart on every resume, so it shows changes made on other screens or during
		// checkout.
		getData("4", "1", new BaseResultListener(this) {
			@Override
			public void onSuccess(Object result) {
				super.onSuccess(result);
				ShoppingTrolleyResult.TrolleyVO vo = ((ShoppingTrolleyResult) result).getSucess();
				List<Map<String, String>> rows = new ArrayList<Map<String, String>>();
				for (StBean bean : vo.list) {
					Map<String, String> row = new HashMap<String, String>();
					row.put("title", bean.title);
					// For example, timedesc "T", name "Red", num "2" and totalprice "30" give "T
					// Red ×2  30元".
					row.put("brief", bean.timedesc + " " + bean.name + " ×" + bean.num + "  " + bean.totalprice + "元");
					rows.add(row);
				}
				// A non-empty cart shows the server's total, as in "合计：30元", instead of adding up
				// the row prices here.
				tv_content.setText(rows.isEmpty() ? "购物车是空的" : "合计：" + vo.totalprice + "元");
				listView.setAdapter(new SimpleAdapter(currActivity, rows, android.R.layout.simple_list_item_2,
						new String[] { "title", "brief" }, new int[] { android.R.id.text1, android.R.id.text2 }));
			}
		});
	}

	@Override
	public void onClick(View v) {
		// The loading dialog is shown before the request so that checkout cannot be tapped again
		// while act 5 is in flight.
		showLoadDialog();
		getData("5", "2", new BaseResultListener(this) {
			@Override
			public void onSuccess(Object result) {
				super.onSuccess(result);
				Intent intent = new Intent(currActivity, ReadyBuyActivity.class);
				// The cast picks the Serializable putExtra overload, so the whole result object is
				// handed over, order id and coupon included.
				intent.putExtra("Data", (ShoppingTrolleyResult) result);
				// Request code 1000 is not checked in onActivityResult; only the result code and
				// the "exit" flag decide the outcome.
				startActivityForResult(intent, 1000);
			}
		});
	}

	private void getData(String act, String type, BaseResultListener listener) {
		// Seconds timestamp shared by "_s_" and "_t_", built the same way as in OrderActivity and
		// getShoppingCount.
		String time = System.currentTimeMillis() / 1000 + "";
		Map<String, String> map = new HashMap<String, String>();
		map.put("act", act);
		map.put("uid", AppData.uid);
		map.put("_s_", UtilMD5Encryption.getMd5Value("/order.php:" + time + ":kumi" + AppData.uid));
		map.put("_t_", time);
		// The type decides which result class the manager parses into: "1" and "2" both give
		// ShoppingTrolleyResult.
		map.put("android:type", type);
		controller.getData(map, listener);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
		super.onActivityResult(requestCode, resultCode, intent);
		// The result code is checked first. Only a BuyResultActivity result with "exit" true is
		// passed on to this screen's caller before it finishes.
		if (resultCode == BuyResultActivity.RESULT_CODE && intent.getBooleanExtra("exit", false)) {
			setResult(resultCode, intent);
			finish();
		}
	}
}
