/*
 * Collects a name, phone and optional brief text and submits them as a signed request through
 * SignUpController. init binds the views and attaches text watchers that toggle each field's clear
 * button and call enableCommit. The submit button runs onClick, which checks name and phone and
 * then calls getData. getData disables the button and shows a loading dialog until successDeal or
 * errorDeal undoes both. The map field is reused across submits, so each call overwrites or
 * removes its keys.
 */
package com.evrelin.client.other;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.example.kumi.R;
import com.evrelin.client.common.activity.BaseActivity;
import com.evrelin.client.common.constant.AppData;
import com.evrelin.client.other.controller.SignUpController;
import com.evrelin.client.uitl.StrUtil;
import com.evrelin.client.uitl.SystemTool;
import com.evrelin.client.uitl.UtilMD5Encryption;

import java.util.HashMap;
import java.util.Map;

public class SignUpActivity extends BaseActivity implements View.OnClickListener {
	private ImageView back_img;
	private EditText name_edt;
	private EditText phone_edt;
	private RelativeLayout btn_layout;
	/**
	 * Reused for every submit; the content key is removed explicitly when the brief is empty so an
	 * earlier brief is not sent again.
	 */
	private Map<String, String> map = new HashMap<String, String>();
	/**
	 * Taken from the launching intent's extras, defaulting to "0" when the key is absent; the
	 * extras bundle itself must be present.
	 */
	private String id;
	private SignUpController controller;
	/**
	 * init must run before listener and enableCommit, which use the views it binds. The final
	 * enableCommit is needed because init fills the phone field before its watcher is attached, so
	 * that text never triggers enableCommit.
	 */
	@SuppressLint("NewApi")
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_sign_up);
		id = getIntent().getExtras().getString("id", "0");
		init();
		listener();
		controller = new SignUpController(this);
		enableCommit();
	}

	private void init(){
		back_img = (ImageView)findViewById(R.id.activity_sign_up_back_img);
		name_edt = (EditText)findViewById(R.id.activity_sign_up_name_edt);
		phone_edt = (EditText)findViewById(R.id.activity_sign_up_phone_edt);
		btn_layout = (RelativeLayout)findViewById(R.id.activity_sign_up_layout);
		// The brief field and the clear views are fields declared below init; they are bound here
		// together with the other views.
		clear_brief = findViewById(R.id.clear_brief);
		activity_sign_up_brief_edt = (EditText)findViewById(R.id.activity_sign_up_brief_edt);
		clear_name = findViewById(R.id.clear_name);
		clear_num = findViewById(R.id.clear_num);
		
		clear_brief.setOnClickListener(this);
		clear_num.setOnClickListener(this);
		clear_name.setOnClickListener(this);
		phone_edt.setText(AppData.getUserInfoVO().getTel());
		activity_sign_up_brief_edt.addTextChangedListener(new TextWatcher() {
			
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				
			}
			
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
				
			}
			
			@Override
			public void afterTextChanged(Editable s) {
				if(!TextUtils.isEmpty(s.toString())){
					clear_brief.setVisibility(View.VISIBLE);
				}else{
					clear_brief.setVisibility(View.GONE);
				}
				enableCommit();
			}
		});
		// Attached after the phone is prefilled, so the prefilled value leaves clear_num in its
		// layout-defined visibility until the user edits the field.
		phone_edt.addTextChangedListener(new TextWatcher() {
			
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				
			}
			
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
				
			}
			
			@Override
			public void afterTextChanged(Editable s) {
				if(!TextUtils.isEmpty(s.toString())){
					clear_num.setVisibility(View.VISIBLE);
				}else{
					clear_num.setVisibility(View.GONE);
				}
				enableCommit();
			}
		});
		
		name_edt.addTextChangedListener(new TextWatcher() {
			
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				
			}
			
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
				
			}
			
			@Override
			public void afterTextChanged(Editable s) {
				if(!TextUtils.isEmpty(s.toString())){
					clear_name.setVisibility(View.VISIBLE);
				}else{
					clear_name.setVisibility(View.GONE);
				}
				enableCommit();
			}
		});
	}
	
	private EditText activity_sign_up_brief_edt;
	View clear_brief;
	View clear_name;
	View clear_num;
	
	/**
	 * Full opacity only when name, phone and brief are all non-empty, otherwise 0.5. Only the
	 * alpha changes here; clicks still reach onClick, which checks only name and phone.
	 */
	private void enableCommit(){
		if(name_edt.getText().toString().length()>0&&phone_edt.getText().toString().length()>0
				&&activity_sign_up_brief_edt.getText().toString().length()>0){
			btn_layout.setAlpha(1);
		}else{
			btn_layout.setAlpha(0.5f);
		}
	}
	
	private void listener(){
		btn_layout.setOnClickListener(this);
		back_img.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.activity_sign_up_back_img:
			finishAnim(this);
			break;
		case R.id.activity_sign_up_layout:
			String name = name_edt.getText().toString();
			String phone = phone_edt.getText().toString();
			// Name is checked before phone, so with both empty only the name prompt appears and
			// the keyboard opens on the name field.
			if(StrUtil.isEmpty(name)){
				showToast("请输入姓名");
				SystemTool.showSoftInput(this, name_edt);
			}else if(StrUtil.isEmpty(phone)){
				showToast("请输入您的联系方式");
				SystemTool.showSoftInput(this, phone_edt);
			}else{
				getData(name,phone);
			}
			break;
		case R.id.clear_num:
			phone_edt.setText("");
			break;
		case R.id.clear_name:
			name_edt.setText("");
			break;
		case R.id.clear_brief:
			activity_sign_up_brief_edt.setText("");
			break;
		default : break;
		}
	}
	private void getData(String name,String phone){
		// The timestamp is in seconds; the same value goes into the signed string and into the _t_
		// parameter, so both must come from this one reading.
		long time = System.currentTimeMillis()/1000;
		// For uid "42" and time 1000 this gives "/regarticle.php:1000:kumi42", which is hashed
		// with MD5 into _s_.
		String temp = "/regarticle.php:"+time+":kumi"+AppData.uid;
		// Blocks repeat submits until successDeal or errorDeal enables the button again.
		btn_layout.setEnabled(false);
		map.put("id", id);
		map.put("uid", AppData.uid);
		map.put("name", name);
		map.put("tel", phone);
		String brief = activity_sign_up_brief_edt.getText().toString();
		if(!com.evrelin.client.uitl.TextUtils.isNull(brief))
			map.put("content", brief);
		else
			map.remove("content");
		map.put("_t_", time+"");
		map.put("_s_", UtilMD5Encryption.getMd5Value(temp));
		controller.getData(map);
		showLoadDialog();
		((InputMethodManager)getSystemService(INPUT_METHOD_SERVICE)).hideSoftInputFromWindow(name_edt.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
		((InputMethodManager)getSystemService(INPUT_METHOD_SERVICE)).hideSoftInputFromWindow(phone_edt.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS); 
		
	}
	
	/**
	 * Clears the dialog and re-enables the button that getData disabled, then closes this screen.
	 */
	public void successDeal(){
		removeLoadDialog();
		btn_layout.setEnabled(true);
		showToast("报名成功");
		finish();
	}
	
	/**
	 * Leaves the form filled in and the screen open so the user can submit again.
	 */
	public void errorDeal(){
		removeLoadDialog();
		btn_layout.setEnabled(true);
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Only the first back press is handled here, using the same finishAnim exit as the back
		// image; auto-repeated presses go to the superclass.
		if(keyCode == KeyEvent.KEYCODE_BACK&& event.getRepeatCount() == 0){
			finishAnim(this);
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}
}
