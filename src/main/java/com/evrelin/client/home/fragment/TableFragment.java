/*
 * Shows one paged, pull-to-refresh list of AcData rows requested through TableManager for the id
 * and title given in the fragment arguments. Every load goes through getData, which fills the
 * shared map and routes the reply by type to initScreen, LoadMoreScreen or refreshScreen. All
 * three feed one lazily created AcListAdapter, then call isPaging to decide whether pulling up may
 * fetch another page. The sort and filter popups are built from the first successful reply and
 * reload page 1 when a new choice is picked; resuming after a pause also reloads page 1.
 */
package com.evrelin.client.home.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.example.kumi.R;
import com.evrelin.base.vo.AcData;
import com.evrelin.base.vo.AcResult;
import com.evrelin.client.common.activity.BaseActivity;
import com.evrelin.client.common.anim.LayoutAnimationTool;
import com.evrelin.client.common.constant.AppData;
import com.evrelin.client.common.controller.ActionController;
import com.evrelin.client.common.controller.IResultListener;
import com.evrelin.client.common.view.listview.PullToRefreshBase;
import com.evrelin.client.common.view.listview.PullToRefreshListView;
import com.evrelin.client.home.adapter.AcListAdapter;
import com.evrelin.client.home.manager.TableManager;
import com.evrelin.client.other.SearchActivity;
import com.evrelin.client.view.LProgressBar;

import java.util.HashMap;
import java.util.Map;

public class TableFragment  extends Fragment implements View.OnClickListener{

	/**
	 * Pulling down reloads page 1 and pulling up asks for the next page; isPaging decides whether
	 * pull-up is allowed at all.
	 */
	private PullToRefreshListView mlistView;
	/** 进度圈 */
	private LProgressBar progressBar;
	
	/**
	 * Created on the first reply that has rows and kept afterwards; later replies replace or
	 * append its data instead of building a new adapter.
	 */
	private AcListAdapter adapter;
	
	/** 列表总条数 */
	private int total = 0;
	/** 当前页数 */
	private int page = 1;
	/** 是否需要刷新 */
	private boolean isUpdate = false;
	

	private View order_layout;

	private ImageView order_img;
	private TextView order_tv;

	private View filter_layout;
	private ImageView filter_img;
	private TextView filter_tv;

	private View view;

	/**
	 * Request parameters reused by every getData call: keys are overwritten, never removed, so con
	 * and os_hot stay in every later request once they have been set.
	 */
	private Map<String, String> map = new HashMap<String, String>();

	TextView title;
	View searchBtn;

	ListPopupWindow filterpw;
	ListPopupWindow orderpw;
	/**
	 * Set only by initScreen, so it holds the first-load reply whose paixu and shaixuan lists fill
	 * the sort and filter popups; while it is null, tapping either header does nothing.
	 */
	AcData data;

	/**
	 * Sent as the id parameter on every request; it stays null when the fragment has no arguments.
	 */
	public String id;
	String title1;
	
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		view = inflater.inflate(R.layout.activity_ac_list, container, false);
		return view;
	}
	
	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		
		Bundle bundle=getArguments();
		if(bundle!=null)
		{
			id=bundle.getString("id");
			title1=bundle.getString("title");
		}
		init();
		// Type 0 routes the first reply to initScreen, the only success handler that hides the
		// progress bar.
		getData(1, 0);
	}

	/**
	 * -1 means nothing chosen yet, so getData sends no con (or, for os_hot, no os_hot); otherwise
	 * each holds the value of the picked paixu or shaixuan entry, which the popup rows compare
	 * against to mark the current choice.
	 */
	int con = -1;
	int os_hot = -1;

	/**
	 * type picks the success handler: 0 is the first load, 1 loads more, 2 refreshes. A response
	 * without success data clears the list whatever the type. The error callbacks end the pull or
	 * progress bar and leave the rows as they are.
	 */
	private void getData(int page, final int type) {
		// Kept in the field so loadFailed can step a failed load-more back.
		this.page = page;
		map.put("page", page + "");
		// 排序
		if (con != -1) {
			map.put("con", con + "");
		}
		// 筛选
		if (os_hot != -1) {
			map.put("os_hot", os_hot + "");
		}
		map.put("limit", AppData.PAGE_SIZE + "");
		map.put("type", "1");
		map.put("id", id);
		
		ActionController.postDate((BaseActivity) getActivity(), TableManager.class, map,
				new IResultListener() {

					@Override
					public void onSuccess(Object obj) {
						AcResult data = (AcResult) obj;
						if (data.getSuccess() != null) {
							switch (type) {
							case 0:
								initScreen(data.getSuccess());
								break;
							case 1:
								LoadMoreScreen(data.getSuccess());
								break;
							case 2:
								refreshScreen(data.getSuccess());
								break;
							default:
								break;
							}
						}
						else
						{
							clearScreen();
						}
					}

					@Override
					public void onStart() {
					}

					@Override
					public void onServerError(String msg) {
						loadFailed(type);
					}

					@Override
					public void onNetError() {
						loadFailed(type);
					}

					@Override
					public void onFailure(String msg) {
						loadFailed(type);
					}

					@Override
					public void onConnectionError() {
						loadFailed(type);
					}

					@Override
					public void onUrlError() {
						loadFailed(type);
					}
				});

	}

	private void init() {
		mlistView = (PullToRefreshListView) view.findViewById(R.id.listView1);
		progressBar = (LProgressBar) view.findViewById(R.id.progressBar1);
		mlistView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
			@Override
			public void onPullDownToRefresh(
					PullToRefreshBase<ListView> refreshView) {
				page = 1;
				getData(page, 2);
			}

			@Override
			public void onPullUpToRefresh(
					PullToRefreshBase<ListView> refreshView) {
				// Advanced before the request; if it fails, loadFailed steps it back, so on page 2
				// a failed pull-up for page 3 leaves page at 2 and the next pull-up asks for 3
				// again.
				page++;
				getData(page, 1);
			}
		});

		title = (TextView) view.findViewById(R.id.title);

		order_layout = view.findViewById(R.id.order_layout);
		order_img = (ImageView) view.findViewById(R.id.order_img);
		order_tv = (TextView) view.findViewById(R.id.order_tv);

		filter_layout = view.findViewById(R.id.filter_layout);
		filter_img = (ImageView) view.findViewById(R.id.filter_img);
		filter_tv = (TextView) view.findViewById(R.id.filter_tv);

		view.findViewById(R.id.back).setOnClickListener(this);
		order_layout.setOnClickListener(this);
		filter_layout.setOnClickListener(this);

		searchBtn = view.findViewById(R.id.searchBtn);
		searchBtn.setOnClickListener(this);
				
		view.findViewById(R.id.top_layout).setVisibility(View.GONE);
		searchBtn.setVisibility(View.GONE);
		
		title.setText(title1);
	}

	/**
	 * 下拉刷新
	 */
	public void refreshScreen(AcData data) {
		if (data == null) {
			return;
		}
		// Ends the pull-down indicator first; the total then comes from this reply and feeds
		// isPaging.
		mlistView.onRefreshComplete();// 刷新完成
		total = data.getTotal();
		// An empty first page empties the list as well, so old rows do not survive a refresh.
		if (data.getAcData() != null && data.getAcData().size() > 0) {
			if (adapter == null) {
				adapter = new AcListAdapter((BaseActivity) getActivity(),
						data.getAcData());
				mlistView.setLayoutAnimation(LayoutAnimationTool
						.getLayoutAnimationController2Alpha());
				mlistView.setAdapter(adapter);
			} else {
				adapter.setData(data.getAcData());
				adapter.notifyDataSetChanged();
			}

			isPaging(total, adapter.getData().size());
		}
		else
		{
			clearScreen();
		}
	}

	// 这里可以做筛选排序会用到
	public void initScreen(AcData data) {
		// With no rows in the reply, the list is left as it was, but the progress bar is still
		// hidden.
		progressBar.setVisibility(View.GONE);
		total = data.getTotal();
		this.data = data;
		if (data.getAcData() != null && data.getAcData().size() > 0) {
			if (adapter == null) {
				adapter = new AcListAdapter((BaseActivity) getActivity(),
						data.getAcData());
				mlistView.setLayoutAnimation(LayoutAnimationTool
						.getLayoutAnimationController2Alpha());
				mlistView.setAdapter(adapter);
			} else {
				adapter.setData(data.getAcData());
				adapter.notifyDataSetChanged();

			}

			isPaging(total, adapter.getData().size());

		}
	}

	/**
	 * 清空列表
	 */
	public void clearScreen() {
		if (adapter != null) {
			if (adapter.getData() != null) {
				// Empties the adapter's own list in place; before any adapter exists there is
				// nothing to clear.
				adapter.getData().clear();
				adapter.notifyDataSetChanged();
			}
		}
	}
	
	/**
	 * 加载更多
	 */
	public void LoadMoreScreen(AcData data) {
		mlistView.onRefreshComplete();// 刷新完成
		total = data.getTotal();
		if (data.getAcData() != null && data.getAcData().size() > 0) {
			if (adapter == null) {
				adapter = new AcListAdapter((BaseActivity) getActivity(),
						data.getAcData());
				mlistView.setLayoutAnimation(LayoutAnimationTool
						.getLayoutAnimationController2Alpha());
				mlistView.setAdapter(adapter);
			} else {
				// Appends the next page with addData, unlike refreshScreen, which replaces the
				// rows with setData.
				adapter.addData(data.getAcData());
				adapter.notifyDataSetChanged();
			}

			isPaging(total, adapter.getData().size());
		}
	}

	/**
	 * Pull-up is on only while the server total exceeds the rows held: total 25 with 20 rows gives
	 * BOTH; after the next page adds 5, 25 <= 25 switches to pull-down only.
	 */
	private void isPaging(int total, int adapterTotal) {
		if (total > adapterTotal) {
			mlistView.setMode(PullToRefreshBase.Mode.BOTH);
		}
		if (total <= adapterTotal) {
			mlistView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
		}

	}

	public void closeRefresh() {
		mlistView.onRefreshComplete();// 刷新完成
		progressBar.setVisibility(View.GONE);
	}

	/** A failed request ends the pull or the first load; a failed load-more gives its page back. */
	private void loadFailed(int type) {
		closeRefresh();
		if (type == 1) {
			page--;
		}
	}

	@Override
	public void onPause() {
		super.onPause();
		// Any pause marks the list for reload, so coming back refreshes page 1; the first resume
		// after creation skips this because the flag starts false.
		isUpdate = true;
	}

	@Override
	public void onResume() {
		super.onResume();
		if (isUpdate) {
			isUpdate = false;
			getData(1, 2);
		}
	}

	@Override
	public void onClick(View arg0) {
		switch (arg0.getId()) {
		case R.id.back:
			getActivity().finish();
			break;
		case R.id.searchBtn:
			((BaseActivity) getActivity()).intent(SearchActivity.class);
			break;

		case R.id.order_layout:
			if (data != null && getActivity() != null) {
				if (orderpw == null) {
					// Built once from data.paixu; each row shows its title and gets the icon and
					// highlight colour when its con equals the current con.
					orderpw = new ListPopupWindow(getActivity(), data.paixu,
							new ListPopupWindow.FillData() {
								@Override
								public void filldata(int postion,
										ListPopupWindow.TextAdapter.ViewHolder holder) {
									holder.tv
											.setText(data.paixu.get(postion).title);
									if (con == data.paixu.get(postion).con) {
										holder.img.setVisibility(View.VISIBLE);
										holder.tv
												.setTextColor(0xFF0FC4CB);
									} else {
										holder.img.setVisibility(View.GONE);
										holder.tv
												.setTextColor(0xFF999999);
									}
								}
							});
					orderpw.getListview().setOnItemClickListener(
							new AdapterView.OnItemClickListener() {
								@Override
								public void onItemClick(AdapterView<?> parent,
										View view, int position, long id) {
									// Picking the current choice again does nothing; a new choice
									// is stored, rows are redrawn to move the mark, the popup
									// closes and page 1 reloads as a refresh.
									if (con != data.paixu.get(position).con) {
										con = data.paixu.get(position).con;
										orderpw.notifyData();
										orderpw.dissmis();
										getData(1, 2);
									}
								}
							});
					// Dismissing by any route resets the header arrow and grey text, which the
					// show branch below sets to the open state.
					orderpw.getPopupWindow().setOnDismissListener(
							new PopupWindow.OnDismissListener() {
								@Override
								public void onDismiss() {
									order_img.setImageResource(R.drawable.list_down);
									order_tv.setTextColor(0xFF999999);
								}
							});
				}
				if (orderpw.getPopupWindow().isShowing()) {
					orderpw.dissmis();
				} else {
					order_img.setImageResource(R.drawable.list_up);
					orderpw.show(order_layout);
					order_tv.setTextColor(0xFF0FC4CB);
				}
			}
			break;

		case R.id.filter_layout:
			if (data != null && getActivity() != null) {
				if (filterpw == null) {
					// Works like the sort popup, but rows are built from data.shaixuan and matched
					// on is_hot against os_hot.
					filterpw = new ListPopupWindow(getActivity(),
							data.shaixuan, new ListPopupWindow.FillData() {
								@Override
								public void filldata(int postion,
										ListPopupWindow.TextAdapter.ViewHolder holder) {
									holder.tv
											.setText(data.shaixuan
													.get(postion).title);
									if (os_hot == data.shaixuan.get(postion).is_hot) {
										holder.img
												.setVisibility(View.VISIBLE);
										holder.tv.setTextColor(0xFF0FC4CB);
									} else {
										holder.tv
												.setTextColor(0xFF999999);
										holder.img.setVisibility(View.GONE);
									}
								}
							});
					filterpw.getListview().setOnItemClickListener(
							new AdapterView.OnItemClickListener() {
								@Override
								public void onItemClick(AdapterView<?> parent,
										View view, int position, long id) {
									if (os_hot != data.shaixuan.get(position).is_hot) {
										os_hot = data.shaixuan.get(position).is_hot;
										filterpw.notifyData();
										filterpw.dissmis();
										getData(1, 2);
									}
								}
							});
					filterpw.getPopupWindow().setOnDismissListener(
							new PopupWindow.OnDismissListener() {
								@Override
								public void onDismiss() {
									filter_img.setImageResource(R.drawable.list_down);
									filter_tv.setTextColor(0xFF999999);
								}
							});
				}
				if (filterpw.getPopupWindow().isShowing()) {
					filterpw.dissmis();
				} else {
					filter_img.setImageResource(R.drawable.list_up);
					filter_tv.setTextColor(0xFF0FC4CB);
					filterpw.show(order_layout);
				}
			}
			break;

		}
	}

}
