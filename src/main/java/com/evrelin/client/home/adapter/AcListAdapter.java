/*
 * Binds a list of AcBean items to list rows, with each row's child views cached in a ViewHolder
 * stored as the row's tag. getView fills the title, age, label, prices, a marker, a like count and
 * the distance from AppData.mLatLng to the item, then loads the image only when AppData.isShow is
 * true. Each row's clickable node carries its AcBean as a tag, and one shared ItemClickListener
 * reads it back to open a details screen. setData and addData change the held list but do not call
 * notifyDataSetChanged, so callers must.
 */
package com.evrelin.client.home.adapter;

import android.graphics.Bitmap;
import android.graphics.Paint;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.utils.DistanceUtil;
import com.example.kumi.R;
import com.evrelin.base.vo.AcBean;
import com.evrelin.client.common.activity.BaseActivity;
import com.evrelin.client.common.constant.AppData;
import com.evrelin.client.other.AcDetailsActivity;
import com.evrelin.client.other.ContentDetailsActivity;
import com.evrelin.client.uitl.StrUtil;
import com.evrelin.client.uitl.UtilKumi;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;

import java.util.List;

public class AcListAdapter extends BaseAdapter {

    /**
     * Used both to inflate rows and for its imageLoader and intent(), so rows need a BaseActivity
     * rather than any context.
     */
    private BaseActivity activity;
    /**
     * One instance serves every row and tells rows apart only by the tag set on acNode.
     */
    private ItemClickListener listener;
    private List<AcBean> data;

    public List<AcBean> getData() {
        return data;
    }

    public void setData(List<AcBean> data) {
        this.data = data;
    }

    /**
     * With no list held yet, the given list is adopted as is; otherwise its items are appended to
     * the held list, which is the same object given to the constructor or setData, so that
     * caller's list grows too.
     */
    public void addData(List<AcBean> data) {
        if (this.data == null) {
            this.data = data;
        } else {
            this.data.addAll(data);
        }
    }

    public AcListAdapter(BaseActivity activity, List<AcBean> data) {
        this.activity = activity;
        this.listener = new ItemClickListener();
        this.data = data;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        ViewHolder viewHolder;
        // A null convertView means no recycled row is available, so a new one is inflated and its
        // children are looked up once; recycled rows reuse the holder from their tag.
        if (convertView == null) {
            convertView = LayoutInflater.from(activity).inflate(R.layout.home_ac_list_item, null);
            viewHolder = new ViewHolder();
            viewHolder.acNode = convertView.findViewById(R.id.acNode);
            viewHolder.tv_title = (TextView) convertView.findViewById(R.id.tv_title);
            viewHolder.tv_range = (TextView) convertView.findViewById(R.id.tv_range);
            viewHolder.tv_content = (TextView) convertView.findViewById(R.id.tv_content);
            viewHolder.tv_new_price = (TextView) convertView.findViewById(R.id.tv_new_price);
            viewHolder.tv_old_price = (TextView) convertView.findViewById(R.id.tv_old_price);
            viewHolder.acImage = (ImageView) convertView.findViewById(R.id.acImage);
            viewHolder.tv_like = (TextView) convertView.findViewById(R.id.tv_like);
            viewHolder.iv_mark = (ImageView) convertView.findViewById(R.id.iv_mark);
            viewHolder.tv_tabel = (TextView) convertView.findViewById(R.id.tv_tabel);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }

        AcBean item = data.get(position);
        if (item != null) {
            viewHolder.tv_title.setText(item.getTitle());
            viewHolder.tv_content.setText(item.getAge());
            // Each optional field sets visibility in both branches, because a recycled row may
            // still show the previous item's label, price or marker.
            if (!TextUtils.isEmpty(item.getTabel())) {
                viewHolder.tv_tabel.setText(item.getTabel());
                viewHolder.tv_tabel.setVisibility(View.VISIBLE);
            } else {
                viewHolder.tv_tabel.setVisibility(View.GONE);
            }
            if (!StrUtil.isEmpty(item.getPrice())) {
                viewHolder.tv_new_price.setVisibility(View.VISIBLE);
                viewHolder.tv_new_price.setText(item.getPrice());
            } else {
                viewHolder.tv_new_price.setVisibility(View.GONE);
            }
            if (!StrUtil.isEmpty(item.getOld_price())) {
                viewHolder.tv_old_price.setText(item.getOld_price());
                viewHolder.tv_old_price.setVisibility(View.VISIBLE);
                // setFlags replaces all paint flags, so anti-aliasing is set again alongside
                // strike-through to draw the old price crossed out.
                viewHolder.tv_old_price.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG | Paint.ANTI_ALIAS_FLAG);
            } else {
                viewHolder.tv_old_price.setVisibility(View.GONE);
            }
            // hottype "0" hides the marker, "1" shows the hot drawable and any other non-empty
            // value shows the new drawable; for example "2" shows list_chaetosema_new.
            if (!StrUtil.isEmpty(item.getHottype())) {
                if (item.getHottype().equals("0")) {
                    viewHolder.iv_mark.setVisibility(View.GONE);
                } else if (item.getHottype().equals("1")) {
                    viewHolder.iv_mark.setVisibility(View.VISIBLE);
                    viewHolder.iv_mark.setImageResource(R.drawable.list_chaetosema_hot);
                } else {
                    viewHolder.iv_mark.setVisibility(View.VISIBLE);
                    viewHolder.iv_mark.setImageResource(R.drawable.list_chaetosema_new);
                }
            } else {
                viewHolder.iv_mark.setVisibility(View.GONE);
            }

            if (TextUtils.isEmpty(item.getCounts())) {
                viewHolder.tv_like.setText("0");
            } else {
                viewHolder.tv_like.setText(item.getCounts());
            }
            // getLat and getLng must hold decimal strings, since Double.parseDouble throws on null
            // or unparseable text. The distance is truncated to a whole long before going to
            // UtilKumi.distance, and + "" turns the result into text.
            LatLng latLng = new LatLng(Double.parseDouble(item.getLat()), Double.parseDouble(item.getLng()));
            viewHolder.tv_range.setText(UtilKumi.distance((long) DistanceUtil.getDistance(AppData.mLatLng, latLng)) + "");
            // When AppData.isShow is false no load runs, and the row shows the placeholder rather
            // than a recycled row's earlier image.
            if (AppData.isShow) {
                activity.imageLoader.displayImage(item.getImage(), viewHolder.acImage, viewHolder.options, new ImageLoadingListener() {

                    // Showing ac_bg as soon as loading starts covers the image a recycled row
                    // still holds until the new bitmap arrives.
                    @Override
                    public void onLoadingStarted(String imageUri, View view) {
                        ((ImageView) view).setImageResource(R.drawable.ac_bg);
                    }

                    @Override
                    public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
                    }

                    @Override
                    public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
                    }

                    @Override
                    public void onLoadingCancelled(String imageUri, View view) {
                    }
                });
            } else {
                viewHolder.acImage.setImageResource(R.drawable.ac_bg);
            }
            // The shared listener finds the tapped bean only through this tag.
            viewHolder.acNode.setTag(item);
            viewHolder.acNode.setOnClickListener(listener);
        }
        return convertView;
    }

    @Override
    public int getCount() {
        // A null list counts as zero rows, so the adapter can be attached before any data arrives.
        return data == null ? 0 : data.size();
    }

    @Override
    public Object getItem(int position) {
        return null;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    private class ItemClickListener implements View.OnClickListener {

        @Override
        public void onClick(View view) {
            AcBean bean = (AcBean) view.getTag();
            // Type "1" opens AcDetailsActivity and any other type ContentDetailsActivity; both
            // receive the bean's id under the key "id".
            if (bean.getType().equals("1")) {
                Bundle bundle = new Bundle();
                bundle.putString("id", bean.getId());
                activity.intent(AcDetailsActivity.class, bundle);
            } else {
                Bundle bundle = new Bundle();
                bundle.putString("id", bean.getId());
                activity.intent(ContentDetailsActivity.class, bundle);
            }
        }
    }

    /**
     * Caches a row's children so recycled rows skip findViewById; each holder builds its own image
     * options, drawing loaded bitmaps with corners rounded at a 20-pixel radius.
     */
    static final class ViewHolder {
        ImageView acImage;
        ImageView iv_mark;
        TextView tv_title;
        TextView tv_range;
        TextView tv_old_price;
        TextView tv_new_price;
        TextView tv_content;
        TextView tv_tabel;
        TextView tv_like;
        DisplayImageOptions options = new DisplayImageOptions.Builder().displayer(new RoundedBitmapDisplayer(20)).build();
        View acNode;

    }
}
