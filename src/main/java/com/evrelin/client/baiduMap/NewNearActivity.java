/*
 * Shows nearby activities as a plain text list. onCreate builds the list view and the AcDialog,
 * then getData posts the latitude and longitude of AppData.mLatLng through ActionController to
 * NearManager. On success the returned AcBean list is kept in data and rendered as one
 * title-and-distance line per bean, and tapping a row hands the matching bean to the dialog. Row
 * positions line up with data because both come from the same loop over the same list.
 */
package com.evrelin.client.baiduMap;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.evrelin.base.vo.AcBean;
import com.evrelin.base.vo.AcData;
import com.evrelin.base.vo.AcResult;
import com.evrelin.client.baiduMap.dialog.AcDialog;
import com.evrelin.client.baiduMap.manager.NearManager;
import com.evrelin.client.common.activity.BaseActivity;
import com.evrelin.client.common.constant.AppData;
import com.evrelin.client.common.controller.ActionController;
import com.evrelin.client.common.listener.BaseResultListener;
import com.evrelin.client.uitl.UtilKumi;
import com.example.kumi.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 附近：按离 AppData.mLatLng 的远近列出活动，选一个弹出 AcDialog
 */
public class NewNearActivity extends BaseActivity implements AdapterView.OnItemClickListener {

	private ListView listView;
	private List<AcBean> data;
	private AcDialog acDialog;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_near);
		setTitleBar("附近");
		listView = (ListView) findViewById(R.id.listView1);
		listView.setOnItemClickListener(this);
		acDialog = new AcDialog(this);
		getData();
	}

	private void getData() {
		Map<String, String> map = new HashMap<String, String>();
		// Map values must be strings, so each coordinate is turned into decimal text by appending
		// an empty string.
		map.put("lat", AppData.mLatLng.latitude + "");
		map.put("lng", AppData.mLatLng.longitude + "");
		ActionController.postDate(this, NearManager.class, map, new BaseResultListener(this) {
			@Override
			public void onSuccess(Object result) {
				// super clears the loading dialog before the list is built.
				super.onSuccess(result);
				AcData ac = ((AcResult) result).getSuccess();
				// A missing payload leaves the previous list and data untouched.
				if (ac != null && ac.getAcData() != null) {
					data = ac.getAcData();
					List<String> rows = new ArrayList<String>();
					for (AcBean bean : data) {
						// The long cast truncates the distance before formatting, so 812.9 is
						// shown as 812.
						rows.add(bean.getTitle() + "  <" + UtilKumi.distance((long) bean.getDistance()));
					}
					listView.setAdapter(new ArrayAdapter<String>(NewNearActivity.this,
							android.R.layout.simple_list_item_1, rows));
				}
			}
		});
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		acDialog.setAcBean(data.get(position));
		acDialog.show();
	}
}
