/*
 * Shows the activity list in a pull-to-refresh list and loads it through ActionController. Once
 * the host activity exists, it hides the unused header controls and makes back finish the host. It
 * loads once with AcManager and reloads with AcManager_NET on each pull. Both success and error
 * stop the refresh header and hide the progress bar. The adapter is created with a layout
 * animation on the first data and updated in place after that.
 */
package com.evrelin.client.home.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.evrelin.base.vo.AcData;
import com.evrelin.base.vo.AcResult;
import com.evrelin.client.common.activity.BaseActivity;
import com.evrelin.client.common.anim.LayoutAnimationTool;
import com.evrelin.client.common.controller.ActionController;
import com.evrelin.client.common.listener.BaseResultListener;
import com.evrelin.client.common.manager.BaseManager;
import com.evrelin.client.common.view.listview.PullToRefreshBase;
import com.evrelin.client.common.view.listview.PullToRefreshListView;
import com.evrelin.client.home.adapter.AcListAdapter;
import com.evrelin.client.home.manager.AcManager;
import com.evrelin.client.home.manager.AcManager_NET;
import com.example.kumi.R;

import java.util.HashMap;

/**
 * 活动列表：先缓存后网络，下拉只从网络
 */
public class AcFragment extends Fragment {

	/**
	 * Kept from onCreateView so onActivityCreated can look up children once the host activity
	 * exists.
	 */
	private View view;
	private PullToRefreshListView mlistView;
	private View progressBar;
	private AcListAdapter adapter;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		view = inflater.inflate(R.layout.activity_ac_list, container, false);
		return view;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		mlistView = (PullToRefreshListView) view.findViewById(R.id.listView1);
		progressBar = view.findViewById(R.id.progressBar1);
		((TextView) view.findViewById(R.id.title)).setText("活动");
		// activity_ac_list carries search, order and filter controls, which this screen hides.
		view.findViewById(R.id.searchBtn).setVisibility(View.GONE);
		view.findViewById(R.id.order_layout).setVisibility(View.GONE);
		view.findViewById(R.id.filter_layout).setVisibility(View.GONE);
		view.findViewById(R.id.back).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				getActivity().finish();
			}
		});
		mlistView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {
			@Override
			public void onRefresh(PullToRefreshBase<ListView> refreshView) {
				// A pull always uses the network manager.
				getData(AcManager_NET.class);
			}
		});
		// The first load uses AcManager, unlike a pull.
		getData(AcManager.class);
	}

	private void getData(Class<? extends BaseManager> manager) {
		BaseActivity activity = (BaseActivity) getActivity();
		// Always sends an empty parameter map. The host must be a BaseActivity.
		ActionController.postDate(activity, manager, new HashMap<String, String>(),
				new BaseResultListener(activity) {
					@Override
					public void onSuccess(Object result) {
						super.onSuccess(result);
						initScreen(((AcResult) result).getSuccess());
					}

					@Override
					protected void error(String tip) {
						super.error(tip);
						// Without this, a failed pull would leave the header stuck in its
						// refreshing state and the spinner showing.
						mlistView.onRefreshComplete();
						progressBar.setVisibility(View.GONE);
					}
				});
	}

	private void initScreen(AcData data) {
		// Done before the null check, so an empty response still stops the refresh header and the
		// spinner.
		mlistView.onRefreshComplete();
		progressBar.setVisibility(View.GONE);
		if (data == null || data.getAcData() == null) {
			return;
		}
		// The layout animation is set before setAdapter so it applies when the first rows are laid
		// out. Later responses reuse the adapter and notify it instead.
		if (adapter == null) {
			adapter = new AcListAdapter((BaseActivity) getActivity(), data.getAcData());
			mlistView.setLayoutAnimation(LayoutAnimationTool.getLayoutAnimationController2Alpha());
			mlistView.setAdapter(adapter);
		} else {
			adapter.setData(data.getAcData());
			adapter.notifyDataSetChanged();
		}
	}
}
