/*
 * Main screen that keeps six tab fragments in one frame and switches between them by hiding all
 * and showing or adding the chosen one. onCreate binds the views, shows tab 0, starts a Umeng
 * update check, requests account info, offers a cached update dialog and reports the launch.
 * Signed requests send _t_ (Unix seconds) and _s_, the MD5 of "/" + path + ":" + _t_ + ":kumi" +
 * uid. onResume sets the message dot, asks for the coupon count once and refreshes city-dependent
 * fragments when AppData.isRefresh is set. The nested DownloadThread saves an APK and opens the
 * installer only when the package name and signatures match the installed app.
 */
package com.evrelin.client.home;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.example.kumi.R;
import com.google.gson.Gson;
import com.evrelin.base.vo.LoginResult;
import com.evrelin.base.vo.LoginVO;
import com.evrelin.base.vo.UnReadResult;
import com.evrelin.base.vo.VersionResult;
import com.evrelin.client.common.BaseApplication;
import com.evrelin.client.common.DeviceInfo;
import com.evrelin.client.common.activity.BaseActivity;
import com.evrelin.client.common.constant.AppData;
import com.evrelin.client.common.constant.ServiceCodes;
import com.evrelin.client.common.controller.ActionController;
import com.evrelin.client.common.listener.BaseResultListener;
import com.evrelin.client.home.fragment.AcFragment;
import com.evrelin.client.home.fragment.FoundFragment;
import com.evrelin.client.home.fragment.HomeFragment;
import com.evrelin.client.home.fragment.NearFragment;
import com.evrelin.client.home.fragment.RecommendFragment;
import com.evrelin.client.home.fragment.UserFragment;
import com.evrelin.client.other.CouponActivity;
import com.evrelin.client.other.controller.GetInfoController;
import com.evrelin.client.other.dialog.ClearDialog;
import com.evrelin.client.other.manager.CouponNumManager;
import com.evrelin.client.uitl.StrUtil;
import com.evrelin.client.uitl.UtilFileManage;
import com.evrelin.client.uitl.UtilGsonTransform;
import com.evrelin.client.uitl.UtilKumi;
import com.evrelin.client.uitl.UtilMD5Encryption;
import com.evrelin.client.uitl.UtilSPutil;
import com.evrelin.manager.CountManager;
import com.umeng.update.UmengUpdateAgent;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.RandomAccessFile;
import java.lang.reflect.Field;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;

/**
 * 
 * @Description: 主页
 */
public class HomeActivity extends BaseActivity implements View.OnClickListener {

	/**
	 * Tab containers; their order in the layout does not match their tab indexes, because found is
	 * index 5 and me is index 4.
	 */
	private RelativeLayout home_layout,ac_layout,recommend_layout,near_layout,me_layout,activity_main_found;
	private ImageView home_img,ac_img,recommend_img,near_img,me_img,found_img;
	private TextView home_txt,ac_txt,recommend_txt,near_txt,me_txt,found_txt;
	private FragmentManager manager;
	/**
	 * Each fragment is created lazily on the first selection of its tab, so null means that tab
	 * was never opened; hideFragments and onResume check for null before use.
	 */
	private HomeFragment homeFragment;
	private UserFragment userFragment;
	private NearFragment nearFragment;
	private RecommendFragment rcFragment;
	private AcFragment acFragment;
	private FoundFragment foundFragment;
	private View msg_point;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_main);
		init();
		// The manager must be set before setTabSelection, which begins a transaction on it, and
		// init must run first because clearState touches the bound views.
		manager = getSupportFragmentManager();
		setTabSelection(0);
		// 更新.
		UmengUpdateAgent.setUpdateCheckConfig(false);
		UmengUpdateAgent.update(this);
		// getCouponNum's dialog uses this field; it runs from onResume, which comes after
		// onCreate, so the field is set by then.
		context = this;
		initInfo();
		startApp();
	}

	Context context;

	/**
	 * Example: with 12345678 ms the value of _t_ is "12345"; with uid "42" the signed text is
	 * "/users.php:12345:kumi42", and its MD5 goes out as _s_ with act 14.
	 */
	private void initInfo() {
		// Reads AppData.uid, while getCouponNum and startApp read uid from the preference store.
		if (!StrUtil.isEmpty(AppData.uid)) {
			Map<String, String> map = new HashMap<String, String>();
			String _t_ = System.currentTimeMillis() / 1000 + "";

			String _s_ = "/" + ServiceCodes.SERVICE_PATH_TO_LOGIN + ":" + _t_
					+ ":kumi" + AppData.uid;
			map.put("_t_", _t_);
			map.put("_s_", UtilMD5Encryption.getMd5Value(_s_));
			map.put("uid", AppData.uid);
			map.put("type", "1");
			map.put("act", "14");
			GetInfoController g = new GetInfoController(HomeActivity.this);
			g.getInfo(map);
		}
		// The cached update check is stored as JSON under the key "VersionResult"; both upgrade
		// buttons overwrite it with an empty string, so the dialog is not offered again once the
		// user accepts.
		String s2 = UtilKumi.getPreference(VersionResult.class
				.getSimpleName());
				/*
				 * 判断是否有数据缓存，如果有则更新，没有则不更新
				 */
		if (!TextUtils.isEmpty(s2)) {
			Gson gson2 = new Gson();
			final VersionResult vr = gson2.fromJson(s2, VersionResult.class);
			// Without a success object or a non-empty file URL, no dialog is shown.
			if (vr.getSuccess() != null
					&& !TextUtils.isEmpty(vr.getSuccess()
							.getNew_version_file_url())) {
				// A MustUpdate of "1" gives a dialog with only the upgrade button; any other value
				// also offers "later".
				if (TextUtils.equals(vr.getSuccess().getMustUpdate(), "1")) { // 强制更新
					AlertDialog.Builder builder = new AlertDialog.Builder(this);
					builder.setTitle("下载更新");
					builder.setMessage(vr.getSuccess().getMessage());
					builder.setPositiveButton("立即升级",
							new DialogInterface.OnClickListener() {

								@Override
								public void onClick(DialogInterface dialog,
										int which) {
									UtilKumi.savePreference(
											VersionResult.class.getSimpleName(),
											"");
									// init must come before start, because run reads downloadUrl
									// when it opens the connection.
									DownloadThread.getInstance().init(vr.getSuccess().getNew_version_file_url());
									DownloadThread.getInstance().start();
									showToast("开始下载,请稍后。");
									// 阻止对话框在点击后关闭
									try {
										// Reflectively clears the private mShowing flag on the
										// dialog's superclass; any failure here is only printed.
										Field field = dialog.getClass()
												.getSuperclass()
												.getDeclaredField("mShowing");
										field.setAccessible(true);
										field.set(dialog, false);
									} catch (Exception e) {
										e.printStackTrace();
									}
								}
							});
					builder.show();
				} else {
					AlertDialog.Builder builder = new AlertDialog.Builder(this);
					builder.setTitle("下载更新");
					builder.setMessage(vr.getSuccess().getMessage());
					builder.setPositiveButton("立即升级",
							new DialogInterface.OnClickListener() {

								@Override
								public void onClick(DialogInterface dialog,
										int which) {
									UtilKumi.savePreference(
											VersionResult.class.getSimpleName(),
											"");
									DownloadThread.getInstance().init(vr.getSuccess().getNew_version_file_url());
									DownloadThread.getInstance().start();
								}
							});
					// Does nothing beyond the default dismissal and leaves the cache in place, so
					// the same offer appears again on the next launch.
					builder.setNeutralButton("稍后升级",
							new DialogInterface.OnClickListener() {

								@Override
								public void onClick(DialogInterface dialog,
										int which) {
								}
							});
					builder.show();
				}
			}
		}

	}

	/**
	 * Only set to true, at the first request, and never reset, so each activity instance sends at
	 * most one coupon request even though onResume calls getCouponNum every time.
	 */
	boolean isGetCouponNum = false;//需要一个标记位去阻止重复请求

	private void getCouponNum() {
		Map<String, String> map = new HashMap<String, String>();
		String uid = UtilSPutil.getInstance(this).getString("uid");
		if (!TextUtils.isEmpty(uid) && !isGetCouponNum) {
			isGetCouponNum = true;
			String _t_ = System.currentTimeMillis() / 1000 + "";
			// Same signature scheme as initInfo, still built on the login path, but with act 19
			// and the uid from preferences.
			String _s_ = "/" + ServiceCodes.SERVICE_PATH_TO_LOGIN + ":" + _t_
					+ ":kumi" + uid;
			map.clear();
			map.put("act", "19");
			map.put("uid", uid);
			map.put("_s_", UtilMD5Encryption.getMd5Value(_s_));
			map.put("_t_", _t_);
			ActionController.postDate(HomeActivity.this, CouponNumManager.class, map, new BaseResultListener(HomeActivity.this) {
				@Override
				public void onSuccess(Object result) {
					super.onSuccess(result);
					if(result != null){
						
						 UnReadResult ur = (UnReadResult)result;
						
						if(ur.success != null && !TextUtils.isEmpty(ur.success.unread)){
							// An unread value of "3" gives num 3 and the text for three coupons; 0
							// or less shows no dialog.
							int num = Integer.valueOf(ur.success.unread);
							if(num > 0){
								// The first listener backs the close button and does nothing; the
								// second opens CouponActivity.
								ClearDialog cd = new ClearDialog(context, new View.OnClickListener() {
									
									@Override
									public void onClick(View v) {

									}
								}, new View.OnClickListener() {
									
									@Override
									public void onClick(View v) {
										intent(CouponActivity.class);
									}
								}, "您获得了"+num+"张优惠券","恭喜", "关闭", "去看看");
								cd.show();
								
							}
						}
					}

				}
			});
		}
	}

	/**
	 * 启动统计
	 */
	private void startApp() {
		// Device fields for report type 1, signed with the counts path; a null listener means the
		// reply is not handled.
		Map<String, String> map = DeviceInfo.getDeviceInfo(this, 1);
		String uid = UtilSPutil.getInstance(this).getString("uid");
		String _t_ = System.currentTimeMillis() / 1000 + "";
		String src = "/" + ServiceCodes.SERVICE_PATH_TO_TJ + ":" + _t_ + ":kumi" + uid;

		map.put("_s_", UtilMD5Encryption.getMd5Value(src));
		map.put("_t_", _t_);
		ActionController.postDate(this, CountManager.class, map,null);
	}

	/**
	 * Stores the login in AppData and preferences, then writes the whole result as JSON to a file
	 * named path plus uid, for example "users.php42" for uid 42.
	 */
	public void successDeal(LoginResult result) {
		LoginVO loginVO = result.getSuccess();
		AppData.vo = loginVO;
		AppData.uid = loginVO.getUid();
		UtilSPutil.getInstance(this).setString("uid",
				loginVO.getUid());
		UtilFileManage.writeSDData(AppData.filePath, ServiceCodes.SERVICE_PATH_TO_LOGIN + AppData.uid,
				UtilGsonTransform.toJson(result));

	}

	/**
	 * 初始化
	 */
	private void init() {
		// Each of the six containers gets this activity as its click listener, so taps go through
		// onClick.
		home_layout = (RelativeLayout) findViewById(R.id.activity_main_home);
		ac_layout = (RelativeLayout) findViewById(R.id.activity_main_ac);
		recommend_layout = (RelativeLayout) findViewById(R.id.activity_main_recommend);
		near_layout = (RelativeLayout) findViewById(R.id.activity_main_near);
		me_layout = (RelativeLayout) findViewById(R.id.activity_main_me);
		home_img = (ImageView) findViewById(R.id.home_img);
		ac_img = (ImageView) findViewById(R.id.ac_img);
		recommend_img = (ImageView) findViewById(R.id.recommend_img);
		near_img = (ImageView) findViewById(R.id.near_img);
		me_img = (ImageView) findViewById(R.id.me_img);
		home_txt = (TextView) findViewById(R.id.home_txt);
		ac_txt = (TextView) findViewById(R.id.ac_txt);
		recommend_txt = (TextView) findViewById(R.id.recommed_txt);
		near_txt = (TextView) findViewById(R.id.near_txt);
		me_txt = (TextView) findViewById(R.id.me_txt);
		
		activity_main_found = (RelativeLayout) findViewById(R.id.activity_main_found);
		found_img = (ImageView) findViewById(R.id.found_img);
		found_txt = (TextView) findViewById(R.id.found_txt);
		
		msg_point = findViewById(R.id.msg_point);
		home_layout.setOnClickListener(this);
		ac_layout.setOnClickListener(this);
		recommend_layout.setOnClickListener(this);
		near_layout.setOnClickListener(this);
		me_layout.setOnClickListener(this);
		activity_main_found.setOnClickListener(this);
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		String uid = UtilSPutil.getInstance(this).getString("uid");
		// The dot is shown only when no uid is stored.
		if(TextUtils.isEmpty(uid)){
			msg_point.setVisibility(View.VISIBLE);
		}else{
			msg_point.setVisibility(View.GONE);
		}
		getCouponNum();
		// Clearing the flag first means each set of the flag causes one refresh; only fragments
		// already created are refreshed.
		if(AppData.isRefresh){
			AppData.isRefresh = false;
			
			//刷新活动列表
			if(homeFragment != null){
				homeFragment.onchangeCity();
			}
			
			if(foundFragment != null){
				foundFragment.onchangeCity();
			}
		}
	}

	@Override
	public void onClick(View v) {
		// Tab indexes: 0 home, 1 ac, 2 recommend, 3 near, 4 me, 5 found.
		switch (v.getId()) {
		case R.id.activity_main_home:
			setTabSelection(0);
			// Makes the selected tab unclickable so tapping it again does not rerun the
			// transaction; onCreate selects tab 0 without this call, so home stays clickable at
			// first.
			setTabClickable(0);
			break;
		case R.id.activity_main_ac:
			setTabSelection(1);
			setTabClickable(1);
			break;
		case R.id.activity_main_recommend:
			setTabSelection(2);
			setTabClickable(2);
			break;
		case R.id.activity_main_near:
			setTabSelection(3);
			setTabClickable(3);
			break;
		case R.id.activity_main_found:
			setTabSelection(5);
			setTabClickable(5);
			break;
		case R.id.activity_main_me:
			setTabSelection(4);
			setTabClickable(4);
			break;

		default:
			break;
		}

	}

	/**
	 * 菜单设置
	 * 
	 * @param index
	 */
	private void setTabSelection(int index) {
		// clearState and hideFragments reset every tab, then the chosen one is highlighted and its
		// fragment added or shown; hidden fragments stay alive and keep their state. An unknown
		// index commits a transaction that only hides.
		FragmentTransaction ft = manager.beginTransaction();
		clearState();
		hideFragments(ft);
		switch (index) {
		case 0:
			// Only home, me and found swap icons; ac, recommend and near change text color only,
			// matching the three icons clearState resets.
			home_layout.setBackgroundResource(R.color.white);
			home_img.setImageResource(R.drawable.ft_home_selected_ic);
			home_txt.setTextColor(getResources().getColor(
					R.color.menu_txt_color));
			if (homeFragment == null) {
				homeFragment = new HomeFragment();
				ft.add(R.id.activity_main_frame, homeFragment);
			} else {
				ft.show(homeFragment);
			}
			break;
		case 1:
			ac_layout.setBackgroundResource(R.color.white);
			ac_txt.setTextColor(getResources().getColor(R.color.menu_txt_color));
			if (acFragment == null) {
				acFragment = new AcFragment();
				ft.add(R.id.activity_main_frame, acFragment);
			} else {
				ft.show(acFragment);
			}
			break;
		case 2:
			recommend_layout.setBackgroundResource(R.color.white);
			recommend_txt.setTextColor(getResources().getColor(
					R.color.menu_txt_color));
			if (rcFragment == null) {
				rcFragment = new RecommendFragment();
				ft.add(R.id.activity_main_frame, rcFragment);
			} else {
				ft.show(rcFragment);
			}
			break;
		case 3:
			near_layout.setBackgroundResource(R.color.white);
			near_txt.setTextColor(getResources().getColor(
					R.color.menu_txt_color));
			if (nearFragment == null) {
				nearFragment = new NearFragment();
				ft.add(R.id.activity_main_frame, nearFragment);
			} else {
				ft.show(nearFragment);
			}
			break;
		case 4:
			me_layout.setBackgroundResource(R.color.white);
			me_img.setImageResource(R.drawable.ft_person_selected_ic);
			me_txt.setTextColor(getResources().getColor(R.color.menu_txt_color));
			if (userFragment == null) {
				userFragment = new UserFragment();
				ft.add(R.id.activity_main_frame, userFragment);
			} else {
				ft.show(userFragment);
			}
			break;
		case 5:
			activity_main_found.setBackgroundResource(R.color.white);
			found_img.setImageResource(R.drawable.ft_found_selected_ic);
			found_txt.setTextColor(getResources().getColor(
					R.color.menu_txt_color));
			if (foundFragment == null) {
				foundFragment = new FoundFragment();
				ft.add(R.id.activity_main_frame, foundFragment);
			} else {
				ft.show(foundFragment);
			}
			break;

		default:
			break;
		}
		ft.commit();
	}

	/**
	 * 清除选中状态和字体颜色
	 */
	private void clearState() {
		home_img.setImageResource(R.drawable.ft_home_normal_ic);
		found_img.setImageResource(R.drawable.ft_found_normal_ic);
		me_img.setImageResource(R.drawable.ft_person_normal_ic);
		home_txt.setTextColor(getResources().getColor(
				R.color.menu_txt_color_default));
		ac_txt.setTextColor(getResources().getColor(
				R.color.menu_txt_color_default));
		recommend_txt.setTextColor(getResources().getColor(
				R.color.menu_txt_color_default));
		near_txt.setTextColor(getResources().getColor(
				R.color.menu_txt_color_default));
		me_txt.setTextColor(getResources().getColor(
				R.color.menu_txt_color_default));
		found_txt.setTextColor(getResources().getColor(
				R.color.menu_txt_color_default));
	}

	/**
	 * 隐藏所有的fragment
	 */
	private void hideFragments(FragmentTransaction ft) {
		if (homeFragment != null) {
			ft.hide(homeFragment);
		}
		if (acFragment != null) {
			ft.hide(acFragment);
		}
		if (rcFragment != null) {
			ft.hide(rcFragment);
		}
		if (userFragment != null) {
			ft.hide(userFragment);
		}
		if (nearFragment != null) {
			ft.hide(nearFragment);
		}
		if (foundFragment != null) {
			ft.hide(foundFragment);
		}
	}

	/**
	 * 点击属性改变
	 * 
	 * @param index
	 */
	private void setTabClickable(int index) {
		switch (index) {
		case 0:
			home_layout.setClickable(false);
			ac_layout.setClickable(true);
			recommend_layout.setClickable(true);
			near_layout.setClickable(true);
			me_layout.setClickable(true);
			activity_main_found.setClickable(true);
			break;
		case 1:
			home_layout.setClickable(true);
			ac_layout.setClickable(false);
			recommend_layout.setClickable(true);
			near_layout.setClickable(true);
			me_layout.setClickable(true);
			activity_main_found.setClickable(true);
			break;
		case 2:
			home_layout.setClickable(true);
			ac_layout.setClickable(true);
			recommend_layout.setClickable(false);
			near_layout.setClickable(true);
			me_layout.setClickable(true);
			activity_main_found.setClickable(true);
			break;
		case 3:
			home_layout.setClickable(true);
			ac_layout.setClickable(true);
			recommend_layout.setClickable(true);
			near_layout.setClickable(false);
			me_layout.setClickable(true);
			activity_main_found.setClickable(true);
			break;
		case 4:
			home_layout.setClickable(true);
			ac_layout.setClickable(true);
			recommend_layout.setClickable(true);
			near_layout.setClickable(true);
			me_layout.setClickable(false);
			activity_main_found.setClickable(true);
			break;
		case 5:
			home_layout.setClickable(true);
			ac_layout.setClickable(true);
			recommend_layout.setClickable(true);
			near_layout.setClickable(true);
			me_layout.setClickable(true);
			activity_main_found.setClickable(false);
			break;

		default:
			break;
		}
	}

	/**
	 * True during the two seconds after the first back press.
	 */
	private boolean isExit;

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// 点回退键提醒用户，是否退出程序
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			// super is skipped for back, so the default back handling never closes the activity;
			// exit decides instead.
			exit();
			return false;
		}
		return super.onKeyDown(keyCode, event);
	}

	// 对回退进行处理
	public void exit() {
		// A second press before the delayed message arrives finishes the activity; after 2000 ms
		// the handler clears the flag and the next press only shows the hint again.
		if (!isExit) {
			isExit = true;
			showToast("再按一次退出程序");
			// 利用handler延迟发送更改状态信息
			mHandler.sendEmptyMessageDelayed(0, 2000);
		} else {
			finish();
		}
	}

	/**
	 * Created with the activity on the main thread's looper; any message clears isExit.
	 */
	private Handler mHandler = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			isExit = false;
		}
	};
	/**
	 * A Thread can run only once, so run calls Destroy at the end and the next getInstance returns
	 * a fresh thread.
	 */
	public static class DownloadThread extends Thread {
		private static DownloadThread sDownloadThread;
		private String downloadUrl;
		/**
		 * Folder and file names under BaseApplication.DIRECTORY_PICTURES; createNewApkFile and
		 * installApk both build paths from these, so they point at the same file.
		 */
		private static String filePath = "apkDownload";
		private static String fileName = "apkDownload.apk";

		private DownloadThread() {
		}

		public static DownloadThread getInstance() {
			if (sDownloadThread == null) {
				sDownloadThread = new DownloadThread();
			}
			return sDownloadThread;
		}
		
		public static void Destroy() {
			if (sDownloadThread != null) {
				sDownloadThread.interrupt();
				sDownloadThread = null;
			}
		}
		
		/**
		 * One static 1 MiB buffer shared by every instance.
		 */
		private static byte[] buffer = new byte[1024 * 1024];

		/**
		 * getState is NEW only before the first start, so later calls on the same instance are
		 * ignored.
		 */
		@Override
		public synchronized void start() {
			// A second tap while the download runs starts nothing.
			if (getState() == State.NEW) {
				super.start();
			}
		}
		
		public void init(String downloadUrl){
			this.downloadUrl = downloadUrl;
		}
		
		/**
		 * Deletes any earlier file so each download starts empty; returns null when there is no SD
		 * card or any step throws.
		 */
		public static File createNewApkFile() {
			File apkFile = null;
			if (UtilKumi.hasSDCard()) {
				try {
					File file = new File(BaseApplication.DIRECTORY_PICTURES, filePath);
					if (!file.exists()) {
						file.mkdirs();
					}

					apkFile = new File(file, fileName);
					if (apkFile.exists()) {
						apkFile.delete();
					}
					apkFile.createNewFile();
				} catch (Exception e) {
					apkFile = null;
				}
			}
			return apkFile;
		}
		
		
		/**
		 * fileName is the constant apkDownload.apk, so the check passes; NEW_TASK is needed
		 * because the intent is started from the application context, not an activity.
		 */
		public static void installApk() {
			File file = new File(BaseApplication.DIRECTORY_PICTURES, filePath);
			File mFile=new File(file+"/"+fileName);
			if(fileName.endsWith(".apk")){//如果是.apk文件，直接通过Intent安装
			Intent intent = new Intent();
			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			intent.setAction(Intent.ACTION_VIEW);
			intent.setDataAndType(Uri.fromFile(mFile), "application/vnd.android.package-archive");
			BaseApplication.context.startActivity(intent);
			}
	       }

		/**
		 * True only when the archive parses, has signatures, uses this app's package name and its
		 * signature array equals the installed one in content and order; any exception gives
		 * false.
		 */
		private static boolean isSignedLikeInstalledApp(File apk) {
			try {
				Context ctx = BaseApplication.context;
				PackageManager pm = ctx.getPackageManager();
				PackageInfo archive = pm.getPackageArchiveInfo(apk.getAbsolutePath(), PackageManager.GET_SIGNATURES);
				if (archive == null || archive.signatures == null || archive.signatures.length == 0
						|| !ctx.getPackageName().equals(archive.packageName)) {
					return false;
				}
				PackageInfo installed = pm.getPackageInfo(ctx.getPackageName(), PackageManager.GET_SIGNATURES);
				return Arrays.equals(archive.signatures, installed.signatures);
			} catch (Exception e) {
				return false;
			}
		}

		
		/**
		 * Downloads the whole body before checking it, with 30-second connect and read timeouts.
		 */
		@Override
		public void run() {
			HttpURLConnection conn = null;
			InputStream is = null;
			RandomAccessFile raf = null;
			try {
				URL url = new URL(downloadUrl);
				conn = (HttpURLConnection) url.openConnection();
				// 设置超时间为30秒
				conn.setConnectTimeout(30000);
				conn.setReadTimeout(30000);
				conn.connect();
				
				is = conn.getInputStream();

				if(is!=null){
					// A null file makes the RandomAccessFile constructor throw, which lands in the
					// catch and shows the failure toast.
					File file = createNewApkFile();
					// Mode "rwd" writes file content to storage synchronously on each write.
					raf = new RandomAccessFile(file, "rwd");
					int len = 0;
					while ((len = is.read(buffer)) != -1) {
						raf.write(buffer, 0, len);// 写入RandomAccessFile
					}
					// Both streams are closed before the signature check so the file is complete
					// when it is parsed.
					is.close();
					raf.close();
					if (isSignedLikeInstalledApp(file)) {
						installApk();
					} else {
						// A mismatched or unreadable APK is deleted without any message.
						file.delete();
					}
				}

			} catch (Exception e) {
				e.printStackTrace();
				// run executes on a background thread, so the toast is posted to the main looper.
				new Handler(Looper.getMainLooper()).post(new Runnable() {
					@Override
					public void run() {
						Toast.makeText(BaseApplication.context, "下载失败,请重试。", Toast.LENGTH_SHORT).show();
					}
				});
			} finally{
				try {
					if (is != null) is.close();
				} catch (IOException e) {
				}
				try {
					if (raf != null) raf.close();
				} catch (IOException e) {
				}
				if (conn != null) conn.disconnect();
				// Runs after success or failure, so every finished download frees the singleton.
				Destroy();
			}
		}
		
	}
}
