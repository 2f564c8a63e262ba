/*
 * Shows one order's details and offers follow-up actions. onCreate binds the views, builds the
 * controller and reads the order "id" extra. Each onResume sends a signed request through
 * ShoppingTrolleyController. DataListener stores the parsed result in the shared orderdatail field
 * and then runs onDataGot on the UI thread. onDataGot fills the views and the e-card rows, and
 * onClick reads the same field to open the content, activity or payment screens. The nested
 * OrderDetail classes are the response model.
 */
package com.evrelin.client.shopping;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.example.kumi.R;
import com.evrelin.base.CBaseResult;
import com.evrelin.client.buy.ReadyBuyActivity;
import com.evrelin.client.common.activity.BaseActivity;
import com.evrelin.client.common.listener.BaseResultListener;
import com.evrelin.client.other.AcDetailsActivity;
import com.evrelin.client.other.ContentDetailsActivity;
import com.evrelin.client.uitl.UtilDateFormat;
import com.evrelin.client.uitl.UtilKumi;
import com.evrelin.client.uitl.UtilMD5Encryption;
import com.evrelin.client.uitl.UtilSPutil;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/**
 * 订单详情
 */
public class OrderDetailActivity extends BaseActivity implements
		View.OnClickListener {

	ShoppingTrolleyController controller;
	Context context;
	String id;
	/**
	 * Null until the first successful load; onDataGot and every onClick branch except back read
	 * it.
	 */
	OrderDetail orderdatail;

	TextView order_id;// 订单号
	TextView order_money;// 金额
	TextView gopay;// 去支付

	ImageView order_img;
	TextView order_title, order_brief1, order_brief2, order_unipre,
			order_number;// 产品信息
	EditText order_other; // 其他
	LinearLayout ele_layout;
	View ele_layout_ll;

	TextView createtime;// 下单时间
	TextView pay_state;// 支付状态

	TextView order_pay;
	TextView order_coupon_money;// 优惠券
	TextView order_coupon_pay; // 合计

	View no_pay_layout;
	/**
	 * Shown only when the order status is "3"; onDataGot hides it for every other status.
	 */
	TextView state;// 当status=3的时候显示。

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_order_detail);
		context = this;
		initView();
		initData();
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Reloading here refreshes the order each time the screen returns to the foreground, for
		// example after coming back from the payment screen.
		getData();
	}

	private void initView() {
		state = (TextView) findViewById(R.id.state);
		order_id = (TextView) findViewById(R.id.order_id);
		order_money = (TextView) findViewById(R.id.order_money);
		no_pay_layout = findViewById(R.id.no_pay_layout);

		gopay = (TextView) findViewById(R.id.gopay);

		order_img = (ImageView) findViewById(R.id.order_img);
		order_title = (TextView) findViewById(R.id.order_title);
		order_brief1 = (TextView) findViewById(R.id.order_brief1);
		order_brief2 = (TextView) findViewById(R.id.order_brief2);
		order_unipre = (TextView) findViewById(R.id.order_unipre);
		order_number = (TextView) findViewById(R.id.order_number);
		order_other = (EditText) findViewById(R.id.order_other);

		ele_layout = (LinearLayout) findViewById(R.id.ele_layout);

		createtime = (TextView) findViewById(R.id.createtime);
		order_number = (TextView) findViewById(R.id.order_number);
		pay_state = (TextView) findViewById(R.id.pay_state);
		order_pay = (TextView) findViewById(R.id.order_pay);
		order_coupon_money = (TextView) findViewById(R.id.order_coupon_money);
		order_coupon_pay = (TextView) findViewById(R.id.order_coupon_pay);

		ele_layout_ll = findViewById(R.id.ele_layout_ll);

		findViewById(R.id.back).setOnClickListener(this);
	}

	private void initData() {
		// initData runs after initView, so the order id is read once per activity instance and
		// reused by every later getData call.
		controller = new ShoppingTrolleyController(this, new DataListener(this));
		id = getIntent().getStringExtra("id");
	}

	/**
	 * The same map is reused for every request, so getData clears it before refilling it.
	 */
	private Map<String, String> map = new HashMap<String, String>();

	private void getData() {
		String uid = UtilSPutil.getInstance(OrderDetailActivity.this).getString(
				"uid");// 用户id
		// The timestamp is whole seconds: for example, 1700000123456 ms becomes 1700000123.
		long i = System.currentTimeMillis();
		i = i / 1000;
		String _t_ = i + "";
		// The signature input joins the request path, the seconds timestamp and the stored uid.
		// Its MD5 goes in "_s_", and the same "_t_" is sent alongside it.
		String MD5Str = "/order.php:" + _t_ + ":kumi" + uid;
		map.clear();
		map.put("act", "10");
		map.put("uid", uid);
		map.put("id", id);
		map.put("_s_", UtilMD5Encryption.getMd5Value(MD5Str));
		map.put("android:type", "7");
		map.put("_t_", _t_);

		controller.getData(map, new DataListener(this));
	}

	/**
	 * Only onSuccess does its own work; the other callbacks defer to BaseResultListener, and
	 * onFailure does nothing.
	 */
	private class DataListener extends BaseResultListener {
		public DataListener(BaseActivity act) {
			super(act);
		}

		@Override
		public void onSuccess(Object result) {
			// The field is written on whichever thread calls back. runOnUiThread then runs
			// onDataGot on the main thread, or at once if already there, because views may only be
			// touched on that thread.
			orderdatail = (OrderDetail) result;

			runOnUiThread(new Runnable() {

				@Override
				public void run() {
					onDataGot();
				}
			});

		}

		@Override
		public void onFailure(String result) {

		}

		@Override
		public void onStart() {
			super.onStart();
		}

		@Override
		public void onServerError(String result) {
			super.onServerError(result);
		}

		@Override
		public void onNetError() {
			super.onNetError();
		}

		@Override
		public void onUrlError() {
			super.onUrlError();
		}

		@Override
		public void onConnectionError() {
			super.onConnectionError();
		}

	}

	// 渲染数据
	private void onDataGot() {
		// With no order payload, only the e-card container is hidden; the other views keep their
		// layout defaults.
		if(orderdatail==null || orderdatail.success==null ){
			ele_layout.setVisibility(View.GONE);
			return;
		}
		order_id.setText(orderdatail.success.type_sn);
		order_money.setText(orderdatail.success.totalprice + "元");
		// Click listeners for gopay and the image are attached only here, after the null check, so
		// onClick never sees a null orderdatail for those views.
		gopay.setOnClickListener(this);
		ImageLoader.getInstance().displayImage(
				orderdatail.success.image_thumb_url, order_img);
		order_img.setOnClickListener(this);
		order_title.setText(orderdatail.success.title);
		order_brief1.setText(orderdatail.success.spec_name1 + "："
				+ orderdatail.success.timedesc);
		order_brief2.setText(orderdatail.success.spec_name2 + "："
				+ orderdatail.success.name);
		order_unipre.setText(orderdatail.success.unitprice + "元");
		order_number.setText(orderdatail.success.num);
		order_other.setText("备注："
				+ orderdatail.success.remark);
		createtime.setText("下单时间："
				+ UtilDateFormat.transformToTime(Long
						.valueOf(orderdatail.success.inserttime)));
		order_pay.setText(orderdatail.success.totalprice + "元");
		order_coupon_money.setText("-" + orderdatail.success.cprice + "元");
		// The total shown is totalprice minus the coupon amount cprice, formatted by
		// UtilKumi.ToPaint. For example, "100" and "20" give 80.0. Either value being null or
		// non-numeric throws here.
		Double eprice = Double.valueOf(orderdatail.success.cprice);
		Double zprice = Double.valueOf(orderdatail.success.totalprice);
		String epr = UtilKumi.ToPaint(zprice - eprice);
		order_coupon_pay.setText(epr + "元");

		gopay.setOnClickListener(this);

		// Statuses "1" and "5" offer payment, "2", "3", "4" and "6" offer buying again, and "8"
		// hides the button. Any other value hides both the label and the button, and a hidden
		// gopay receives no clicks.
		if (TextUtils.equals("1", orderdatail.success.status)) {// 尚未支付
			pay_state.setText("尚未支付");
			gopay.setText("去支付");
		} else if (TextUtils.equals("2", orderdatail.success.status)) {// 交易关闭
			pay_state.setText("交易关闭");
			gopay.setText("重新购买");
		} else if (TextUtils.equals("3", orderdatail.success.status)) { // 已支付
			pay_state.setText("已支付");
			gopay.setText("再次购买");
		} else if (TextUtils.equals("4", orderdatail.success.status)) {// 已退款
			pay_state.setText("已退款");
			gopay.setText("再次购买");
		} else if (TextUtils.equals("5", orderdatail.success.status)) {// 待支付
			pay_state.setText("尚未支付");
			gopay.setText("去支付");
		} else if (TextUtils.equals("6", orderdatail.success.status)) { // 交易关闭
			pay_state.setText("交易关闭");
			gopay.setText("再次购买");
		} else if (TextUtils.equals("8", orderdatail.success.status)) { // 已失效
			pay_state.setText("订单失效");
			gopay.setVisibility(View.GONE);
		} else {
			pay_state.setVisibility(View.GONE);
			gopay.setVisibility(View.GONE);
		}

		// 仅在尚未添加时加载电子券，以免重复
		if (ele_layout.getChildCount() == 0) {
			if (orderdatail.success.card != null
					&& orderdatail.success.card.size() > 0) {
				ele_layout.setVisibility(View.VISIBLE);

				// Each card is inflated from its own row layout and numbered from 1, matching the
				// "pos" argument of initCard.
				for (int i = 0; i < orderdatail.success.card.size(); i++) {
					View view = LayoutInflater.from(context).inflate(
							R.layout.item_order_detail_ele, null, false);
					initCard(view, orderdatail.success.card.get(i), i + 1);
					ele_layout.addView(view);
				}

			} else {
				ele_layout.setVisibility(View.GONE);
				// With no cards, both the list and its surrounding section are hidden. A later
				// reload with cards makes the list visible again, but this section stays hidden.
				ele_layout_ll.setVisibility(View.GONE);
			}
		}

		if (TextUtils.equals(orderdatail.success.status, "1")) {
			state.setVisibility(View.GONE);
		} else if (TextUtils.equals(orderdatail.success.status, "3")) {
			state.setVisibility(View.VISIBLE);
		} else {
			state.setVisibility(View.GONE);
		}

	}

	/**
	 * Fills one inflated e-card row. Status "1" (unused) is shown in orange, and "2" (used) and
	 * "3" (expired) in grey. Any other status leaves the row layout's default text and colour.
	 */
	private void initCard(View v, OrderDetail.OrderDetailVo.EleCard eleCard, int pos) {
		TextView state = (TextView) v.findViewById(R.id.state);
		TextView title = (TextView) v.findViewById(R.id.title);
		TextView date = (TextView) v.findViewById(R.id.date);

		TextView postv = (TextView) v.findViewById(R.id.pos);

		if (TextUtils.equals(eleCard.status, "1")) {
			state.setText("未使用");
			state.setTextColor(0xFFFF9A35);
		} else if (TextUtils.equals(eleCard.status, "2")) {
			state.setText("已使用");
			state.setTextColor(0xFF666666);
		} else if (TextUtils.equals(eleCard.status, "3")) {
			state.setText("已过期");
			state.setTextColor(0xFF666666);
		}
		postv.setText(pos + ". ");
		title.setText(eleCard.type_sn);
		date.setText(eleCard.date);

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.back:
			finish();
			break;
		case R.id.order_img:
			// Product type "1" opens AcDetailsActivity, and every other type opens
			// ContentDetailsActivity; both receive the order's article_id as "id".
			if (orderdatail.success.type.equals("1")) {
				Intent intent1 = new Intent();
				intent1.setClass(context, AcDetailsActivity.class);
				intent1.putExtra("id", orderdatail.success.article_id);
				context.startActivity(intent1);
			} else {
				Intent intent1 = new Intent();
				intent1.setClass(context, ContentDetailsActivity.class);
				intent1.putExtra("id", orderdatail.success.article_id);
				context.startActivity(intent1);
			}

			break;
		case R.id.gopay:

			Intent intent = new Intent();
			// Unpaid orders ("1" and "5") go to ReadyBuyActivity. The order fields are repacked
			// there as a CreateOrderResult, whose success is the StBean from getStBean. Closed,
			// paid and refunded orders reopen the content page to buy again.
			if (TextUtils.equals("1", orderdatail.success.status)) { // 尚未支付

				CreateOrderResult cordata = new CreateOrderResult();
				cordata.success = orderdatail.success.getStBean();
				intent.setClass(context, ReadyBuyActivity.class);
				intent.putExtra("Data", cordata);

			} else if (TextUtils.equals("2", orderdatail.success.status)) {// 交易关闭
				intent.setClass(context, ContentDetailsActivity.class);
				intent.putExtra("id", orderdatail.success.article_id);
			} else if (TextUtils.equals("3", orderdatail.success.status)) { // 已支付
				intent.setClass(context, ContentDetailsActivity.class);
				intent.putExtra("id", orderdatail.success.article_id);
			} else if (TextUtils.equals("4", orderdatail.success.status)) {// 已退款
				intent.setClass(context, ContentDetailsActivity.class);
				intent.putExtra("id", orderdatail.success.article_id);
			} else if (TextUtils.equals("5", orderdatail.success.status)) {// 待支付

				CreateOrderResult cordata = new CreateOrderResult();
				cordata.success = orderdatail.success.getStBean();

				intent.setClass(context, ReadyBuyActivity.class);
				intent.putExtra("Data", cordata);
			} else if (TextUtils.equals("6", orderdatail.success.status)) { // 交易关闭
				intent.setClass(context, ContentDetailsActivity.class);
				intent.putExtra("id", orderdatail.success.article_id);
			}

			context.startActivity(intent);
			break;
		}
	}

	/**
	 * Response model for the order request: success holds the order, or is null when none came
	 * back. Both nested classes are Serializable so they can travel in an Intent.
	 */
	public class OrderDetail extends CBaseResult {

		private static final long serialVersionUID = -7627206649745605515L;
		public OrderDetailVo success;

		public class OrderDetailVo implements Serializable {

			private static final long serialVersionUID = 574054413695382331L;
			public String id;// 订单id
			public String title;// 标题
			public String spec_name1;// 说明1
			public String timedesc;// 说明1的内容
			public String spec_name2;// 说明2
			public String name;// 说明2的内容

			public String image_thumb_url;// 图片url
			public String unitprice;// 单价
			public String num;// 数量
			public String status;// 状态
			public String article_id;// 活动id
			public String totalprice;// 总价
			public String counts;// 剩余券
			public String type;
			public String remark;// 备注
			public String tel;
			public String type_sn;
			public String pid;// 优惠券pid
			public String cprice;// 优惠券抵扣金额
			public String inserttime;// 下单时间
			public String endtime;
			public String starttime;
			public ArrayList<EleCard> card; // 可以有多张电子券

			/**
			 * Copies the fields that the payment flow needs into a new StBean. remark, tel,
			 * cprice, starttime, endtime and the card list are not carried over.
			 */
			public StBean getStBean() {
				StBean sb = new StBean();
				sb.article_id = article_id;
				sb.counts = counts;
				sb.id = id;
				sb.image_thumb_url = image_thumb_url;
				sb.inserttime = inserttime;
				sb.name = name;
				sb.num = num;
				sb.pid = pid;
				sb.spec_name1 = spec_name1;
				sb.spec_name2 = spec_name2;
				sb.status = status;
				sb.timedesc = timedesc;
				sb.title = title;
				sb.totalprice = totalprice;
				sb.type = type;
				sb.type_sn = type_sn;
				sb.unitprice = unitprice;
				return sb;
			}

			/**
			 * One electronic voucher attached to the order. status uses the codes "1", "2" and "3"
			 * that initCard renders, and type_sn is the text shown as the row title.
			 */
			public class EleCard implements Serializable {

				private static final long serialVersionUID = 1920234250927410781L;

				public String date;// 电子券期限
				public String status;// 状态
				public String id; // id
				public String type_sn;// 电子券内容
			}
		}
	}
}
