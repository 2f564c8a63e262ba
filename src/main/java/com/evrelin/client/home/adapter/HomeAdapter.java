/*
 * Presents the home list as one sequence: activity rows first, then topic rows. Activity rows are
 * drawn by an inner AcListAdapter that is given the same activity list. Topic rows inflate
 * home_rc_list_item. Positions past the activity count are shifted down by that count to index the
 * topic list. The two kinds use separate view types, so recycled views are not mixed.
 */
package com.evrelin.client.home.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.evrelin.base.vo.AcBean;
import com.evrelin.base.vo.HomeData;
import com.evrelin.base.vo.RcBean;
import com.evrelin.client.common.BaseApplication;
import com.evrelin.client.common.activity.BaseActivity;
import com.example.kumi.R;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.List;

/**
 * 首页列表：先是活动（AcBean，行同活动列表），后是专题（RcBean）
 */
public class HomeAdapter extends BaseAdapter {

	private Context context;
	private List<AcBean> acData = new ArrayList<AcBean>();
	private List<RcBean> rcData = new ArrayList<RcBean>();
	private AcListAdapter acAdapter;

	public HomeAdapter(Context context) {
		this.context = context;
		// The context must be a BaseActivity, or this cast throws ClassCastException.
		acAdapter = new AcListAdapter((BaseActivity) context, acData);
	}

	public void setData(HomeData data) {
		// Null lists become empty lists, so size checks and getCount never meet null. The caller
		// still has to notify the list after this.
		acData = data.getAcData() != null ? data.getAcData() : new ArrayList<AcBean>();
		rcData = data.getRcData() != null ? data.getRcData() : new ArrayList<RcBean>();
		// The inner adapter gets the same activity list, so its positions 0..n-1 line up with this
		// adapter's first n rows.
		acAdapter.setData(acData);
	}

	@Override
	public int getCount() {
		return acData.size() + rcData.size();
	}

	@Override
	public Object getItem(int position) {
		// Example: 3 activities and 2 topics give a count of 5, and position 4 maps to topic 4 - 3
		// = 1.
		return position < acData.size() ? acData.get(position) : rcData.get(position - acData.size());
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public int getViewTypeCount() {
		return 2;
	}

	@Override
	public int getItemViewType(int position) {
		// Type 0 views are made only by the inner adapter and type 1 only from the topic layout,
		// so the recycled convertView matches the branch that receives it.
		return position < acData.size() ? 0 : 1;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (position < acData.size()) {
			return acAdapter.getView(position, convertView, parent);
		}
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(R.layout.home_rc_list_item, parent, false);
		}
		RcBean rc = rcData.get(position - acData.size());
		((TextView) convertView.findViewById(R.id.tv_title)).setText(rc.getTitle());
		ImageLoader.getInstance().displayImage(rc.getImage(), (ImageView) convertView.findViewById(R.id.rcImage),
				BaseApplication.getImageLoaderOpt());
		return convertView;
	}
}
