/*
 * Shows the account tab of the home screen, switching between a logged-out and a logged-in layout
 * based on the "uid" read from preferences. On each resume, a logged-in user triggers four signed
 * POST requests whose callbacks fill in the e-ticket count, points, unread-message dot and coupon
 * count. Taps on the tiles go through one click handler, which opens the matching screen or sends
 * a logged-out user to login. Tapping the avatar starts a pick-or-shoot, crop and upload chain
 * through onActivityResult. The locally set avatar and the isCamera flag together keep
 * updateComponent from overwriting a freshly cropped picture.
 */
package com.evrelin.client.home.fragment;

import android.content.ContentResolver;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Paint;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.example.kumi.R;
import com.evrelin.base.vo.HeadResult;
import com.evrelin.base.vo.JFData;
import com.evrelin.base.vo.MessageNumResult;
import com.evrelin.base.vo.MinePicVO;
import com.evrelin.base.vo.UnReadResult;
import com.evrelin.client.camera.CameraActivity;
import com.evrelin.client.common.activity.BaseActivity;
import com.evrelin.client.common.constant.AppData;
import com.evrelin.client.common.controller.ActionController;
import com.evrelin.client.common.listener.BaseResultListener;
import com.evrelin.client.home.HomeActivity;
import com.evrelin.client.other.CollectActivity;
import com.evrelin.client.other.CouponActivity;
import com.evrelin.client.other.InfoActivity;
import com.evrelin.client.other.LoginActivity;
import com.evrelin.client.other.MessageActivity;
import com.evrelin.client.other.MinePicActivity;
import com.evrelin.client.other.RegisterActivity;
import com.evrelin.client.other.SettingActivity;
import com.evrelin.client.other.controller.MinePicController;
import com.evrelin.client.other.dialog.CameraDialog;
import com.evrelin.client.other.manager.CouponNumManager;
import com.evrelin.client.other.manager.MessageManagerNum;
import com.evrelin.client.shopping.ElectronicActivity;
import com.evrelin.client.shopping.ElectronicListResult;
import com.evrelin.client.shopping.OrderActivity;
import com.evrelin.client.shopping.ShoppingTrolleyActivity;
import com.evrelin.client.shopping.ShoppingTrolleyManager;
import com.evrelin.client.time.TimeActivity;
import com.evrelin.client.uitl.StrUtil;
import com.evrelin.client.uitl.UtilFileManage;
import com.evrelin.client.uitl.UtilGsonTransform;
import com.evrelin.client.uitl.UtilHttp;
import com.evrelin.client.uitl.UtilMD5Encryption;
import com.evrelin.client.uitl.UtilSPutil;
import com.evrelin.client.view.CircleImageView;
import com.evrelin.manager.JFManager;
import com.evrelin.ui.activity.UserAcActivity;
import com.evrelin.ui.activity.WebViewActivity;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;

import java.io.BufferedInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.HashMap;
import java.util.Map;
import java.util.zip.GZIPInputStream;

public class UserFragment extends Fragment implements View.OnClickListener {

	// 未登陆的时候的布局
	private RelativeLayout no_login_layout;
	// 登陆之后的布局
	private RelativeLayout yes_login_layout;

	// 点击登陆按钮
	private RelativeLayout login_btn_layout;

	// 登陆界面的头像
	private CircleImageView iv_head;
	// 登陆界面的姓名
	private TextView tv_name;
	// 登陆界面的积分
	private TextView tv_jf;
	// 设置图片
	private ImageView set_img;
	// 积分商城的的点击
	private View dh_img;
	// 消息
	private RelativeLayout msg_layout;
	// 我的收藏的点击
	private RelativeLayout collect_layout;
	// 用户信息的点击
	private RelativeLayout info_layout;
	// 提示点击!

	View nologin_ll;
	private View activity_user_coupon_layout;
	private CameraDialog cameraDialog;

	private String uid;
	private View view;

	TextView tip_tv, coupun_num;

	private ImageView iv_mine_pic, iv_tree;
	private TextView recomment_tv;
	private View recomment_layout;
	private View order_nopay_layout, order_pay_layout, shopping_layout,
			electronic_layout;

	private MinePicController controller;
	private MinePicVO picVO;

	View msg_point;
	private TextView ele_num;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		view = inflater.inflate(R.layout.activity_user, container, false);
		// The root consumes every touch that no child handles, so taps on empty areas of this page
		// never fall through to views stacked beneath it.
		view.setOnTouchListener(new View.OnTouchListener() {

			@Override
			public boolean onTouch(View arg0, MotionEvent arg1) {
				return true;
			}
		});
		return view;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		// These lookups must finish before updateComponent runs further down, because that method
		// reads no_login_layout, yes_login_layout, nologin_ll, tv_name and iv_head.
		coupun_num = (TextView) view.findViewById(R.id.coupun_num);
		nologin_ll = view.findViewById(R.id.nologin_ll);
		tip_tv = (TextView) view.findViewById(R.id.tip_tv);
		msg_layout = (RelativeLayout) view
				.findViewById(R.id.activity_user_msg_layout);
		dh_img = view.findViewById(R.id.dh_img);
		collect_layout = (RelativeLayout) view
				.findViewById(R.id.activity_user_collect_layout);
		info_layout = (RelativeLayout) view
				.findViewById(R.id.activity_user_info_layout);
		set_img = (ImageView) view.findViewById(R.id.activity_user_set_img);

		yes_login_layout = (RelativeLayout) view
				.findViewById(R.id.activity_user_login_yes);
		no_login_layout = (RelativeLayout) view
				.findViewById(R.id.activity_user_login_no);

		login_btn_layout = (RelativeLayout) view
				.findViewById(R.id.activity_user_login_layout);
		tv_name = (TextView) view.findViewById(R.id.activity_user_name);
		iv_head = (CircleImageView) view
				.findViewById(R.id.activity_user_touxiang_img);

		recomment_tv = (TextView) view.findViewById(R.id.recomment_tv);
		recomment_layout = view.findViewById(R.id.recomment_layout);
		order_nopay_layout = view.findViewById(R.id.order_nopay_layout);
		order_pay_layout = view.findViewById(R.id.order_pay_layout);
		shopping_layout = view.findViewById(R.id.shopping_layout);
		electronic_layout = view.findViewById(R.id.electronic_layout);
		ele_num = (TextView) view.findViewById(R.id.ele_num);
		activity_user_coupon_layout = view
				.findViewById(R.id.activity_user_coupon_layout);
		msg_point = view.findViewById(R.id.msg_point);
		// This tile has no field; it is only given the shared click handler, whose case for its id
		// checks the login before opening the page.
		view.findViewById(R.id.activity_user_ac_layout).setOnClickListener(this);

		nologin_ll.setOnClickListener(this);

		tv_jf = (TextView) view.findViewById(R.id.tv_jf);
		tip_tv.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG); // 下划线
		tip_tv.getPaint().setAntiAlias(true);// 抗锯齿
		recomment_layout.setOnClickListener(this);
		order_nopay_layout.setOnClickListener(this);
		order_pay_layout.setOnClickListener(this);
		shopping_layout.setOnClickListener(this);
		dh_img.setOnClickListener(this);
		electronic_layout.setOnClickListener(this);
		set_img.setOnClickListener(this);
		login_btn_layout.setOnClickListener(this);
		info_layout.setOnClickListener(this);
		collect_layout.setOnClickListener(this);
		msg_layout.setOnClickListener(this);
		// The uid is cached in a field; the login checks in onClick use this copy, so it is only
		// as fresh as the last onActivityCreated or onResume.
		uid = UtilSPutil.getInstance(getActivity()).getString("uid");
		updateComponent();
		iv_mine_pic = (ImageView) view.findViewById(R.id.iv_minepic);
		iv_mine_pic.setOnClickListener(this);
		// The controller is handed this fragment; initMinePic stores the result it delivers, and
		// until then the picture taps only show a network toast.
		controller = new MinePicController(this);
		controller.getData();
		iv_tree = (ImageView) view.findViewById(R.id.iv_tree);
		iv_tree.setOnClickListener(this);
		iv_head.setOnClickListener(this);
		activity_user_coupon_layout.setOnClickListener(this);
	}

	/**
	 * An empty uid shows the logged-out layout and the register strip. Otherwise the name falls
	 * back to a placeholder when blank. The avatar loads from the stored URL or falls back to the
	 * default drawable, unless isCamera says a just-cropped bitmap is on screen.
	 */
	private void updateComponent() {
		if (StrUtil.isEmpty(uid)) {
			no_login_layout.setVisibility(View.VISIBLE);
			yes_login_layout.setVisibility(View.GONE);
			nologin_ll.setVisibility(View.VISIBLE);
		} else {
			no_login_layout.setVisibility(View.GONE);
			yes_login_layout.setVisibility(View.VISIBLE);
			nologin_ll.setVisibility(View.GONE);
			// With no cached user info the layout still switches to logged-in, but the name and
			// avatar keep whatever they showed before.
			if (AppData.getUserInfoVO() != null) {
				if (!StrUtil.isEmpty(AppData.getUserInfoVO().getName())) {
					tv_name.setText(AppData.getUserInfoVO().getName());
				} else {
					tv_name.setText("未设置昵称");
				}
				if (!isCamera) {
					if (!StrUtil.isEmpty(AppData.getUserInfoVO()
							.getUser_img())) {
						((HomeActivity) getActivity()).imageLoader.displayImage(
								AppData.getUserInfoVO().getUser_img(), iv_head,
								options1);
					} else {
						iv_head.setImageResource(R.drawable.touxiang);
					}
				}
			}
			// The flag is cleared after one logged-in pass, so a cropped avatar is protected from
			// a single refresh only; the next call reloads from the stored URL again.
			isCamera = false;
		}
	}

	/**
	 * Keeps the VO for the picture taps in onClick and shows its title on the recommendation row.
	 */
	public void initMinePic(MinePicVO picVO) {
		this.picVO = picVO;
		recomment_tv.setText(picVO.getTitle());
	}

	@Override
	public void onResume() {
		super.onResume();
		// The uid is read again here because login or logout happens in other activities, and this
		// fragment must pick up the change when it comes back.
		uid = UtilSPutil.getInstance(getActivity()).getString("uid");
		updateComponent();
		System.out.println("userFragment----resume");
		// Counts are fetched only for a logged-in user; when logged out, the two count labels are
		// blanked so old values are not left showing.
		if (!TextUtils.isEmpty(uid)) {
			getEleNum();
			getJfNum();
			getReadNum();
			getCouponNum();
		} else {
			ele_num.setText("");
			coupun_num.setText("");
		}

	}

	/**
	 * Requests the user's e-ticket list (act 13, page 0) and shows the unused count beside the
	 * e-ticket tile.
	 */
	private void getEleNum() {
		Map<String, String> map = new HashMap<String, String>();
		BaseActivity ac = (BaseActivity) getActivity();
		String uid = UtilSPutil.getInstance(getActivity()).getString("uid");
		// Seconds since the epoch as the request time; the same string is hashed and sent as _t_,
		// so both must come from this one value.
		String time = (int) (System.currentTimeMillis() / 1000) + "";
		// The signature is the MD5 of path, time, the literal and the uid joined in this order;
		// for time 100 and uid 42 the hashed text is "/order.php:100:SIGN_SALT42".
		String s = "/order.php" + ":" + time + ":SIGN_SALT" + uid;
		map.clear();
		map.put("act", "13");
		map.put("uid", uid);
		map.put("page", "0");
		map.put("_s_", UtilMD5Encryption.getMd5Value(s));
		map.put("_t_", time);
		map.put("android:type", "6");
		ActionController.postDate(ac, ShoppingTrolleyManager.class, map,
				new BaseResultListener(ac) {
					@Override
					public void onSuccess(Object result) {
						super.onSuccess(result);
						if (result != null) {
							ElectronicListResult data = (ElectronicListResult) result;
							// The branch tests total but prints getTotalNoUsed(), so a list with 3
							// tickets, all used, shows "0张未使用"; only an empty list blanks the
							// label.
							if (data.success.total != 0) {
								ele_num.setText(data.success.getTotalNoUsed()
										+ "张未使用");
							} else {
								// 没有订单
								ele_num.setText("");
							}
						}
					}
				});

	}

	/**
	 * Requests the coupon count (act 19) and shows it next to the coupon tile, hiding the label
	 * when there is none.
	 */
	private void getCouponNum() {
		Map<String, String> map = new HashMap<String, String>();
		BaseActivity ac = (BaseActivity) getActivity();
		String uid = UtilSPutil.getInstance(getActivity()).getString("uid");
		String time = (System.currentTimeMillis() / 1000) + "";
		String s = "/users.php" + ":" + time + ":SIGN_SALT" + uid;
		map.clear();
		map.put("act", "19");
		map.put("uid", uid);
		map.put("_s_", UtilMD5Encryption.getMd5Value(s));
		map.put("_t_", time);
		ActionController.postDate(ac, CouponNumManager.class, map,
				new BaseResultListener(ac) {
					@Override
					public void onSuccess(Object result) {
						super.onSuccess(result);
						// A null result leaves the label as it was; only a reply without a usable
						// count hides it.
						if (result != null) {
							UnReadResult data = (UnReadResult) result;
							if (data.success != null
									&& !TextUtils.isEmpty(data.success.all)) {
								// The count comes back as a string; "2" shows "2张未使用", while "0"
								// or a missing value hides the label.
								int num = Integer.valueOf(data.success.all);
								if (num > 0) {
									coupun_num.setText(num + "张未使用");
									coupun_num.setVisibility(View.VISIBLE);
								} else {
									// 没有
									coupun_num.setVisibility(View.GONE);
								}
							} else {
								coupun_num.setVisibility(View.GONE);
							}
						}
					}
				});
	}

	/**
	 * Asks for the unread message count and turns the red dot on the message tile on or off.
	 */
	private void getReadNum() {
		Map<String, String> map = new HashMap<String, String>();
		BaseActivity ac = (BaseActivity) getActivity();
		String uid = UtilSPutil.getInstance(getActivity()).getString("uid");
		String time = (System.currentTimeMillis() / 1000) + "";
		String s = "/message.php" + ":" + time + ":SIGN_SALT" + uid;
		map.clear();
		map.put("act", "num");
		map.put("uid", uid);
		map.put("_s_", UtilMD5Encryption.getMd5Value(s));
		map.put("_t_", time);
		ActionController.postDate(ac, MessageManagerNum.class, map,
				new BaseResultListener(ac) {
					@Override
					public void onSuccess(Object result) {
						super.onSuccess(result);
						if (result != null) {
							MessageNumResult data = (MessageNumResult) result;
							if (data.success != null
									&& !TextUtils.isEmpty(data.success.num)) {
								// Any count above zero just shows the dot; the number itself is
								// never displayed.
								int num = Integer.valueOf(data.success.num);
								if (num > 0) {
									msg_point.setVisibility(View.VISIBLE);
								} else {
									// 没有
									msg_point.setVisibility(View.GONE);
								}
							} else {
								msg_point.setVisibility(View.GONE);
							}
						}
					}
				});
	}

	/**
	 * Fetches the user's points (act 12) and writes the score string to the points label as the
	 * server sent it.
	 */
	private void getJfNum() {
		Map<String, String> map = new HashMap<String, String>();
		BaseActivity ac = (BaseActivity) getActivity();
		String uid = UtilSPutil.getInstance(getActivity()).getString("uid");
		String time = (System.currentTimeMillis() / 1000) + "";
		String s = "/points.php" + ":" + time + ":SIGN_SALT" + uid;
		map.clear();
		map.put("act", "12");
		map.put("uid", uid);
		map.put("_s_", UtilMD5Encryption.getMd5Value(s));
		map.put("_t_", time);
		ActionController.postDate(ac, JFManager.class, map,
				new BaseResultListener(ac) {
					@Override
					public void onSuccess(Object result) {
						super.onSuccess(result);
						if (result != null) {
							JFData data = (JFData) result;
							if (data.success != null
									&& !TextUtils.isEmpty(data.success.score)) {
								tv_jf.setText(data.success.score);
							} else {
								// A reply without a score shows "0", but a null result leaves the
								// previous value untouched.
								tv_jf.setText("0");
							}
						}
					}
				});

	}

	@Override
	public void onPause() {
		super.onPause();
		System.out.println("userFragment-----pause");
	}

	/**
	 * Handles both the page tiles and the three buttons of the avatar dialog, because CameraDialog
	 * is built with this fragment as its listener. The info, message, e-ticket, cart and order
	 * tiles test the cached uid field, while the coupon tile reads the uid fresh from preferences.
	 */
	@Override
	public void onClick(View v) {
		Bundle bundle;
		switch (v.getId()) {
		case R.id.activity_user_set_img:
			// 设置的点击事件
			((HomeActivity) getActivity()).intent(SettingActivity.class);
			break;
		case R.id.activity_user_login_layout:
			// 恭喜发财的布局
			bundle = new Bundle();
			// Every route to login passes action 0.
			bundle.putInt("action", 0);
			((HomeActivity) getActivity()).intent(LoginActivity.class, bundle);
			break;
		case R.id.activity_user_touxiang_img:
			// 登陆界面的图片
			if (cameraDialog == null) {
				// The dialog is created lazily on the first avatar tap and reused afterwards.
				cameraDialog = new CameraDialog(getActivity(), this);
			}
			cameraDialog.show();
			break;
		case R.id.dh_img:
			// 点击积分兑换商店
			Intent intent = new Intent(getActivity(), WebViewActivity.class);
			String uid = UtilSPutil.getInstance(getActivity()).getString("uid");
			String time = (int) (System.currentTimeMillis() / 1000) + "";
			// The points mall opens in a web view with uid, signature and time in the query
			// string, signed the same way as the POST requests but over the "/shopindex.php" path.
			String s = "/shopindex.php" + ":" + time + ":SIGN_SALT" + uid;
			intent.putExtra("title", "积分商城");
			intent.putExtra("url", "http://le.app.example/p/shopindex.php?uid="
					+ uid + "&_s_=" + UtilMD5Encryption.getMd5Value(s)
					+ "&_t_=" + time);
			startActivity(intent);
			break;
		case R.id.iv_tree:
			((HomeActivity) getActivity()).intent(TimeActivity.class);

			break;
		case R.id.nologin_ll:

			((BaseActivity) getActivity()).intent(RegisterActivity.class);
			break;
		case R.id.activity_user_info_layout:
			if (!StrUtil.isEmpty(this.uid)) {
				((HomeActivity) getActivity()).intent(InfoActivity.class);
			} else {
				((HomeActivity) getActivity()).showToast("请登录!");
				bundle = new Bundle();
				bundle.putInt("action", 0);
				((HomeActivity) getActivity())
						.intent(LoginActivity.class, bundle);
			}
			break;
		case R.id.activity_user_collect_layout:
			((HomeActivity) getActivity()).intent(CollectActivity.class);
			break;
		case R.id.activity_user_msg_layout:
			if (!StrUtil.isEmpty(this.uid)) {
				((HomeActivity) getActivity()).intent(MessageActivity.class);
			} else {
				((HomeActivity) getActivity()).showToast("请登录!");
				bundle = new Bundle();
				bundle.putInt("action", 0);
				((HomeActivity) getActivity())
						.intent(LoginActivity.class, bundle);
			}
			break;
		case R.id.activity_user_coupon_layout:
			String uid1 = UtilSPutil.getInstance(getActivity()).getString(
					"uid");

			if (!StrUtil.isEmpty(uid1)) {
				((HomeActivity) getActivity()).intent(CouponActivity.class);
			} else {
				((HomeActivity) getActivity()).showToast("请登录!");
				bundle = new Bundle();
				bundle.putInt("action", 0);
				((HomeActivity) getActivity())
						.intent(LoginActivity.class, bundle);
			}
			break;
		case R.id.iv_minepic:
		case R.id.recomment_layout:
			// picVO is null until initMinePic has been called, so before then a tap only shows a
			// network-trouble toast.
			if (picVO != null) {
				bundle = new Bundle();
				bundle.putSerializable("vo", picVO);
				((HomeActivity) getActivity()).intent(MinePicActivity.class,
						bundle);
			} else {
				((HomeActivity) getActivity()).showToast("网络不稳定，图片无法加载");
			}
			break;
		case R.id.activity_user_ac_layout:
			if (!StrUtil.isEmpty(this.uid)) {
				((HomeActivity) getActivity()).intent(UserAcActivity.class);
			} else {
				((HomeActivity) getActivity()).showToast("请登录!");
				bundle = new Bundle();
				bundle.putInt("action", 0);
				((HomeActivity) getActivity())
						.intent(LoginActivity.class, bundle);
			}
			break;
		case R.id.electronic_layout:
			if (!StrUtil.isEmpty(this.uid)) {
				Intent intent1 = new Intent(getActivity(),
						ElectronicActivity.class);
				startActivity(intent1);
			} else {

				// On this tile and the three below, the login screen opens before the toast is
				// shown, the reverse of the order used above.
				bundle = new Bundle();
				bundle.putInt("action", 0);
				((HomeActivity) getActivity())
						.intent(LoginActivity.class, bundle);
				((HomeActivity) getActivity()).showToast("请登录!");
			}
			break;
		case R.id.shopping_layout:
			if (!StrUtil.isEmpty(this.uid)) {
				Intent intent1 = new Intent(getActivity(),
						ShoppingTrolleyActivity.class);
				startActivity(intent1);
			} else {

				bundle = new Bundle();
				bundle.putInt("action", 0);
				((HomeActivity) getActivity())
						.intent(LoginActivity.class, bundle);
				((HomeActivity) getActivity()).showToast("请登录!");
			}
			break;
		case R.id.order_pay_layout:
			if (!StrUtil.isEmpty(this.uid)) {
				Intent intent1 = new Intent(getActivity(), OrderActivity.class);
				// The same order screen opens for both order tiles; only the "isfinih" extra tells
				// them apart, false here and true for the unpaid tile.
				intent1.putExtra("isfinih", false);
				startActivity(intent1);
			} else {

				bundle = new Bundle();
				bundle.putInt("action", 0);
				((HomeActivity) getActivity())
						.intent(LoginActivity.class, bundle);
				((HomeActivity) getActivity()).showToast("请登录!");
			}
			break;
		case R.id.order_nopay_layout:
			if (!StrUtil.isEmpty(this.uid)) {
				Intent intent1 = new Intent(getActivity(), OrderActivity.class);
				intent1.putExtra("isfinih", true);
				startActivity(intent1);
			} else {

				bundle = new Bundle();
				bundle.putInt("action", 0);
				((HomeActivity) getActivity())
						.intent(LoginActivity.class, bundle);
				((HomeActivity) getActivity()).showToast("请登录!");
			}
			break;
		case R.id.dialog_camera_taking_pic_layout:
			// 照相
			Intent i1 = new Intent(getActivity(), CameraActivity.class);
			// The file name passed here must match the one onActivityResult reads back for request
			// 0.
			i1.putExtra("name", "touxiang.jpg");
			startActivityForResult(i1, 0);
			// dismiss is safe to call without a null check here, because these buttons exist only
			// inside a dialog that has already been created and shown.
			cameraDialog.dismiss();
			break;
		case R.id.dialog_camera_select_pic_layout:
			// 选择相册
			Intent i11 = new Intent(Intent.ACTION_GET_CONTENT);
			// Request code 1 marks a gallery pick, so onActivityResult takes the picked image from
			// the returned Uri.
			i11.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
					"image/*");
			startActivityForResult(i11, 1);
			cameraDialog.dismiss();
			break;
		case R.id.dialog_camera_cancle:
			// 取消
			if (cameraDialog != null) {
				cameraDialog.dismiss();
			}
			break;
		}
	}

	/**
	 * Used for the avatar: the default head drawable stands in while loading, for an empty URI and
	 * on failure. Each load waits one second and is cached in memory and on disk as RGB_565.
	 */
	DisplayImageOptions options1 = new DisplayImageOptions.Builder()
			.showImageOnLoading(R.drawable.touxiang).showImageForEmptyUri(R.drawable.touxiang)
			.showImageOnFail(R.drawable.touxiang).resetViewBeforeLoading(true)
			.delayBeforeLoading(1000).cacheInMemory(true).cacheOnDisk(true)
			.considerExifParams(false).imageScaleType(ImageScaleType.IN_SAMPLE_INT)
			.bitmapConfig(Bitmap.Config.RGB_565).build();
	/**
	 * Same settings as options1 but with the ad background as the placeholder image.
	 */
	DisplayImageOptions options = new DisplayImageOptions.Builder()
			.showImageOnLoading(R.drawable.ad_bg).showImageForEmptyUri(R.drawable.ad_bg)
			.showImageOnFail(R.drawable.ad_bg).resetViewBeforeLoading(true)
			.delayBeforeLoading(1000).cacheInMemory(true).cacheOnDisk(true)
			.considerExifParams(false).imageScaleType(ImageScaleType.IN_SAMPLE_INT)
			.bitmapConfig(Bitmap.Config.RGB_565).build();

	/**
	 * Request codes link the chain: 0 (camera file) and 1 (gallery Uri) both lead to the crop
	 * screen, which returns as 2 and goes to setPicToView. A null data intent ends the chain at
	 * any step, including the camera case, even though that case reads the saved file rather than
	 * data.
	 */
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (data != null) {
			switch (requestCode) {
			case 0:
				// 照相获取图片
				File temp = new File(AppData.UserImageFile, "touxiang.jpg");
				startPhotoZoom(Uri.fromFile(temp));

				break;
			case 1:
				// 打开相册获取图片
				Uri uri = data.getData();

				startPhotoZoom(uri);
				break;
			case 2:
				// 设置截图后的图片
				if (data != null) {
					setPicToView(data);
				}
				break;
			}
		}
	}

	/**
	 * 裁剪图片方法实现
	 * 
	 * @param uri
	 */
	private void startPhotoZoom(Uri uri) {
		// Asks the system crop screen for a square 280 by 280 result. return-data makes it send
		// the bitmap back in the "data" extra, which setPicToView reads when no Uri is returned.
		Intent intent = new Intent("com.android.camera.action.CROP");
		intent.setDataAndType(uri, "image/*");
		// 设置裁剪
		intent.putExtra("crop", "true");
		// aspectX aspectY 是宽高的比例
		intent.putExtra("aspectX", 1);
		intent.putExtra("aspectY", 1); // outputX outputY 是裁剪图片宽高
		intent.putExtra("outputX", 280);
		intent.putExtra("outputY", 280);
		intent.putExtra("return-data", true);
		intent.putExtra("noFaceDetection", true);
		startActivityForResult(intent, 2);
	}

	/**
	 * Set when a cropped avatar is put on screen so that the next updateComponent does not replace
	 * it with the older stored image.
	 */
	private boolean isCamera = false;

	/**
	 * 保存裁剪之后的图片数据
	 * 
	 * @param picdata
	 */
	private void setPicToView(final Intent picdata) {
		// Builds the bitmap either from the returned Uri or from the "data" extra. It shows it at
		// once, then uploads it on a new thread. A failed read or decode leaves a null bitmap,
		// which ends in a toast before anything is shown or sent.
		ContentResolver resolver = getActivity().getContentResolver();
		Bitmap bitmap = null;
		byte[] mContent = null;
		if (picdata != null) {
			if (picdata.getData() != null) {
				Uri originalUri = picdata.getData(); // 获得图片的uri

				try {
					mContent = readStream(resolver.openInputStream(Uri
							.parse(originalUri.toString())));
				} catch (FileNotFoundException e) {
					e.printStackTrace();
				} catch (Exception e) {
					e.printStackTrace();
				}
				bitmap = getPicFromBytes(mContent, null);
			} else {
				// This branch relies on the crop request having set return-data, which puts the
				// bitmap in the extras.
				bitmap = (Bitmap) picdata.getExtras().get("data");
			}
			if (bitmap == null) {
				((HomeActivity) getActivity()).showToast("图片读取失败");
				return;
			}
			iv_head.setImageBitmap(bitmap);
			// Setting the flag right after showing the bitmap keeps the following updateComponent
			// call from swapping it back to the stored image.
			isCamera = true;
			final Bitmap bitmap1 = bitmap;
			new Thread() {

				@Override
				public void run() {
					String result = uploadFile(bitmap1);
					System.out.println(result);
					HeadResult headResult = (HeadResult) UtilGsonTransform
							.fromJson(result, HeadResult.class);
					if (headResult == null) {
						// The upload runs off the main thread, so the failure path posts back
						// through the avatar view before touching the UI. updateComponent then
						// restores the stored avatar if isCamera has been cleared by then.
						iv_head.post(new Runnable() {
							@Override
							public void run() {
								updateComponent();
								((HomeActivity) getActivity()).showToast("头像上传失败");
							}
						});
						return;
					}
					if (AppData.getUserInfoVO() != null
							&& headResult != null) {
						// On success the server's reply becomes the new avatar URL in the cached
						// user info, and the info is written out as JSON to a file named
						// "users.php" plus the uid.
						AppData.getUserInfoVO().setUser_img(
								headResult.getSuccess());
					}
					UtilFileManage.writeSDData(AppData.filePath, "users.php"
							+ AppData.uid, UtilGsonTransform
							.toJson(AppData.getUserInfoVO()));
				}
			}.start();
		}

	}

	/**
	 * Copies the stream into a byte array in 1024-byte chunks until read returns -1, then closes
	 * both streams; an empty stream gives an empty array.
	 */
	public static byte[] readStream(InputStream inStream) throws Exception {
		byte[] buffer = new byte[1024];
		int len = -1;
		ByteArrayOutputStream outStream = new ByteArrayOutputStream();
		while ((len = inStream.read(buffer)) != -1) {
			outStream.write(buffer, 0, len);
		}
		byte[] data = outStream.toByteArray();
		outStream.close();
		inStream.close();
		return data;

	}

	/**
	 * Returns null for null bytes; otherwise decoding follows BitmapFactory, which also yields
	 * null for data it cannot decode.
	 */
	public static Bitmap getPicFromBytes(byte[] bytes,
			BitmapFactory.Options opts) {
		if (bytes != null)
			if (opts != null) {
				return BitmapFactory.decodeByteArray(bytes, 0, bytes.length,
						opts);
			} else {
				return BitmapFactory.decodeByteArray(bytes, 0, bytes.length);
			}
		return null;
	}

	/**
	 * Posts the bitmap as the raw request body, as JPEG at quality 80, to a URL signed over
	 * "/upload.php". It returns the response text only for HTTP 200. A null bitmap, any other
	 * status or any exception leaves the empty string, which the caller treats as failure once
	 * parsing gives no HeadResult.
	 */
	private String uploadFile(Bitmap bitmap) {
		String result = "";
		String time = (System.currentTimeMillis() / 1000) + "";
		String s = "/upload.php" + ":" + time + ":SIGN_SALT" + AppData.uid;
		try {
			URL url = new URL("http://e.app.example/app/upload.php?_s_="
					+ UtilMD5Encryption.getMd5Value(s) + "&_t_=" + time
					+ "&uid=" + AppData.uid);
			HttpURLConnection conn = (HttpURLConnection) url.openConnection();
			conn.setDoInput(true);
			conn.setDoOutput(true);
			conn.setRequestMethod("POST");
			conn.setRequestProperty("Connection", "Keep-Alive"); // 表示HTTP请求头的字段
			conn.setRequestProperty("Charset", "UTF-8");
			if (bitmap != null) {
				DataOutputStream ds = new DataOutputStream(
						conn.getOutputStream());
				bitmap.compress(Bitmap.CompressFormat.JPEG, 80, ds);
				ds.flush();
				ds.close();
				if (conn.getResponseCode() == HttpURLConnection.HTTP_OK) {

					String content_encode = conn.getContentEncoding();
					InputStream is = conn.getInputStream();
					// A gzip-encoded reply is unwrapped before conversion so that the JSON parser
					// gets plain text.
					if ("gzip".equals(content_encode)) {
						BufferedInputStream bis = new BufferedInputStream(is);
						is = new GZIPInputStream(bis);
					}
					result = UtilHttp.changeInputStream2String(is);
				}
			}

		} catch (Exception e) {
			e.printStackTrace();
		}
		return result;
	}
}
