/*
 * Lists the cities from R.array.city in a ListView added to the plain layout. Tapping one stores
 * it in AppData.currCity, sets AppData.isRefresh and closes the screen. Other screens reading that
 * flag decide whether to reload.
 */
package com.evrelin.client.other;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.evrelin.client.common.activity.BaseActivity;
import com.evrelin.client.common.constant.AppData;
import com.example.kumi.R;

/**
 * 选择城市：选中后首页和发现按新城市重新加载
 */
public class CityActivity extends BaseActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_plain);
		setTitleBar("选择城市");
		final String[] citys = getResources().getStringArray(R.array.city);
		ListView listview = new ListView(this);
		listview.setAdapter(new ArrayAdapter<String>(this, android.R.layout.simple_list_item_1, citys));
		listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				AppData.currCity = citys[position];
				AppData.isRefresh = true;
				finish();
			}
		});
		((LinearLayout) findViewById(R.id.tv_content).getParent()).addView(listview);
	}
}
