/*
 * My orders screen. Each time it resumes it posts a signed act 9 request to order.php, using
 * android:type 1 so the reply is parsed as a ShoppingTrolleyResult. The rows come from the StBean
 * list, the same list is kept for click lookups, and a tapped row opens OrderDetailActivity with
 * that bean's id. The "isfinih" extra picks which group of orders is requested.
 */
package com.evrelin.client.shopping;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.SimpleAdapter;
import android.widget.TextView;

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
 * 我的订单：isfinih 为 false 时列出未支付的订单，为 true 时列出其余的（v1.4/order.php act 9，
 * android:type 1，ShoppingTrolleyResult 的 list）；点一行打开订单详情
 */
public class OrderActivity extends BaseActivity implements AdapterView.OnItemClickListener {

	private ListView listView;
	private TextView tv_content;
	private ArrayList<StBean> list;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_list);
		setTitleBar("我的订单");
		tv_content = (TextView) findViewById(R.id.tv_content);
		// This screen has no action button, so the shared list layout's button is hidden.
		findViewById(R.id.btn).setVisibility(View.GONE);
		listView = (ListView) findViewById(R.id.list);
		listView.setOnItemClickListener(this);
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Builds a Unix time in seconds. For example, 12345678 ms gives "12345". The same string
		// is used in the signature and in "_t_", so both always match.
		String time = System.currentTimeMillis() / 1000 + "";
		Map<String, String> map = new HashMap<String, String>();
		map.put("act", "9");
		map.put("uid", AppData.uid);
		// The boolean extra becomes "1" or "0". With no extra it defaults to false, which sends
		// "0".
		map.put("isfinih", getIntent().getBooleanExtra("isfinih", false) ? "1" : "0");
		// The signature is the MD5 hex of the order path, the time, a fixed word and the uid. If
		// uid or time change, "_s_" must be rebuilt from the same values.
		map.put("_s_", UtilMD5Encryption.getMd5Value("/order.php:" + time + ":kumi" + AppData.uid));
		map.put("_t_", time);
		// ShoppingTrolleyManager reads this to parse the reply as a ShoppingTrolleyResult; the
		// success cast below relies on it.
		map.put("android:type", "1");
		// The constructor's default listener is null because this call supplies its own listener.
		new ShoppingTrolleyController(this, null).getData(map, new BaseResultListener(this) {
			@Override
			public void onSuccess(Object result) {
				super.onSuccess(result);
				// Replacing the field on each load keeps onItemClick positions lined up with the
				// rows that are shown.
				list = ((ShoppingTrolleyResult) result).getSucess().list;
				List<Map<String, String>> rows = new ArrayList<Map<String, String>>();
				for (StBean bean : list) {
					Map<String, String> row = new HashMap<String, String>();
					row.put("title", bean.title);
					// For example, type_sn "A1" with totalprice "30" shows "订单号：A1  30元".
					row.put("brief", "订单号：" + bean.type_sn + "  " + bean.totalprice + "元");
					rows.add(row);
				}
				// An empty list shows the hint; otherwise the hint is cleared so nothing from an
				// earlier load stays on screen.
				tv_content.setText(rows.isEmpty() ? "暂无订单" : "");
				listView.setAdapter(new SimpleAdapter(currActivity, rows, android.R.layout.simple_list_item_2,
						new String[] { "title", "brief" }, new int[] { android.R.id.text1, android.R.id.text2 }));
			}
		});
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		Intent intent = new Intent(this, OrderDetailActivity.class);
		// position indexes list directly, because rows were built from list in the same order.
		intent.putExtra("id", list.get(position).id);
		startActivity(intent);
	}
}
