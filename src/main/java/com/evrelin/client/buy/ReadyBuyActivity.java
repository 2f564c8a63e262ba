/*
 * Checkout screen for an order passed in the launching Intent's "Data" extra, which is either a
 * shopping-trolley result or a created-order result. It lets the user pick a coupon and a payment
 * channel, then places the order and starts the WeChat or Alipay SDK. initData stores the order,
 * and a global layout listener builds the item rows. The buy button sends an act 16 request
 * through the shared controller and map, and DataListener.onSuccess starts payment on a background
 * thread. Alipay's outcome returns through mHandler; WeChat's is checked in onResume by querying
 * the server with act 10.
 */
package com.evrelin.client.buy;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.alipay.sdk.app.PayTask;
import com.example.kumi.R;
import com.evrelin.base.vo.CouponBean;
import com.evrelin.client.buy.wx.WXBuyResult;
import com.evrelin.client.buy.wx.WXPayManager;
import com.evrelin.client.common.activity.BaseActivity;
import com.evrelin.client.common.constant.AppData;
import com.evrelin.client.common.listener.BaseResultListener;
import com.evrelin.client.other.BindingPhoneActivity;
import com.evrelin.client.other.CouponSelectActivity;
import com.evrelin.client.other.ReplacePhoneActivity;
import com.evrelin.client.shopping.CreateOrderResult;
import com.evrelin.client.shopping.ShoppingTrolleyController;
import com.evrelin.client.shopping.ShoppingTrolleyResult;
import com.evrelin.client.shopping.StBean;
import com.evrelin.client.uitl.StrUtil;
import com.evrelin.client.uitl.UtilKumi;
import com.evrelin.client.uitl.UtilMD5Encryption;
import com.evrelin.client.uitl.UtilSPutil;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.tencent.mm.sdk.modelbase.BaseReq;
import com.tencent.mm.sdk.modelbase.BaseResp;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class ReadyBuyActivity extends BaseActivity implements View.OnClickListener {
	/**
	 * Code for the message the Alipay thread posts to mHandler, carrying the raw result string
	 * from PayTask.pay.
	 */
	private static final int SDK_PAY_FLAG = 1;

	/**
	 * Handled in mHandler by showing msg.obj in a toast.
	 */
	private static final int SDK_CHECK_FLAG = 2;
	ShoppingTrolleyController controller;
	/**
	 * One map reused by every request builder; each builder clears it before filling, so no key
	 * from an earlier request carries over.
	 */
	private Map<String, String> map = new HashMap<String, String>();
	LinearLayout content;

	TextView tel_number, tel_bind_breif, coupon_num, coupon_num_brief,
			select_coupon, total_coupon_money, total_money;

	View make_out, btn_buy, coupon_layout;

	ImageView wx_select, zfb_select;
	TextView header_tel_tv, header_tel_bind_tv, header_tel_bind_tv_brief;
	boolean isfist;
	/**
	 * initData sets at most one of trolleyresult and result, depending on the runtime type of the
	 * "Data" extra.
	 */
	ShoppingTrolleyResult trolleyresult;

	CreateOrderResult result;
	Context context;
	/**
	 * True by default, so WeChat is the channel until zfb_select is clicked. It decides which
	 * request the buy button sends and how DataListener casts the response.
	 */
	boolean select_wx = true;
	/**
	 * Set just before a WeChat order request is sent, so the next onResume, after returning from
	 * WeChat, asks the server whether the order was paid.
	 */
	boolean hasgoPayWx = false;
	/**
	 * cid is the selected coupon id, null when none, and is sent as "cid" with both order
	 * requests.
	 */
	private String ids, cid;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_readbuy);
		context = this;

		initView();
		initData();

	}

	@Override
	protected void onResume() {
		super.onResume();

		String tel = AppData.getUserInfoVO().getTel();
		if (TextUtils.isEmpty(tel)) {
			tel_number.setText("暂无绑定");
			tel_bind_breif.setText("去绑定");
		} else {
			// An 11-digit number is masked to its first three and last four digits, e.g.
			// 13800001234 shows as 138****1234.
			if (tel.length() == 11) {
				String newtel = tel.substring(0, 3) + "****"
						+ tel.substring(7, tel.length());
				tel_number.setText(newtel);
			} else {
				tel_number.setText(tel);
			}

			tel_bind_breif.setText("绑定新手机号码");
		}
		
		// 从微信支付返回后查询订单支付结果
		if(hasgoPayWx){
			// The flag is cleared before the query so that later resumes do not repeat it.
			hasgoPayWx = false;
			getPayResultData(getid());
		}
	}

	/**
	 * The trolley order's id is preferred over the created order's; with neither present the
	 * result is null and is sent as "id" unchanged.
	 */
	private String getid() {
		String id = null;

		if (trolleyresult != null) {
			id = trolleyresult.getSucess().id;
		} else if (result != null) {
			id = result.success.id;
		}

		return id;
	}

	private void initView() {
		findViewById(R.id.back).setOnClickListener(this);
		findViewById(R.id.test).setOnClickListener(this);
		wx_select = (ImageView) findViewById(R.id.wx_select);
		zfb_select = (ImageView) findViewById(R.id.zfb_select);
		total_money = (TextView) findViewById(R.id.total_money);
		wx_select.setOnClickListener(this);
		zfb_select.setOnClickListener(this);
		content = (LinearLayout) findViewById(R.id.content);
		tel_number = (TextView) findViewById(R.id.tel_number);
		tel_bind_breif = (TextView) findViewById(R.id.tel_bind_breif);
		make_out = findViewById(R.id.make_out);
		btn_buy = findViewById(R.id.btn_buy);
		btn_buy.setOnClickListener(this);
		make_out.setOnClickListener(this);
		tel_bind_breif.setOnClickListener(this);
		coupon_layout = findViewById(R.id.coupon_layout);
		coupon_num = (TextView) findViewById(R.id.coupon_num);
		select_coupon = (TextView) findViewById(R.id.select_coupon);
		coupon_num_brief = (TextView) findViewById(R.id.coupon_num_brief);
		total_coupon_money = (TextView) findViewById(R.id.total_coupon_money);
		coupon_layout.setOnClickListener(this);
		// The listener fires on each layout pass. The empty-content check means rows are added on
		// the first pass, and once a row exists later passes do nothing.
		content.getViewTreeObserver().addOnGlobalLayoutListener(
				new ViewTreeObserver.OnGlobalLayoutListener() {

					@Override
					public void onGlobalLayout() {

						if (content.getChildCount() == 0) {

							initOrderView();
						}

					}
				});

	}

	/**
	 * Fills the totals and the rows: one row per StBean in the trolley list, or a single row for a
	 * created order. The coupon row is shown only when the coupon has total > 0 and a non-empty
	 * list.
	 */
	public void initOrderView() {

		if (trolleyresult != null) {

			total_money.setText(trolleyresult.getSucess().totalprice + "元");
			total_coupon_money.setText("总额：" + trolleyresult.getSucess().totalprice
					+ "元");
			for (int i = 0; i < trolleyresult.getSucess().list.size(); i++) {

				View v = LayoutInflater.from(this).inflate(
						R.layout.item_buy_activity, null, false);
				initOrderData(v, trolleyresult.getSucess().list.get(i));

				content.addView(v);
			}
			if (trolleyresult.getSucess().coupon != null
					&& trolleyresult.getSucess().coupon.total > 0
					&& trolleyresult.getSucess().coupon.list != null
					&& trolleyresult.getSucess().coupon.list.size() > 0) {

				// The badge count is forced to the real list size, e.g. total 5 with 3 coupons
				// listed shows 3.
				if (trolleyresult.getSucess().coupon.total != trolleyresult
						.getSucess().coupon.list.size()) {

					trolleyresult.getSucess().coupon.total = trolleyresult
							.getSucess().coupon.list.size();
				}

				coupon_layout.setVisibility(View.VISIBLE);
				coupon_num.setText("" + trolleyresult.getSucess().coupon.total);
			} else {
				coupon_layout.setVisibility(View.GONE);
			}
		}

		if (result != null) {

			total_money.setText(result.success.totalprice + "元");
			total_coupon_money.setText("总额：" + result.success.totalprice + "元");
			View v = LayoutInflater.from(this).inflate(
					R.layout.item_buy_activity, null, false);
			initOrderData(v, result.success);
			content.addView(v);

			if (result.success.coupon != null && result.success.coupon.total > 0
					&& result.success.coupon.list != null
					&& result.success.coupon.list.size() > 0) {

				if (result.success.coupon.total != result.success.coupon.list
						.size()) {
					result.success.coupon.total = result.success.coupon.list
							.size();
				}
				coupon_layout.setVisibility(View.VISIBLE);
				coupon_num.setText("" + result.success.coupon.total);
			} else {
				coupon_layout.setVisibility(View.GONE);
			}

		}
	}

	/**
	 * Binds one StBean to an inflated item row and wires its arrow toggle.
	 */
	private void initOrderData(View v, StBean bean) {
		ImageView img_hide_show, order_img;
		TextView order_id, order_money, order_title, order_brief1, order_brief2, order_unipre, order_number, view;
		img_hide_show = (ImageView) v.findViewById(R.id.img_hide_show);
		order_id = (TextView) v.findViewById(R.id.order_id);
		order_money = (TextView) v.findViewById(R.id.order_money);
		order_img = (ImageView) v.findViewById(R.id.order_img);
		order_title = (TextView) v.findViewById(R.id.order_title);
		order_brief1 = (TextView) v.findViewById(R.id.order_brief1);
		order_brief2 = (TextView) v.findViewById(R.id.order_brief2);
		order_unipre = (TextView) v.findViewById(R.id.order_unipre);
		order_number = (TextView) v.findViewById(R.id.order_number);
		view = (TextView) v.findViewById(R.id.order_other);
		// The row is stored as the arrow's tag so showhideListener can reach the row's bottom
		// panel from the clicked view.
		img_hide_show.setTag(v);
		order_id.setText(bean.type_sn);
		order_money.setText(bean.totalprice + "元");
		order_brief1.setText(bean.spec_name1 + "：" + bean.timedesc);
		order_brief2.setText(bean.spec_name2 + "：" + bean.name);
		order_title.setText(bean.title);
		order_unipre.setText(bean.unitprice + "元");
		order_number.setText(bean.num);
		ImageLoader.getInstance().displayImage(bean.image_thumb_url, order_img);
		img_hide_show.setOnClickListener(new showhideListener());
	}

	/**
	 * Toggles the tagged row's bottom panel between visible and gone and swaps the arrow icon to
	 * match.
	 */
	public class showhideListener implements View.OnClickListener {

		@Override
		public void onClick(View v) {
			View layout = (View) v.getTag();
			ImageView img_hide_show = (ImageView) v;
			View bottom = layout.findViewById(R.id.bottom);
			if (bottom.getVisibility() == View.VISIBLE) {
				bottom.setVisibility(View.GONE);
				img_hide_show.setImageResource(R.drawable.btn_downarrow);
			} else {
				bottom.setVisibility(View.VISIBLE);
				img_hide_show.setImageResource(R.drawable.btn_uparrow);
			}

		}

	}

	/**
	 * The controller's default listener handles the act 16 order responses. An extra of any other
	 * type leaves both order fields null, so no rows are built and the ids sent are null.
	 */
	private void initData() {
		controller = new ShoppingTrolleyController(this, new DataListener(this));
		if (getIntent().getSerializableExtra("Data") instanceof ShoppingTrolleyResult) {
			trolleyresult = (ShoppingTrolleyResult) getIntent()
					.getSerializableExtra("Data");
		} else if (getIntent().getSerializableExtra("Data") instanceof CreateOrderResult) {
			result = (CreateOrderResult) getIntent().getSerializableExtra(
					"Data");
		}

	}

	private void initListViewHeader() {

	}

	private void initListViewFooter() {

	}

	/**
	 * Receives order responses. onSuccess reads select_wx when the response arrives to choose
	 * between the WeChat and Alipay result types.
	 */
	private class DataListener extends BaseResultListener {

		public DataListener(BaseActivity act) {
			super(act);
		}

		@Override
		public void onStart() {
			super.onStart();
		}

		@Override
		public void onSuccess(Object response) {

			// Payment runs off the main thread because PayTask.pay blocks until the Alipay flow
			// ends. The Alipay result goes back through mHandler, which was created with the
			// activity on the main thread.
			new Thread() {
				@Override
				public void run() {
					if (select_wx) {
						WXBuyResult data = (WXBuyResult) response;
						// All six signing fields come from the server's WeChat order response; the
						// Intent is passed along with the event handler.
						WXPayManager.doPay(
								context,
								data.success.orderList.partnerid,
								data.success.orderList.prepayid,
								data.success.orderList.packageValue,
								data.success.orderList.noncestr,
								data.success.orderList.timestamp,
								data.success.orderList.sign,
								new IWXAPIEventHandler() {

									@Override
									public void onResp(BaseResp resp) {
										Log.d("test1", "onResp "
												+ resp.toString());
										if (resp.getType() == 5) {

											AlertDialog.Builder a= new AlertDialog.Builder(context);
											a.setMessage("errStr "
													+ resp.errStr + " code = "
													+ resp.errCode);
											a.show();
											

										}

									}

									@Override
									public void onReq(BaseReq resp) {
										Log.d("test1", "onReq "
												+ resp.toString());
									}
								}, getIntent());

					}else{
						BuyResultVo data = (BuyResultVo) response;
						PayTask alipay = new PayTask(ReadyBuyActivity.this);
						Log.d("test1", "orderInfo = "
								+ data.success.orderInfo);
						// Blocks this thread and returns the status string that PayResult parses
						// in mHandler.
						String result = alipay.pay(data.success.orderInfo);

						Message msg = new Message();
						msg.what = SDK_PAY_FLAG;
						msg.obj = result;
						mHandler.sendMessage(msg);
					}
					
				}
			}.start();
			Log.d("test1","test1 = " +result);

		}

		@Override
		public void onFailure(String result) {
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

	/**
	 * Alipay order request: act 16 with type 1 and android:type 4. _s_ is the MD5 of
	 * "/order.php:<seconds>:kumi<uid>", e.g. time 100 and uid 7 sign "/order.php:100:kumi7", and
	 * _t_ carries the same seconds.
	 */
	private void getData() {// act 16，支付宝下单
		String uid = UtilSPutil.getInstance(this).getString("uid");
		// Seconds since the epoch, cast to int so the same value appears in both the signature and
		// _t_.
		String time = (int) (System.currentTimeMillis() / 1000) + "";
		String s = "/order.php" + ":" + time + ":" + "kumi" + uid;
		map.clear();
		map.put("act", "16");
		map.put("uid", uid);
		map.put("id", getid());
		map.put("cid", cid);
		map.put("type", "1");
		map.put("_s_", UtilMD5Encryption.getMd5Value(s));
		map.put("_t_", time);
		map.put("android:type", "4");
		controller.getData(map);

	}

	/**
	 * Same as getData except type 2, a fixed spbill_create_ip and android:type 5, which mark the
	 * request as a WeChat order.
	 */
	private void getWXData() {// act 16，微信下单
		String uid = UtilSPutil.getInstance(this).getString("uid");
		String time = (int) (System.currentTimeMillis() / 1000) + "";
		String s = "/order.php" + ":" + time + ":" + "kumi" + uid;
		map.clear();

		map.put("act", "16");
		map.put("uid", uid);
		map.put("id", getid());
		map.put("cid", cid);
		map.put("type", "2");
		map.put("spbill_create_ip", "127.0.0.1");
		map.put("_s_", UtilMD5Encryption.getMd5Value(s));
		map.put("_t_", time);
		map.put("android:type", "5");
		controller.getData(map);

	}

	/**
	 * Queries an order's state with act 10, signed the same way as the order requests. Status "3"
	 * counts as paid and opens the result screen; any other status shows a failure toast.
	 */
	private void getPayResultData(String id) {// act 10，查询订单支付结果
		String uid = UtilSPutil.getInstance(this).getString("uid");
		String time = (int) (System.currentTimeMillis() / 1000) + "";
		String s = "/order.php" + ":" + time + ":" + "kumi" + uid;
		
		map.clear();
		map.put("act", "10");
		map.put("uid", uid);
		map.put("id", id);
		map.put("_s_", UtilMD5Encryption.getMd5Value(s));
		map.put("_t_", time);
		map.put("android:type", "0");
		// A separate listener is passed so this response is read as a CreateOrderResult and does
		// not enter the payment flow of the default listener.
		controller.getData(map,new DataListener(this) {
			@Override
			public void onSuccess(Object response) {
				CreateOrderResult result = (CreateOrderResult) response;
				if(TextUtils.equals(result.success.status, "3")){
					Toast.makeText(context, "支付成功", 1000).show();
					goBuyResulteSuccess();
				}else{
					Toast.makeText(context, "支付失败", 1000).show();
				}
			}
		});

	}

	/**
	 * Forwards the order under "Data". At most one field is set, so the second putExtra never
	 * overwrites the first.
	 */
	private void goBuyResulteSuccess() {
		Intent intent = new Intent(context, BuyResultActivity.class);
		if (trolleyresult != null) {
			intent.putExtra("Data", trolleyresult);
		}
		if (result != null) {
			intent.putExtra("Data", result);
		}
		startActivityForResult(intent, 1000);
	}

	/**
	 * Shows the phone number unmasked here. onResume runs after this callback, so the masked form
	 * from onResume is what ends up displayed.
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {

		super.onActivityResult(requestCode, resultCode, data);
		String tel = AppData.getUserInfoVO().getTel();
		if (TextUtils.isEmpty(tel)) {
			tel_number.setText("暂无绑定");
			tel_bind_breif.setText("去绑定");
		} else {
			tel_number.setText(tel);
			tel_bind_breif.setText("绑定新手机号码");
		}

		// When the result screen reports exit=true, the same code and data are passed up and this
		// screen closes.
		if (resultCode == BuyResultActivity.RESULT_CODE) {
			if (data.getBooleanExtra("exit", false)) {
				this.setResult(resultCode, data);
				this.finish();
			}
		}
		switch (requestCode) {
		// Request 100 is shared by the phone screens and the coupon picker. Any non-null result
		// without a cid resets the coupon selection and restores the full totals.
		case 100:
			if (data != null) {
				String cid = data.getStringExtra("cid");
				if (!TextUtils.isEmpty(cid)) {
					onUseCoupon(cid);
				} else {

					this.cid = null;
					select_coupon.setTextColor(0xff999999);
					select_coupon.setText("未选择");
					coupon_num_brief.setVisibility(View.VISIBLE);
					coupon_num.setVisibility(View.VISIBLE);

					if (result != null) {
						total_money.setText(result.success.totalprice + "元");
						total_coupon_money.setText("总额："
								+ result.success.totalprice + "元");
					}
					if (trolleyresult != null) {
						total_money.setText(trolleyresult.getSucess().totalprice
								+ "元");
						total_coupon_money.setText("总额："
								+ trolleyresult.getSucess().totalprice + "元");
					}
				}
			}
			break;

		default:
			break;
		}

	}

	/**
	 * Looks up cid in the coupon list. On a match it shows the coupon's price, hides the count and
	 * sets the payable total to totalprice minus price, e.g. 100 − 20 gives ToPaint(80.0). If no
	 * coupon matches, nothing changes, including the stored cid.
	 */
	private void onUseCoupon(String cid) {

		ArrayList<CouponBean> list = getCouponList();
		if (list != null) {
			for (int i = 0; i < list.size(); i++) {
				if (TextUtils.equals(list.get(i).id, cid)) {

					select_coupon.setTextColor(0xffff9a35);
					select_coupon.setText(list.get(i).price + "元优惠券");
					coupon_num_brief.setVisibility(View.GONE);
					coupon_num.setVisibility(View.GONE);

					if (result != null) {
						Double couponPrice = Double.valueOf(list.get(i).price);
						Double totalprice = Double.valueOf(result.success.totalprice);

						String str = UtilKumi.ToPaint(totalprice - couponPrice);
						total_money.setText(str + "元");
						total_coupon_money.setText("总额："
								+ result.success.totalprice + "元   优惠减："
								+ couponPrice + "元");
					}
					if (trolleyresult != null) {
						Double couponPrice = Double.valueOf(list.get(i).price);
						Double totalprice = Double.valueOf(trolleyresult.getSucess().totalprice);

						String str = UtilKumi.ToPaint(totalprice - couponPrice);
						total_money.setText(str + "元");
						total_coupon_money.setText("总额："
								+ trolleyresult.getSucess().totalprice
								+ "元   优惠减：" + couponPrice + "元");
					}
					this.cid = cid;

				}

			}
		}

	}

	@Override
	public void onClick(View v) {
		Intent intent = null;

		switch (v.getId()) {

		case R.id.make_out:
		case R.id.tel_bind_breif:
			if (!StrUtil.isEmpty(AppData.getUserInfoVO().getTel())) {// 不为空
				intent = new Intent(context, ReplacePhoneActivity.class);
				startActivityForResult(intent, 100);
			} else {
				intent = new Intent(context, BindingPhoneActivity.class);
				intent.putExtra("type", "0");
				startActivityForResult(intent, 100);
			}

			break;

		case R.id.btn_buy:
			// Both payment paths require a bound phone number.
			if (!TextUtils.isEmpty(AppData.getUserInfoVO().getTel())) {

				if (select_wx) {
					// WeChat must be installed; hasgoPayWx is set only when the request is
					// actually sent.
					final IWXAPI msgApi = WXAPIFactory.createWXAPI(context,null);
					boolean is = msgApi.isWXAppInstalled();
					if (is) {
						hasgoPayWx = true;
						getWXData();
					}else{
						Toast.makeText(context, "您未安装微信，无法支付",
								1000).show();
					}
				} else {
					getData();
				}
			} else {
				Toast.makeText(context, "请先绑定手机号",
						1000).show();
			}

			break;

		case R.id.coupon_layout:
			// The picker receives the current cid and the coupon list and returns its choice
			// through request 100.
			Bundle b = new Bundle();
			b.putString("cid", cid);
			b.putSerializable("data", getCouponList());
			intentResult(CouponSelectActivity.class, 100, b);
			break;

		case R.id.wx_select:
			wx_select.setImageResource(R.drawable.select);
			zfb_select.setImageResource(R.drawable.noselect);
			select_wx = true;

			break;
		case R.id.zfb_select:
			wx_select.setImageResource(R.drawable.noselect);
			zfb_select.setImageResource(R.drawable.select);
			select_wx = false;
			break;
		case R.id.back:

			this.finish();

			break;
		default:
			break;

		}

	}

	/**
	 * Prefers the created order's coupon list over the trolley's, unlike getid; returns null when
	 * neither order is present.
	 */
	private ArrayList<CouponBean> getCouponList() {

		if (result != null) {
			return result.success.coupon.list;
		} else if (trolleyresult != null) {
			return trolleyresult.getSucess().coupon.list;
		}
		return null;
	}

	private Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case SDK_PAY_FLAG: {
				// PayResult parses the raw string returned by PayTask.pay.
				PayResult payResult = new PayResult((String) msg.obj);
				String resultStatus = payResult.getResultStatus();
				// 判断resultStatus 为“9000”则代表支付成功
				if (TextUtils.equals(resultStatus, "9000")) {
					Toast.makeText(context, "支付成功", Toast.LENGTH_SHORT).show();
					goBuyResulteSuccess();
				} else {
					// 否则向服务端查询订单支付结果
					getPayResultData(getid());
				}
				break;
			}
			case SDK_CHECK_FLAG: {
				Toast.makeText(context, "检查结果为：" + msg.obj, Toast.LENGTH_SHORT)
						.show();
				break;
			}
			default:
				break;
			}
		};
	};
}
