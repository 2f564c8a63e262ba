/*
 * Shows a confirmation dialog with a title, a message and two buttons, using the custom dialog
 * style. The constructors only store the OK listener, an optional cancel listener and optional
 * texts. onCreate inflates the layout and sizes the window, then init wires both buttons and swaps
 * in any non-empty texts. Both buttons dismiss the dialog after running their listener.
 */
package com.evrelin.client.other.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.example.kumi.R;

/**
 * 清除 dialog
 */
public class ClearDialog extends Dialog {
	private TextView tv_title;
	private Button btn_ok,btn_cancle;
	private TextView tv_content;
	/**
	 * tip replaces the title text, btn1 the OK button text and btn2 the cancel button text; a null
	 * or empty value keeps the layout's own text.
	 */
	String tip;
	String btn1;
	String btn2;
	private View.OnClickListener listener;
	private String content;
	private View.OnClickListener rightlistener;

	public ClearDialog(Context context,View.OnClickListener listener) {
		super(context, R.style.CustomDialog);
		this.listener=listener;
	}
	public ClearDialog(Context context,View.OnClickListener listener,String content) {
		super(context, R.style.CustomDialog);
		this.listener=listener;
		this.content=content;
	}
	public ClearDialog(Context context,View.OnClickListener listener,String content,String tip,String btn1,String btn2) {
		super(context, R.style.CustomDialog);
		this.listener=listener;
		this.content=content;
		this.tip=tip;
		this.btn1=btn1;
		this.btn2=btn2;
	}
	public ClearDialog(Context context,View.OnClickListener listener,View.OnClickListener rightlin,String content,String tip,String btn1,String btn2) {
		super(context, R.style.CustomDialog);
		this.listener=listener;
		this.content=content;
		this.tip=tip;
		this.btn1=btn1;
		this.btn2=btn2;
		this.rightlistener = rightlin;
	}
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.clear_dialog);
		setCanceledOnTouchOutside(true);
		// Runs after setContentView, so the window spans the full screen width and its height
		// wraps the content.
		getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
		init();
	}

	private void init() {
		tv_title=(TextView)findViewById(R.id.tv_title);
		btn_ok=(Button) findViewById(R.id.btn_ok);
		btn_cancle=(Button) findViewById(R.id.btn_cancle);
		tv_content=(TextView) findViewById(R.id.tv_content);
		btn_ok.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// The OK listener is called with no null check, so every constructor needs a
				// non-null listener; it runs before dismiss.
				listener.onClick(v);
				dismiss();
			}

		});
		btn_cancle.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// rightlistener is set only by the seven-argument constructor; without it, cancel
				// just dismisses.
				if(rightlistener!=null){
					rightlistener.onClick(v);
				}
				dismiss();
			}
		});
		if(!TextUtils.isEmpty(content)){
			tv_content.setText(content);
		}
		if(!TextUtils.isEmpty(tip)){
			tv_title.setText(tip);
		}
		if(!TextUtils.isEmpty(btn1)){
			btn_ok.setText(btn1);
		}
		if(!TextUtils.isEmpty(btn2)){
			btn_cancle.setText(btn2);
		}
	}
}
