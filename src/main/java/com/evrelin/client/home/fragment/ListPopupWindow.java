/*
 * Builds a full-width dropdown: a plain white ListView inside a focusable PopupWindow. Row views
 * come from item_popup_list and are recycled through a ViewHolder holding a text and an image.
 * What each row shows is left to the FillData callback, which gets the position and the holder.
 * The list is held by reference, so after the caller changes it, notifyData redraws the rows.
 * Click handling is attached by the caller through getListview.
 */
package com.evrelin.client.home.fragment;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.example.kumi.R;

import java.util.List;

/**
 * 排序、筛选用的下拉列表，每一行由 FillData 填
 */
public class ListPopupWindow {

	public interface FillData {
		/**
		 * Called for every row on each getView, including recycled views. It must set both tv and
		 * img each time, or a recycled row keeps its old contents.
		 */
		void filldata(int postion, TextAdapter.ViewHolder holder);
	}

	private ListView listview;
	private PopupWindow popupWindow;
	private TextAdapter adapter;

	public ListPopupWindow(Context context, List<?> data, FillData fillData) {
		listview = new ListView(context);
		listview.setBackgroundColor(0xFFFFFFFF);
		adapter = new TextAdapter(context, data, fillData);
		listview.setAdapter(adapter);
		// The true flag makes the popup focusable. With the transparent background drawable and
		// outside touches enabled, a tap outside or the back key dismisses it.
		popupWindow = new PopupWindow(listview, ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.WRAP_CONTENT, true);
		popupWindow.setBackgroundDrawable(new ColorDrawable(0x00000000));
		popupWindow.setOutsideTouchable(true);
	}

	public ListView getListview() {
		return listview;
	}

	public PopupWindow getPopupWindow() {
		return popupWindow;
	}

	public void notifyData() {
		adapter.notifyDataSetChanged();
	}

	public void dissmis() {
		popupWindow.dismiss();
	}

	public void show(View anchor) {
		// Opens below the anchor, aligned to its left edge.
		popupWindow.showAsDropDown(anchor);
	}

	public static class TextAdapter extends BaseAdapter {

		private Context context;
		private List<?> data;
		private FillData fillData;

		public TextAdapter(Context context, List<?> data, FillData fillData) {
			this.context = context;
			this.data = data;
			this.fillData = fillData;
		}

		public static class ViewHolder {
			public TextView tv;
			public ImageView img;
		}

		@Override
		public int getCount() {
			// A null list gives 0 rows. getItem does no such check.
			return data == null ? 0 : data.size();
		}

		@Override
		public Object getItem(int position) {
			return data.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			ViewHolder holder;
			// A new view gets a holder stored in its tag. Recycled views reuse that holder and
			// skip the findViewById lookups.
			if (convertView == null) {
				convertView = LayoutInflater.from(context).inflate(R.layout.item_popup_list, parent, false);
				holder = new ViewHolder();
				holder.tv = (TextView) convertView.findViewById(R.id.tv);
				holder.img = (ImageView) convertView.findViewById(R.id.img);
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}
			fillData.filldata(position, holder);
			return convertView;
		}
	}
}
