/*
 * Drives a home screen built from a pull-to-refresh list. The list's header holds a looping,
 * auto-scrolling ad pager with dot indicators, two promo images, four category shortcuts, and
 * search and city buttons. Once the host activity exists, the views are wired up and a
 * HomeController, given this fragment, is asked for data. updateScreen and errorDeal are the
 * public entry points for a loaded HomeData or a failure. getData pauses the pager's auto-scroll
 * before each request, and both callbacks start it again when more than one ad is shown. Clicks on
 * rows, promo images and header buttons open other screens through the host activity's intent
 * helpers, passing an id or position in a Bundle.
 */
package com.evrelin.client.home.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.example.kumi.R;
import com.evrelin.base.vo.AcBean;
import com.evrelin.base.vo.AdBean;
import com.evrelin.base.vo.HomeData;
import com.evrelin.base.vo.RcBean;
import com.evrelin.client.common.BaseApplication;
import com.evrelin.client.common.activity.BaseActivity;
import com.evrelin.client.common.constant.AppData;
import com.evrelin.client.common.view.listview.PullToRefreshBase;
import com.evrelin.client.common.view.listview.PullToRefreshListView;
import com.evrelin.client.home.HomeActivity;
import com.evrelin.client.home.adapter.AdPagerAdapter;
import com.evrelin.client.home.adapter.HomeAdapter;
import com.evrelin.client.home.controller.HomeController;
import com.evrelin.client.other.AcDetailsActivity;
import com.evrelin.client.other.CityActivity;
import com.evrelin.client.other.ClassifyActivity;
import com.evrelin.client.other.ContentDetailsActivity;
import com.evrelin.client.other.SearchActivity;
import com.evrelin.client.other.SpecialListActivity;
import com.evrelin.client.view.SwitchingView3D;
import com.evrelin.client.view.viewpager.AutoScrollViewPager;
import com.evrelin.ui.activity.WebViewActivity;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class HomeFragment extends Fragment {
	private TextView tv_city;
	private TextView acRefresh;
	private TextView rcRefresh;
	private RelativeLayout acRefresh_layout;
	private RelativeLayout rcRefresh_layout;
	private SwitchingView3D switchingView1;
	private SwitchingView3D switchingView2;
	private ImageView search;
	private View view;
	private PullToRefreshListView listview;
	private AutoScrollViewPager pager;

	private AdPagerAdapter adapter;

	private LinearLayout layout;
	/**
	 * One dot per ad, rebuilt by initAd; setImageBackground walks this array to highlight the dot
	 * of the selected page.
	 */
	private ImageView[] tips = null;
	/**
	 * Number of ads behind the dots, used as the modulus that turns the looping pager's large
	 * positions into dot indices.
	 */
	private int total = 0;
	
	
	private ItemClickListener listener;
	private TextView type1;
	private TextView type2;
	private TextView type3;
	private TextView type4;
	ImageView home_huodong;
	ImageView home_zhuanti;
	private HomeAdapter homeadapter;
	private HomeController controller;
	/**
	 * Passed unchanged to every controller request; nothing in this class adds entries to it.
	 */
	private Map<String, String> map = new HashMap<String,String>();
	/**
	 * Set by onchangeCity so that the next updateScreen calls notifyDataSetInvalidated instead of
	 * notifyDataSetChanged; updateScreen clears it again.
	 */
	boolean isInit = false;
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		view = inflater.inflate(R.layout.activity_home, container, false);		
		return view;
	}
	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		listener = new ItemClickListener();
		// Must run before the controller is created and getData is called, because getData uses
		// pager and results write into the list and header views that init looks up.
		init();
		controller = new HomeController(this);
		getData(0);
	}
	
	public void getData(int type) {
		// Auto-scroll stays paused while loading; initAd, reached through updateScreen, or
		// errorDeal starts it again.
		pager.stopAutoScroll();
		controller.getData(map,type);
				
	}
	
	public void updateScreen(HomeData result) {
		listview.onRefreshComplete();
		// Each part of the result fills its own header area before the list adapter gets the whole
		// HomeData.
		initAd(result.getAdData());
		initAc(result.getAcData());
		initRc(result.getRcData());
		initRe(result.getReData());
		homeadapter.setData(result);
		if(isInit) {
			isInit = false;
			homeadapter.notifyDataSetInvalidated();
		}else {
			homeadapter.notifyDataSetChanged();
		}
		
	}
	
	private void init() {
		search = (ImageView) view.findViewById(R.id.searchBtn);
		listview = (PullToRefreshListView)view.findViewById(R.id.listview);
		search.setOnClickListener(listener);
		tv_city = (TextView) view.findViewById(R.id.tv_city);
		tv_city.setOnClickListener(listener);
		homeadapter = new HomeAdapter(getActivity());
		listview.setAdapter(homeadapter);
		listview.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
		View header = LayoutInflater.from(getActivity()).inflate(R.layout.activity_home_header, null, false);
		
		home_huodong = (ImageView) header.findViewById(R.id.home_huodong);
	    home_huodong.setOnClickListener(listener);
		home_zhuanti = (ImageView) header.findViewById(R.id.home_zhuanti);
		home_zhuanti.setOnClickListener(listener);
		listview.getRefreshableView().addHeaderView(header);
		type1 = (TextView) header.findViewById(R.id.type1);
		type2 = (TextView) header.findViewById(R.id.type2);
		type3 = (TextView) header.findViewById(R.id.type3);
		type4 = (TextView) header.findViewById(R.id.type4);
		type1.setOnClickListener(listener);
		type2.setOnClickListener(listener);
		type3.setOnClickListener(listener);
		type4.setOnClickListener(listener);
		layout = (LinearLayout) header.findViewById(R.id.activity_home_pager_index);
		pager = (AutoScrollViewPager) header.findViewById(R.id.activity_home_pager);
		// A pull-down reloads with type 1; pull-up does nothing, and the mode set above only
		// allows pulling from the start.
		listview.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {

			@Override
			public void onPullDownToRefresh(PullToRefreshBase refreshView) {
				getData(1);
			}

			@Override
			public void onPullUpToRefresh(PullToRefreshBase refreshView) {
			}
		});
		
		 listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// Only RcBean and AcBean rows open a screen; a null item or any other type is
				// ignored.
				Object obj = parent.getItemAtPosition(position);
				if(obj != null){
					if(obj instanceof RcBean) {
						RcBean rc = (RcBean) obj;
				         Bundle bundle = new Bundle();
				         bundle.putString("id", rc.getId());
				         ((HomeActivity) getActivity()).intent(SpecialListActivity.class,
								bundle);
				    }else if(obj instanceof AcBean) {
						AcBean vo = (AcBean) obj;
						Bundle bundle = new Bundle();
						bundle.putString("id", vo.getId());
						// An AcBean of type "1" opens the activity details screen; any other type
						// opens the content details screen.
						if (vo.getType().equals("1")) {
							((HomeActivity) getActivity()).intent(
									AcDetailsActivity.class, bundle);
						} else {
							((HomeActivity) getActivity()).intent(
									ContentDetailsActivity.class, bundle);
						}
				   }
			    }	
			}
		});
		
	}

	
	/**
	 * Fills the two promo images from the first two entries, and any further entries are ignored.
	 * Each image's tag holds its AdBean, which onAdClick reads back on a click. With a null or
	 * empty list the images keep whatever they showed before.
	 */
	private void initRe(List<AdBean> relist) {
		if(relist != null) {
			for(int i = 0 ; i < relist.size() ; i++) {
				if(i == 0) {
					
					ImageLoader
					.getInstance()
					.displayImage(relist.get(i).getUrl(),
							home_huodong,BaseApplication.getImageLoaderOpt());
					home_huodong.setTag(relist.get(i));
				} else if(i == 1) {
					
					ImageLoader
					.getInstance()
					.displayImage(relist.get(i).getUrl(),
							home_zhuanti,BaseApplication.getImageLoaderOpt());
					home_zhuanti.setTag(relist.get(i));
				}
			}
			
		}
		
	}
	
	/**
	 * 初始化广告位
	 */
	private void initAd(List<AdBean> adList) {
		// Returns early when the fragment is detached, since the dot views need an activity
		// context.
		if(this.getActivity() == null)
			return;
		if (adList != null && adList.size() > 0) {
			layout.removeAllViews();
			// Dots are rebuilt from scratch on every load, so their count always matches the new
			// list.
			tips = new ImageView[adList.size()];
			total = adList.size();
			for (int i = 0; i < total; i++) {
				ImageView tipImg = new ImageView(getActivity());
				tips[i] = tipImg;
				// The dot of the ad on show; the pager keeps its position across reloads.
				if (i == pager.getCurrentItem() % total)
					tips[i].setBackgroundResource(R.drawable.dot_select);
				else
					tips[i].setBackgroundResource(R.drawable.dot_normal);
				LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
						20, 20);
				tips[i].setLayoutParams(layoutParams);
				layoutParams.setMargins(10, 0, 10, 0);
				layout.addView(tips[i], layoutParams);
			}
			AdPagerListener listener = new AdPagerListener();
			if (adapter == null) {
				adapter = new AdPagerAdapter((HomeActivity) this.getActivity(), adList);
				adapter.setLoop(true);
				pager.setOnPageChangeListener(listener);
				pager.setAdapter(adapter);
				pager.startAutoScroll();
				pager.setInterval(4000);
				pager.setStopScrollWhenTouch(true);
				// Starts deep in the looping range so the user can swipe either way. With 3 ads
				// the start position is 300, and 300 % 3 = 0, so the first ad and dot 0 are shown.
				pager.setCurrentItem(adList.size() * 100);
			} else {
				adapter.setData(adList);
				adapter.notifyDataSetChanged();
			}
			// A single ad does not auto-scroll; two or more do.
			if (adList.size() > 1) {
				pager.startAutoScroll();
			} else {
				pager.stopAutoScroll();
			}
		} else {
		    // With no ads the dots are cleared and the pager adapter is emptied, if one exists.
		    layout.removeAllViews();
			if (adapter != null) {
				adapter.setData(null);
				adapter.notifyDataSetChanged();
			}
		}
	}
	private void initRc(List<RcBean> rcList){
		
	}
	private void initAc(List<AcBean> acData) {
		
	}

	/**
	 * Opens the screen matching the ad's type code: 0 content details, 1 activity details and 2
	 * special list, each with the ad's id, while 99 opens a web view on its weburl. Any other type
	 * does nothing.
	 */
	private void onAdClick(View adView) {
		AdBean bean = (AdBean) adView.getTag();
		// 数据未加载时图片没有对应的广告
		if (bean == null)
			return;
		switch (bean.getType()) {
		case 0:
			// 商品
			Bundle bundle = new Bundle();
			bundle.putString("id", bean.getId());
			((BaseActivity)getActivity()).intent(ContentDetailsActivity.class, bundle);
			break;
		case 1:
			//活动
			bundle = new Bundle();
			bundle.putString("id", bean.getId());
			((BaseActivity) getActivity()).intent(AcDetailsActivity.class,
					bundle);
			break;
		case 2:
			//专题
			bundle = new Bundle();
			bundle.putString("id", bean.getId());
			((BaseActivity) getActivity()).intent(SpecialListActivity.class,
					bundle);
			break;
		case 99:
			Intent intent = new Intent(getActivity(), WebViewActivity.class);
			intent.putExtra("url", bean.getWeburl());
			startActivity(intent);
			break;
		}
	}

	/**
	 * 广告栏翻页侦听类
	 */
	private class AdPagerListener implements ViewPager.OnPageChangeListener {
		@Override
		public void onPageScrollStateChanged(int position) {

		}

		@Override
		public void onPageScrolled(int position, float positionOffset,
				int positionOffsetPixels) {

		}

		@Override
		public void onPageSelected(int position) {
			// Maps the looping position to a dot. With 3 ads, position 301 gives 301 % 3 = 1, the
			// second dot.
			setImageBackground(position % total);
		}
	}

	/**
	 * Marks the dot at selectItems as selected and all others as normal.
	 */
	private void setImageBackground(int selectItems) {
		for (int i = 0; i < tips.length; i++) {
			if (i == selectItems) {
				tips[i].setBackgroundResource(R.drawable.dot_select);
			} else {
				tips[i].setBackgroundResource(R.drawable.dot_normal);
			}
		}
	}

	private class ItemClickListener implements View.OnClickListener {

		@Override
		public void onClick(View v) {
		   
			// Search and city open their screens with no extras, and both promo images go through
			// onAdClick using their tagged AdBean.
			switch (v.getId()) {
			case R.id.searchBtn:
				((HomeActivity) getActivity()).intent(SearchActivity.class);
				break;
			case R.id.tv_city:
				((HomeActivity) getActivity()).intent(CityActivity.class);
			break;
			case R.id.home_huodong:
				onAdClick(v);
			break;
			case R.id.home_zhuanti:
				onAdClick(v);
			break;
			// The four category shortcuts all open ClassifyActivity, passing pos 0 to 3 in the
			// order type1 to type4.
			case R.id.type1:
			{
	              Bundle bundle = new Bundle();
	              bundle.putInt("pos", 0);
	              ((HomeActivity) getActivity()).intent(ClassifyActivity.class,bundle);
	        }
	            break;
			case R.id.type2:
			{
				Bundle bundle = new Bundle();
	              bundle.putInt("pos", 1);
	              ((HomeActivity) getActivity()).intent(ClassifyActivity.class,bundle);
	        }
        	break;
			case R.id.type3:
			{
				Bundle bundle = new Bundle();
	              bundle.putInt("pos", 2);
	              ((HomeActivity) getActivity()).intent(ClassifyActivity.class,bundle);
	        }
	            break;
			case R.id.type4:
			{
				Bundle bundle = new Bundle();
	             bundle.putInt("pos", 3);
	             ((HomeActivity) getActivity()).intent(ClassifyActivity.class,bundle);
	        }
	           break;
			case R.id.acNode: {
				// These node views must carry an AcBean or RcBean tag. The bean is routed the same
				// way as a list row click.
				AcBean vo = (AcBean) v.getTag();
				Bundle bundle = new Bundle();
				bundle.putString("id", vo.getId());
				if (vo.getType().equals("1")) {
					((HomeActivity) getActivity()).intent(
							AcDetailsActivity.class, bundle);
				} else {
					((HomeActivity) getActivity()).intent(
							ContentDetailsActivity.class, bundle);
				}
			}
				break;
			case R.id.rcNode: {
				RcBean rc = (RcBean) v.getTag();
				Bundle bundle = new Bundle();
				bundle.putString("id", rc.getId());
				((HomeActivity) getActivity()).intent(
						SpecialListActivity.class, bundle);
			}
			  break;
		}
             
	}

}
  @Override
	public void onPause() {
		super.onPause();
		// Stops paging while the screen is hidden, and onResume starts it again.
		pager.stopAutoScroll();
	}
	@Override
	public void onResume() {
		super.onResume();
		// Refreshes the city label from AppData.currCity each time the screen returns, so a city
		// picked in CityActivity shows up.
		tv_city.setText(AppData.currCity);
		pager.startAutoScroll();
	} 
  public void onchangeCity() {
	    // Flags the next result for a full list invalidation, then reloads with type 1 as a
	    // pull-down does.
	    isInit = true;
	    getData(1);
  }
  
  public void errorDeal() {
	  // Ends the pull-to-refresh indicator when loading fails, since updateScreen will not run,
	  // and restarts the auto-scroll that getData stopped while the ads shown are several.
	  listview.onRefreshComplete();
	  if (total > 1) {
		  pager.startAutoScroll();
	  }
  }
}
