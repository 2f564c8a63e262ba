/*
 * Shows one AcBean as a full-width card at the bottom of the screen, reusing a list-item layout.
 * The caller builds the dialog with a BaseActivity, sets the bean, then calls show. onCreate looks
 * up the views once, and each show fills them from the bean set at that moment. Tapping the card
 * asks the activity to open a details screen chosen by the bean's type, and touching outside the
 * card closes the dialog.
 */
package com.evrelin.client.baiduMap.dialog;

import android.app.Dialog;
import android.graphics.Paint;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Display;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.example.kumi.R;
import com.evrelin.base.vo.AcBean;
import com.evrelin.client.common.activity.BaseActivity;
import com.evrelin.client.other.AcDetailsActivity;
import com.evrelin.client.other.ContentDetailsActivity;
import com.evrelin.client.uitl.StrUtil;
import com.evrelin.client.uitl.UtilKumi;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;

public class AcDialog extends Dialog {
	private BaseActivity activity;
	private AcBean acBean;

	/**
	 * The click handler reads this field when the card is tapped, so setting a new bean before
	 * show lets one dialog serve several items.
	 */
	public void setAcBean(AcBean acBean) {
		this.acBean = acBean;
	}

	public AcDialog(BaseActivity activity) {
		super(activity, R.style.AcDialog);
		this.activity = activity;
	}

	private ImageView ac_img;
	private TextView ac_title;
	private TextView ac_distance;
	private TextView ac_address;
	private TextView ac_new_price;
	private TextView ac_price;
	private TextView ac_like;
	private ImageView ac_type;
	TextView tv_tabel;
	private RelativeLayout rl_layout;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The content must be set before init, or findViewById would find none of these views.
		setContentView(R.layout.home_ac_list_item);
		init();
		this.setCanceledOnTouchOutside(true);
		this.getWindow().setGravity(Gravity.BOTTOM);
		WindowManager m = getWindow().getWindowManager();
		Display d = m.getDefaultDisplay();
		WindowManager.LayoutParams p = getWindow().getAttributes();
		// Display width is in pixels, so the bottom-anchored window spans the whole screen width.
		p.width = d.getWidth();
		getWindow().setAttributes(p);
	}

	/**
	 * Field names don't match view ids one to one: ac_address holds tv_content, and ac_price holds
	 * tv_old_price.
	 */
	private void init() {
		ac_img = (ImageView) findViewById(R.id.acImage);
		ac_title = (TextView) findViewById(R.id.tv_title);
		ac_distance = (TextView) findViewById(R.id.tv_range);
		ac_address = (TextView) findViewById(R.id.tv_content);
		ac_new_price = (TextView) findViewById(R.id.tv_new_price);
		ac_price = (TextView) findViewById(R.id.tv_old_price);
		ac_like = (TextView) findViewById(R.id.tv_like);
		ac_type = (ImageView) findViewById(R.id.iv_mark);
		tv_tabel = (TextView) findViewById(R.id.tv_tabel);
		rl_layout = (RelativeLayout) findViewById(R.id.acNode);
		rl_layout.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				Bundle bundle = new Bundle();
				// The id is concatenated with an empty string, so it is passed as text under the
				// key "id".
				bundle.putString("id", acBean.getId() + "");
				// Type "1" opens AcDetailsActivity; any other type opens ContentDetailsActivity.
				if (acBean.getType().equals("1")) {
					activity.intent(AcDetailsActivity.class, bundle);
				} else {
					activity.intent(ContentDetailsActivity.class, bundle);
				}

			}

		});
	}

	public void show() {
		// super.show must come first, since the first show runs onCreate, which creates the views
		// filled below.
		super.show();

		// With no bean set, the views keep whatever they showed before.
		if (acBean != null) {
			ImageLoader.getInstance().displayImage(
					acBean.getImage(),
					ac_img,
					new DisplayImageOptions.Builder().displayer(new RoundedBitmapDisplayer(20))
							.build());
			ac_title.setText(acBean.getTitle());
			ac_address.setText(acBean.getAge());
			// The distance is cast to long before formatting, dropping any fraction, and the
			// result is prefixed with "<".
			ac_distance.setText("<"
					+ UtilKumi.distance((long) acBean.getDistance()));
			if (!TextUtils.isEmpty(acBean.getTabel())) {
				tv_tabel.setText(acBean.getTabel());
				tv_tabel.setVisibility(View.VISIBLE);
			} else {
				tv_tabel.setVisibility(View.GONE);
			}
			if (!StrUtil.isEmpty(acBean.getPrice())) {
				ac_new_price.setVisibility(View.VISIBLE);
				// Only the exact text "0.00" shows 免费; "0" or "0.0" is shown unchanged.
				if (acBean.getPrice().equals("0.00")) {
					ac_new_price.setText("免费");
				} else {
					ac_new_price.setText(acBean.getPrice());
				}
			} else {
				ac_new_price.setVisibility(View.GONE);
			}
			if (!StrUtil.isEmpty(acBean.getOld_price())) {
				ac_price.setVisibility(View.VISIBLE);
				ac_price.setText(acBean.getOld_price());
				// setFlags replaces every paint flag, leaving only strike-through and
				// anti-aliasing on the old price.
				ac_price.getPaint().setFlags(
						Paint.STRIKE_THRU_TEXT_FLAG | Paint.ANTI_ALIAS_FLAG);
			} else {
				ac_price.setVisibility(View.GONE);
			}
			// With no count, 0 is shown rather than the previous activity's count.
			if (!StrUtil.isEmpty(acBean.getCounts())) {
				ac_like.setText(acBean.getCounts());
			} else {
				ac_like.setText("0");
			}
		}

	}

}
