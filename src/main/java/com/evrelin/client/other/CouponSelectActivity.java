/*
 * Lets the user pick at most one coupon from a list the caller passes in, then returns that
 * coupon's id. The extras give the current id under "cid" and the list under "data", and the
 * adapter reads selectCid through CallEdit to mark the chosen row. The right button returns
 * selectCid with result code 200; back closes without setting a result.
 */
package com.evrelin.client.other;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;

import com.example.kumi.R;
import com.evrelin.base.vo.CouponBean;
import com.evrelin.client.common.activity.BaseActivity;
import com.evrelin.client.common.view.listview.PullToRefreshListView;
import com.evrelin.client.other.adapter.CouponAdapter;

import java.util.ArrayList;

public class CouponSelectActivity extends BaseActivity implements View.OnClickListener{

	PullToRefreshListView listView ;
	View right;
	CouponAdapter adaper;
	/**
	 * Null means no coupon is selected.
	 */
	public String selectCid;
	ArrayList<CouponBean> data;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_coupon_select);
		initView();
		initData();
	}

	private void initView() {
		right=	findViewById(R.id.right);
		findViewById(R.id.back).setOnClickListener(this);
		right.setOnClickListener(this);
		
		listView=	(PullToRefreshListView) findViewById(R.id.listview);
		
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position,long id) {
				// Offset by one for the list's header row, so position 1 maps to index 0. Only
				// status "0" coupons react: tapping the selected one clears the choice, and
				// tapping another one replaces it.
				int i = position-1;
				if(TextUtils.equals(data.get(i).status ,"0")){
					if(!TextUtils.equals(selectCid , data.get(i).id )){
						selectCid = data.get(i).id;
						adaper.notifyDataSetChanged();
					}else{
						selectCid = null;
						adaper.notifyDataSetChanged();
					}
				}
			}
		});
	}

	private void initData() {
		Bundle bundle = getIntent().getExtras();
		// Without extras the screen closes at once, as there is no list to show.
		if(bundle != null){
			selectCid  = bundle.getString("cid");
			data = (ArrayList<CouponBean>) bundle.getSerializable("data");
			adaper = new CouponAdapter(this, data,new CouponAdapter.CallEdit() {
				@Override
				public boolean isEdit() {
					return true;
				}
				@Override
				public boolean isshowTitle() {
					return true;
				}
				@Override
				public String getSelectId() {
					return selectCid;
				}
			});
			listView.setAdapter(adaper );
		}else{
			finish();
		}
	}


	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.back:
			finish();
			break ;
		case R.id.right:
			Intent intent = new Intent();
			// cid is null when the user cleared the selection.
			intent.putExtra("cid",selectCid);
			setResult(200,intent);
			finish();
			break ;

		default:
			break;
		}
	}
	
}
