/*
 * Fills the home ad banner with one center-cropped ImageView per ad, loaded through ImageLoader.
 * Each view is tagged with its AdBean so the one shared click handler can open the matching
 * screen. In loop mode the page count is Integer.MAX_VALUE and positions wrap onto the list by
 * modulo; otherwise there is one page per ad. getItemPosition returns POSITION_NONE, so after a
 * data-change notice every page is rebuilt instead of reused.
 */
package com.evrelin.client.home.adapter;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.evrelin.base.vo.AdBean;
import com.evrelin.client.common.BaseApplication;
import com.evrelin.client.home.HomeActivity;
import com.evrelin.client.other.AcDetailsActivity;
import com.evrelin.client.other.ContentDetailsActivity;
import com.evrelin.client.other.SpecialListActivity;
import com.evrelin.ui.activity.WebViewActivity;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

/**
 * 首页广告页：循环时页数很大，第 position 页显示第 position % size 个广告
 */
public class AdPagerAdapter extends PagerAdapter implements View.OnClickListener {

	private HomeActivity activity;
	private List<AdBean> data;
	private boolean isLoop = false;

	public AdPagerAdapter(HomeActivity activity, List<AdBean> data) {
		this.activity = activity;
		this.data = data;
	}

	public void setLoop(boolean isLoop) {
		this.isLoop = isLoop;
	}

	public void setData(List<AdBean> data) {
		// Only swaps the list. The caller must still call notifyDataSetChanged for the pager to
		// show it.
		this.data = data;
	}

	@Override
	public int getCount() {
		// A null or empty list gives 0 pages, so instantiateItem is never asked for a page and the
		// modulo never divides by zero.
		if (data == null || data.size() == 0) {
			return 0;
		}
		return isLoop ? Integer.MAX_VALUE : data.size();
	}

	@Override
	public Object instantiateItem(ViewGroup container, int position) {
		// Example: with 3 ads in loop mode, position 7 shows ad 7 % 3 = 1.
		AdBean bean = data.get(position % data.size());
		ImageView iv = new ImageView(activity);
		iv.setScaleType(ImageView.ScaleType.CENTER_CROP);
		iv.setTag(bean);
		iv.setOnClickListener(this);
		ImageLoader.getInstance().displayImage(bean.getUrl(), iv, BaseApplication.getImageLoaderOpt());
		container.addView(iv);
		return iv;
	}

	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {
		container.removeView((View) object);
	}

	@Override
	public boolean isViewFromObject(View view, Object object) {
		return view == object;
	}

	@Override
	public int getItemPosition(Object object) {
		return POSITION_NONE;
	}

	/** 0 商品，1 活动，2 专题，99 网页 */
	@Override
	public void onClick(View v) {
		AdBean bean = (AdBean) v.getTag();
		Bundle bundle = new Bundle();
		bundle.putString("id", bean.getId());
		// Types 0 to 2 open a screen with the ad id under "id". Type 99 ignores the bundle and
		// passes the ad's web url as "url". Any other type falls through and opens nothing.
		switch (bean.getType()) {
		case 0:
			activity.intent(ContentDetailsActivity.class, bundle);
			break;
		case 1:
			activity.intent(AcDetailsActivity.class, bundle);
			break;
		case 2:
			activity.intent(SpecialListActivity.class, bundle);
			break;
		case 99:
			Intent intent = new Intent(activity, WebViewActivity.class);
			intent.putExtra("url", bean.getWeburl());
			activity.startActivity(intent);
			break;
		}
	}
}
