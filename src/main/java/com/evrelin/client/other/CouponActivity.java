/*
 * Shows the coupons of the user whose uid is stored in preferences in a pull-to-refresh list, and
 * lets the user pick coupons to transfer to a phone number. onCreate wires the views, binds the
 * adapter to the list inside the data field and loads page 1. Pull-down reloads page 1 with
 * isclear set, so onSuccess empties the list before adding rows; pull-up raises page and appends.
 * The edit button toggles isEdit, which the adapter reads through CallEdit; in that mode row taps
 * flip isSelect on coupons whose status is "0". The bottom button hands the selected ids to
 * CouponSendActivity, and a 200 result from it leaves edit mode and reloads from page 1.
 */
package com.evrelin.client.other;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.example.kumi.R;
import com.evrelin.base.vo.CouponBean;
import com.evrelin.base.vo.CouponResult;
import com.evrelin.client.common.activity.BaseActivity;
import com.evrelin.client.common.controller.ActionController;
import com.evrelin.client.common.controller.IResultListener;
import com.evrelin.client.common.view.listview.PullToRefreshBase;
import com.evrelin.client.common.view.listview.PullToRefreshListView;
import com.evrelin.client.other.adapter.CouponAdapter;
import com.evrelin.client.other.manager.CouponListManager;
import com.evrelin.client.uitl.UtilMD5Encryption;
import com.evrelin.client.uitl.UtilSPutil;
import com.evrelin.client.view.LProgressBar;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class CouponActivity extends BaseActivity implements View.OnClickListener, PullToRefreshBase.OnRefreshListener2<ListView>{

	PullToRefreshListView listView ;
	TextView edit;
	TextView title;
	TextView btm_right_btn;
	View bottom_layout;
	ImageView all_select;
	View top_layout;
	CouponAdapter adapter;
	TextView tv_1;
	/**
	 * Read by the adapter through CallEdit and by the row tap handler; changed only through
	 * changeEditstate.
	 */
	public boolean isEdit;
	/**
	 * Set before a page-1 reload; onSuccess uses it to empty the list before adding the new rows,
	 * then resets it to false.
	 */
	boolean isclear;
	/**
	 * Current page, starting at 1; pull-up raises it before the request and loadFailed steps it
	 * back when that request fails.
	 */
	int page = 1;
	/**
	 * Sent with every list request as "android:type", always 6.
	 */
	int act = 6;
	LProgressBar loadingBar;
	private Map<String,String> map = new HashMap<String,String>();
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_coupon);
		initView();
		initData();
		initLoadingLayout();
		// Runs last because its callbacks use loadingBar, listView and adapter, which the three
		// init calls set up.
		getData(page);
	}
	@Override
	protected void onResume() {
		super.onResume();
	}
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// 200 is the code CouponSendActivity sets after a successful transfer; leave edit mode and
		// rebuild the list from page 1 with isclear set.
		if(resultCode == 200){
			changeEditstate(false);
			isclear = true;
			page = 1;
			getData(page);
		}
	}
	private void initLoadingLayout() {
		loadingBar = (LProgressBar) findViewById(R.id.loadingBar);
		tv_1 = (TextView) findViewById(R.id.tv_1);
		tv_1.setText("空空哒...去逛逛吧~");
	}
	private void initView() {
		listView=	(PullToRefreshListView) findViewById(R.id.listview);
		bottom_layout = findViewById(R.id.bottom_layout);
		btm_right_btn = (TextView) findViewById(R.id.btm_right_btn);
		btm_right_btn.setOnClickListener(this);
		btm_right_btn.setAlpha(0.5f);
		all_select = (ImageView) findViewById(R.id.all_select);
		findViewById(R.id.back).setOnClickListener(this);
		edit = (TextView) findViewById(R.id.right);
		edit.setOnClickListener(this);
		all_select.setOnClickListener(this);
		listView.setOnRefreshListener(this);
		// BOTH enables pull-down, handled by onPullDownToRefresh, and pull-up, handled by
		// onPullUpToRefresh.
		listView.setMode(PullToRefreshBase.Mode.BOTH);
		View v = LayoutInflater.from(this).inflate(R.layout.activity_coupon_header, null,false);
		listView.getRefreshableView().addHeaderView(v);
		// top_layout opens CouponBriefActivity and is hidden while editing.
		top_layout = v.findViewById(R.id.top_layout);
		top_layout.setOnClickListener(this);
		
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position,long id) {
				// 列表前有刷新头和自定义头部两行
				int i = position-2;
				// Taps do nothing outside edit mode. Example: position 2 maps to index 0, the
				// first coupon. Only status "0" coupons toggle, and the select-all icon and send
				// button are then resynced from the adapter.
				if(isEdit){
					CouponBean bean = data.success.list.get(i);
					if(TextUtils.equals(bean.status, "0")){
						bean.isSelect = !bean.isSelect;
						adapter.notifyDataSetChanged();
						onChangeAllSelectState(adapter.isAllSelect());
					}
				}
			}
		});
	}
	
	/** 优惠劵取回的data */
	CouponResult data  = new CouponResult();
	private void initData() {
		// The adapter is given data.success.list, the same list getData later clears and extends
		// before calling notify on the adapter.
		adapter = new CouponAdapter(this, data.success.list,new CouponAdapter.CallEdit() {
			@Override
			public boolean isEdit() {
				return isEdit;
			}
			// This screen shows no titles and has no single selected coupon; CouponSelectActivity
			// returns true and its selectCid here instead.
			@Override
			public boolean isshowTitle() {
				return false;
			}
			@Override
			public String getSelectId() {
				return null;
			}
		});
		listView.setAdapter(adapter);
	}
	
	/**
	 * 分页获取优惠券列表
	 * @param page
	 */
	private void getData(final int page) {

		Map<String,String>map = new HashMap<String,String>();
		String uid = UtilSPutil.getInstance(this).getString("uid");
		
		// Seconds since the epoch; the same string goes into the signature input and into _t_.
		int t =  (int) (System.currentTimeMillis()/1000);
		String time = t+"";
		// The request path, the timestamp and the uid are joined, and the MD5 of that string is
		// sent as _s_.
		String s=  "/users.php:"+time+":kumi"+uid;
		map.clear();
		// act 17 is sent for this list request; CouponSendActivity sends 18 for a transfer.
		map.put("act", "17");
		map.put("uid",uid);
		map.put("page", page+"");
		map.put("_s_", UtilMD5Encryption.getMd5Value(s));
		map.put("_t_", time);
		map.put("android:type", act+"");
		// Each error callback routes to loadFailed with its own message; onFailure with a null
		// result uses a generic one.
		ActionController.postDate(this, CouponListManager.class,map,new IResultListener() {

			@Override
			public void onUrlError() {
				loadFailed(page, "请求地址错误");
			}

			@Override
			public void onStart() {
			}

			@Override
			public void onSuccess(Object result) {
				loadingBar.setVisibility(View.GONE);
				listView.onRefreshComplete();
				if(result!=null){
					// isTmp keeps isclear's value from before the reset, so a reload gets
					// notifyDataSetInvalidated and an appended page gets notifyDataSetChanged.
					boolean isTmp = isclear;
					if(data == null){
						data = (CouponResult) result ;
					}else {
						CouponResult cur = (CouponResult) result;
						if(isclear){
							isclear = false;
							data.success.list.clear();
						}
						// New rows go after the existing ones, so page 2 follows page 1 in the
						// list.
						data.success.list.addAll(cur.success.list);
					}
					if(isTmp){
						adapter.notifyDataSetInvalidated();
					}else{
						adapter.notifyDataSetChanged();
					}
				}
			}

			@Override
			public void onServerError(String result) {
				loadFailed(page, "服务器繁忙，请稍后再试");
			}
			@Override
			public void onNetError() {
				loadFailed(page, "网络不可用");
			}

			@Override
			public void onConnectionError() {
				loadFailed(page, "网络连接失败");
			}

			@Override
			public void onFailure(String result) {
				loadFailed(page, result == null ? "请求失败" : result);
			}});
	}

	/** 请求失败：收起加载和刷新并提示，上拉失败时退回页码 */
	private void loadFailed(int page, String tip) {
		loadingBar.setVisibility(View.GONE);
		listView.onRefreshComplete();
		showToast(tip);
		// Here page is the page of the failed request. Example: pull-up raised page to 3, the
		// request fails, page goes back to 2, and the next pull-up asks for 3 again; a failed page
		// 1 leaves page at 1.
		if (page > 1) {
			this.page = page - 1;
		}
	}
	
	 /**
	  * Mirrors the adapter's all-selected state into the icon without changing any selection. The
	  * send button is enabled and opaque only in edit mode with at least one coupon selected;
	  * otherwise it is disabled at half alpha.
	  */
	 public void  onChangeAllSelectState(boolean state){
		isAllSelect = state;
		if(state){all_select.setImageResource(R.drawable.select);}
		else{all_select.setImageResource(R.drawable.noselect);}
		if(isEdit){
		ArrayList<CouponBean> ids  =  adapter.getSelectIdArray();
		if(ids != null && ids.size()>0){
			btm_right_btn.setText("去转赠");
			btm_right_btn.setEnabled(true);
			btm_right_btn.setAlpha(1);
		}else{
			btm_right_btn.setEnabled(false);
			btm_right_btn.setText("去转赠");
			btm_right_btn.setAlpha(0.5f);
		}}else{
			btm_right_btn.setAlpha(0.5f);
			btm_right_btn.setEnabled(false);
			btm_right_btn.setText("去转赠");
		}
		
	}
	
	/** 是否全选 */
	boolean isAllSelect = false;
	/**
	 * Pushes the state into the adapter, selecting or clearing every row, then applies the same
	 * send-button rule as onChangeAllSelectState.
	 */
	public void changeAllSelectState(boolean state){
		isAllSelect = state;
		if(state){
			adapter.setAllSelect();
			all_select.setImageResource(R.drawable.select);
		}else{
			adapter.setAllNoSelect();
			all_select.setImageResource(R.drawable.noselect);
		}
		if(isEdit){
		ArrayList<CouponBean> ids  =  adapter.getSelectIdArray();
		if(ids != null && ids.size()>0){
			btm_right_btn.setText("去转赠");
			btm_right_btn.setEnabled(true);
			btm_right_btn.setAlpha(1);
		}else{
			btm_right_btn.setText("去转赠");
			btm_right_btn.setEnabled(false);
			btm_right_btn.setAlpha(0.5f);
		}}else{btm_right_btn.setText("去转赠");
			btm_right_btn.setAlpha(0.5f);
		btm_right_btn.setEnabled(false);}
	}
	
	
	/**
	 * Edit mode shows the bottom bar and hides the header; browse mode does the reverse. The
	 * redraw makes the adapter read isEdit again.
	 */
	public void changeEditstate(boolean isedit){
		isEdit = isedit;
		if(isEdit){
			bottom_layout.setVisibility(View.VISIBLE);
			edit.setText("取消");
			top_layout.setVisibility(View.GONE);
		}else{
			bottom_layout.setVisibility(View.GONE);
			edit.setText("转赠");
			top_layout.setVisibility(View.VISIBLE);
		}
		adapter.notifyDataSetChanged();
	}
	
	/**
	 * With at least one coupon selected, clicking edit toggles edit mode through onClick. The
	 * loading bar and the empty-list hint are then shown, and edit hidden, only when the adapter
	 * has no rows.
	 */
	public void deleteSelect(){
		String ids = adapter.getSelectIds();
		if(!TextUtils.isEmpty(ids)){
			edit.performClick();
			if(adapter.getCount()>0){
				loadingBar.setVisibility(View.GONE);
				tv_1.setVisibility(View.GONE);
				edit.setVisibility(View.VISIBLE);
			}else{//无数据
				loadingBar.setVisibility(View.VISIBLE);
				tv_1.setVisibility(View.VISIBLE);
				edit.setVisibility(View.GONE);
			}
		}
	}
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.back:
			finish();
			break;
		case R.id.top_layout:
			intent(CouponBriefActivity.class);
			
			break;
		case R.id.right:
			changeEditstate(!isEdit);
			adapter.notifyDataSetChanged();
			break;
		case R.id.all_select:
			changeAllSelectState(!isAllSelect);
			break;
		case R.id.btm_right_btn:
			String ids = adapter.getSelectIds();
			// The ids come from the adapter's selection and go to CouponSendActivity under "id"
			// with request code 100; an empty selection only shows a toast.
			if(!TextUtils.isEmpty(ids)){
				Bundle bundle = new Bundle();
				bundle.putString("id",ids);
				intentResult(CouponSendActivity.class, 100, bundle);
			}else{
				showToast("请选择优惠券");
			}
			break;
		case R.id.select:
			onChangeAllSelectState(adapter.isAllSelect());
			break;
		default:
			break;
		}
	}
	
	
	@Override
	public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
		// Resets to page 1 with isclear set, so the result replaces the list instead of extending
		// it.
		isclear = true;
		page = 1;
		getData(page);
	}
	@Override
	public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
		// Asks for the next page; loadFailed undoes this increment if the request fails.
		page += 1;
		getData(page);
	}
}
