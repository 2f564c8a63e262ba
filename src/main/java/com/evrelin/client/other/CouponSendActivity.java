/*
 * Collects a phone number and transfers the coupons whose ids arrive in the "id" extra to that
 * number. Tapping the submit layout checks the number with isMobile, then shows a ConpouDialog
 * whose callback calls sendCoupon. sendCoupon posts a signed request with act 18; on a non-null
 * success it sets result 200 and finishes, which CouponActivity takes as the cue to leave edit
 * mode and reload. Every failure path only shows a toast and keeps the screen open.
 */
package com.evrelin.client.other;

import android.content.Context;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;

import com.example.kumi.R;
import com.evrelin.client.common.activity.BaseActivity;
import com.evrelin.client.common.controller.ActionController;
import com.evrelin.client.common.controller.IResultListener;
import com.evrelin.client.other.adapter.CollectAcAdapter;
import com.evrelin.client.other.dialog.ConpouDialog;
import com.evrelin.client.other.manager.CouponSendManager;
import com.evrelin.client.uitl.UtilMD5Encryption;
import com.evrelin.client.uitl.UtilSPutil;

import java.util.HashMap;
import java.util.Map;
import java.util.regex.Pattern;

public class CouponSendActivity extends BaseActivity {

	/**
	 * Eleven digits: a 1, then a digit from 3 to 9, then nine more. Example: 13812345678 matches,
	 * while 12812345678 and 1381234567 do not.
	 */
	static String REGEX_MOBILE = "^1[3-9]\\d{9}$";
	EditText  edit;
	Context context;
	View activity_sign_up_layout;
	String id;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_coupon_send);
		context  = this;
		initView();
		initData();
	}

	private void initView() {
		edit =(EditText) findViewById(R.id.edit);
		findViewById(R.id.back).setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				CouponSendActivity.this.finish();
			}
		});
		// The right button closes the screen, the same as back.
		findViewById(R.id.right).setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				CouponSendActivity.this.finish();
			}
		});
		activity_sign_up_layout  = findViewById(R.id.activity_sign_up_layout );
	}

	private void initData() {
		Bundle bundle = getIntent().getExtras();
		if(bundle != null){
			// The id string from CouponActivity's adapter selection, passed unchanged to
			// sendCoupon.
			id  = bundle.getString("id");
		}else{
			finish();
		}
		edit.addTextChangedListener(new TextWatcher() {
			
			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {

			}
			
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {

			}
			
			@Override
			public void afterTextChanged(Editable s) {
			}

			
		});
		activity_sign_up_layout.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				final String tel = edit.getText().toString();
				// Any input that is not a full match, including empty text, stops at the toast.
				// Otherwise the dialog gets the number and a callback that calls sendCoupon.
				if(!isMobile(tel)){
					showToast("请输入正确手机号");
				}else if(!TextUtils.isEmpty(tel)){//确认框
					ConpouDialog cd = new ConpouDialog(context,new CollectAcAdapter.CallBackListener() {
						
						@Override
						public void CallBack() {
							// tel is final, so the callback sends exactly the number that passed
							// the check.
							sendCoupon( id, tel);
						}
					},tel);
					cd.show();
				}
			}
		});
	}
	
	/** 验证用户手机号是否合法 */
	public static boolean isMobile(String mobile) {
		// Pattern.matches needs the whole string to match and compiles the pattern on each call.
		return Pattern.matches(REGEX_MOBILE, mobile);
	}
	
	/**
	 * 将选中的优惠券转赠给指定手机号
	 * @param ids 用户优惠券ID
	 * @param tel 手机号码
	 */
	private void sendCoupon(String ids , String tel){
		
		
		Map<String,String>map = new HashMap<String,String>();
		String uid = UtilSPutil.getInstance(this).getString("uid");
		
		// Same signing as CouponActivity's list request: the MD5 of the path, the seconds
		// timestamp and the uid goes in _s_, and the timestamp in _t_.
		int t =  (int) (System.currentTimeMillis()/1000);
		String time = t+"";
		String s=  "/users.php:"+time+":kumi"+uid;
		
		map.clear();
		// act 18 asks for the transfer; the coupon list request uses 17.
		map.put("act", "18");
		map.put("uid",uid);
		map.put("id", ids);
		map.put("tel", tel);
		map.put("_s_", UtilMD5Encryption.getMd5Value(s));
		map.put("_t_", time);
		ActionController.postDate(this, CouponSendManager.class,map,new IResultListener() {

			@Override
			public void onUrlError() {
				showToast("转赠失败");
			}

			@Override
			public void onStart() {
			}

			@Override
			public void onSuccess(Object result) {
				// A null success result shows nothing and leaves the screen open.
				if(result!=null){
					showToast("转赠成功");
					// Result 200 makes CouponActivity leave edit mode and reload its list from
					// page 1.
					setResult(200);
					finish();
				}
			}

			@Override
			public void onServerError(String result) {
				// Every failure callback shows the same toast and leaves the number in place for
				// another try.
				showToast("转赠失败");
			}
			@Override
			public void onNetError() {
				showToast("转赠失败");
			}

			@Override
			public void onConnectionError() {
				showToast("转赠失败");
			}

			@Override
			public void onFailure(String result) {
				showToast("转赠失败");
			}});
	
		
	}
}
