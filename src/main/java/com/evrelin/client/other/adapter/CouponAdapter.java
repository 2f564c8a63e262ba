/*
 * Coupon list adapter with two modes chosen through CallEdit. When isshowTitle is true, rows get
 * group headers and a single-choice mark compared against getSelectId. Otherwise, in edit mode,
 * each row shows its bean's isSelect flag. The selection-helper methods read and change those
 * flags on the beans in the list reference held here, so every change shows in that list.
 */
package com.evrelin.client.other.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.example.kumi.R;
import com.evrelin.base.vo.CouponBean;
import com.evrelin.client.uitl.UtilDateFormat;

import java.util.ArrayList;

public class CouponAdapter extends BaseAdapter{
	Context context;
	ArrayList<CouponBean> list;
	CallEdit callback;
	public CouponAdapter(Context context,ArrayList<CouponBean> list,CallEdit callback){
		this.context = context;
		this.list = list;
		this.callback = callback;
	}

	/**
	 * Queried on every row bind, so a mode change shows after notifyDataSetChanged.
	 */
	public interface CallEdit{
		public boolean isEdit();
		public boolean isshowTitle();
		public String getSelectId();
		
	}
	/**
	 * Replaces the list reference without refreshing; the caller must call notifyDataSetChanged.
	 */
	public void setData(ArrayList<CouponBean> list){
		this.list = list;
	}

	/**
	 * Removes every bean with isSelect set from the held list, then refreshes the view.
	 */
	public void delSelect(){
			ArrayList<CouponBean> ids = getSelectIdArray();
			if(ids!=null){
				if(list!=null){
					list.removeAll(ids);
				}
				notifyDataSetChanged();
			}
	}
	
	/**
	 * Returns an empty list when nothing is selected, and null only when no list is set.
	 */
	public ArrayList<CouponBean> getSelectIdArray(){
		if(list!=null){
			ArrayList<CouponBean> array = new ArrayList<CouponBean>();
			for(CouponBean bean:list){
				if(bean.isSelect){
					array.add(bean);
				}
			}
			return array;
		}
		return null;
	}
	/**
	 * Joins selected ids with commas in list order, e.g. ids "3" and "7" give "3,7"; empty string
	 * when none is selected, null when no list is set.
	 */
	public String getSelectIds(){
		if(list!=null){
		StringBuffer sb = new StringBuffer();
		for(CouponBean bean:list){
			if(bean.isSelect){
				if(sb.length()>0){
					sb.append(",");
				}
				sb.append(bean.id);
			}
		}
		return sb.toString();
		}
		return null;
	}
	public void setAllSelect(){
		if(list!=null){
			for(CouponBean bean:list){
			bean.isSelect = true;
			}
			notifyDataSetChanged();
		}
	}

	public void setAllNoSelect(){
		if(list!=null){
			for(CouponBean bean:list){
			bean.isSelect = false;
			}
			notifyDataSetChanged();
		}
	}
	/**
	 * An empty list counts as all selected because the loop never runs; a null list returns false.
	 */
	public boolean isAllSelect(){
		if(list!=null){
		for(CouponBean bean:list){
			if(!bean.isSelect)
				return false;
		}
		return true;
		}
		return false;
	}
	@Override
	public int getCount() {
		return list!=null?list.size():0;
	}

	@Override
	public Object getItem(int position) {
		return null;
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	/**
	 * Recycles convertView and keeps its ViewHolder in the view tag, so findViewById runs only
	 * when a row is first inflated.
	 */
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder viewholder = null;
		if(convertView == null){
			convertView = LayoutInflater.from(context).inflate(R.layout.item_coupon_list, null,false);
			viewholder = new ViewHolder();
			convertView.setTag(viewholder);
			initViewholder(viewholder,convertView);
		}else{
			viewholder =  (ViewHolder) convertView.getTag();
		}
		initDataholder(viewholder,position);
		return convertView;
	}

	private class ViewHolder{
		ImageView stopimg,select;
		View root_layout;
		TextView money,allowac,time,from,usetime,money_tip,title;
	}

	private void initViewholder(ViewHolder holder,View v){
		holder.select = (ImageView) v.findViewById(R.id.select);
		holder.stopimg = (ImageView) v.findViewById(R.id.stopimg);
		holder.money = (TextView) v.findViewById(R.id.money);
		holder.allowac = (TextView) v.findViewById(R.id.allowac);
		holder.time = (TextView) v.findViewById(R.id.time);
		holder.from = (TextView) v.findViewById(R.id.from);
		holder.usetime = (TextView) v.findViewById(R.id.usetime);
		holder.money_tip = (TextView) v.findViewById(R.id.money_tip);
		holder.root_layout = v.findViewById(R.id.root_layout);
		holder.title =  (TextView) v.findViewById(R.id.title);
	}
	private void initDataholder(ViewHolder holder,int pos){
		CouponBean bean = list.get(pos);
		if(callback.isshowTitle()){
			// Assumes all rid "0" beans come before the rid "1" ones. For rids [0,0,1,1] a header
			// shows at position 0 and at position 2, the first rid "1" row after a rid "0" row, or
			// at position 0 when the list starts with rid "1".
			if(TextUtils.equals(bean.rid, "0")){
				if(pos == 0){
					holder.title.setVisibility(View.VISIBLE);
					holder.title.setText("--------全场券--------");
				}else{
					holder.title.setVisibility(View.GONE);
				}
			}else if(TextUtils.equals(bean.rid, "1")){
				if(pos>0&&TextUtils.equals(list.get(pos-1).rid, "0")){
					holder.title.setVisibility(View.VISIBLE);
					holder.title.setText("--------专场券--------");
				}else if(pos == 0){
					holder.title.setVisibility(View.VISIBLE);
					holder.title.setText("--------专场券--------");
				}else{
					holder.title.setVisibility(View.GONE);
				}
			}
			// In title mode the mark depends only on whether this bean's id equals the caller's
			// selected id, not on isSelect.
			if(TextUtils.equals(callback.getSelectId(),bean.id)){
				holder.select.setImageResource(R.drawable.select);
			}else{
				holder.select.setImageResource(R.drawable.noselect);
			}
		}else{
			holder.title.setVisibility(View.GONE);
			if(callback.isEdit()){
				holder.select.setVisibility(View.VISIBLE);
				if(bean.isSelect){
					holder.select.setImageResource(R.drawable.select);
				}else{
					holder.select.setImageResource(R.drawable.noselect);
				}
			}else{
				holder.select.setVisibility(View.GONE);
			}
		}
		holder.money.setText(bean.price);
		holder.allowac.setText(bean.name);
		holder.time.setText("·"+UtilDateFormat.transformToTime2(bean.starttime)+"至"+UtilDateFormat.transformToTime2(bean.endtime));
		holder.usetime.setText(bean.timedesc);
		if(TextUtils.equals(bean.from, "0")){
			holder.from.setText("系统赠送");
		}else{
			holder.from.setText("好友赠送");
		}
		// Resets the four secondary text colours on each bind, since a recycled row may still
		// carry the grey set for an expired or used coupon; money and money_tip are coloured in
		// every status branch below.
		setTextColorDefult(holder);
		/*
		 *status 优惠券状态：0-可用，1-已使用，2-已过期
		 */
		if(TextUtils.equals(bean.status,"0")){
			// Clears the seal image as well as hiding it, so a recycled row loses the seal from a
			// previous coupon.
			holder.stopimg.setVisibility(View.GONE);
			holder.stopimg.setImageDrawable(null);
			 //rid:0全场券，1专场券
			if(TextUtils.equals(bean.rid,"0")){
				holder.money.setTextColor(0xFFFFC15F);
				holder.money_tip.setTextColor(0xFFFFC15F);
				holder.root_layout.setBackgroundResource(R.drawable.bg_coupon_universal);
			}else{
				holder.root_layout.setBackgroundResource(R.drawable.bg_coupon_special);
				holder.money_tip.setTextColor(0xFF57D6DA);
				holder.money.setTextColor(0xFF57D6DA);
			} 
		}else if(TextUtils.equals(bean.status,"2")){
			holder.root_layout.setBackgroundResource(R.drawable.bg_coupon_invalid);
			setTextColor(holder, 0xFFCCCCCC);
			holder.stopimg.setVisibility(View.VISIBLE);
			holder.stopimg.setImageResource(R.drawable.coupon_seal_overdue);
		}else{
			holder.root_layout.setBackgroundResource(R.drawable.bg_coupon_invalid);
			setTextColor(holder, 0xFFCCCCCC);
			holder.stopimg.setVisibility(View.VISIBLE);
			holder.stopimg.setImageResource(R.drawable.coupon_seal_used);
		}
	
		
	}

	/**
	 * Applies one colour to all six text fields; used to grey out coupons whose status is not "0".
	 */
	private void setTextColor(ViewHolder holder,int color){
		holder.money.setTextColor(color);
		holder.allowac.setTextColor(color);
		holder.time.setTextColor(color);
		holder.from.setTextColor(color);
		holder.usetime.setTextColor(color);
		holder.money_tip.setTextColor(color);
	}
	private void setTextColorDefult(ViewHolder holder){
		holder.allowac.setTextColor(0xFF666666);
		holder.time.setTextColor(0xFF999999);
		holder.from.setTextColor(0xFF666666);
		holder.usetime.setTextColor(0xFFFF9494);
	}
}
