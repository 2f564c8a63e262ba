/*
 * Binds the Found page's "like" entries from FoundData to RecyclerView rows built from item_like,
 * each showing a title and an image. Each bind sets a fresh click listener that captures that
 * row's Likebean and forwards the click to mOnItemClickListener. The listener field is read at
 * click time, so it can be set after rows are bound.
 */
package com.evrelin.client.home.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.evrelin.base.vo.found.FoundData;
import com.evrelin.base.vo.found.Likebean;
import com.evrelin.client.common.BaseApplication;
import com.example.kumi.R;
import com.nostra13.universalimageloader.core.ImageLoader;

/**
 * 发现页横向的“猜你喜欢”，点击把 Likebean 交给 mOnItemClickListener
 */
public class RecycAdapter extends RecyclerView.Adapter<RecycAdapter.ViewHolder> {

	public interface OnRecyclerViewItemClickListener {
		void onItemClick(View view, Object data);
	}

	/**
	 * While null, row clicks are ignored.
	 */
	public OnRecyclerViewItemClickListener mOnItemClickListener;
	private FoundData data;

	public RecycAdapter(FoundData data) {
		this.data = data;
	}

	/**
	 * Replaces the source only. The RecyclerView needs a notify call before it redraws.
	 */
	public void setdata(FoundData data) {
		this.data = data;
	}

	static class ViewHolder extends RecyclerView.ViewHolder {
		ImageView img;
		TextView tv;

		ViewHolder(View v) {
			super(v);
			img = (ImageView) v.findViewById(R.id.img);
			tv = (TextView) v.findViewById(R.id.tv);
		}
	}

	@Override
	public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
		return new ViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_like, parent, false));
	}

	@Override
	public void onBindViewHolder(ViewHolder holder, int position) {
		// The position indexes data.success.like directly. getItemCount keeps positions within
		// that list's size.
		final Likebean bean = data.success.like.get(position);
		holder.tv.setText(bean.title);
		ImageLoader.getInstance().displayImage(bean.image, holder.img, BaseApplication.getImageLoaderOpt());
		holder.itemView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (mOnItemClickListener != null) {
					mOnItemClickListener.onItemClick(v, bean);
				}
			}
		});
	}

	@Override
	public int getItemCount() {
		// A missing FoundData, success or like at any level gives zero rows instead of a
		// NullPointerException.
		return data == null || data.success == null || data.success.like == null ? 0 : data.success.like.size();
	}
}
