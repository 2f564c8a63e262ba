/*
 * Shows one recommended picture handed over by the caller. It reads a MinePicVO from the intent
 * extra "vo", puts its title in the text view and passes its image to imageLoader for the picture
 * view.
 */
package com.evrelin.client.other;

import android.os.Bundle;
import android.widget.ImageView;
import android.widget.TextView;

import com.evrelin.base.vo.MinePicVO;
import com.evrelin.client.common.activity.BaseActivity;
import com.example.kumi.R;

/**
 * 推荐
 */
public class MinePicActivity extends BaseActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_mine_pic);
		setTitleBar("推荐");
		// The starting intent must carry a MinePicVO under "vo", because vo is used on the next
		// lines without a check.
		MinePicVO vo = (MinePicVO) getIntent().getSerializableExtra("vo");
		((TextView) findViewById(R.id.tv_content)).setText(vo.getTitle());
		imageLoader.displayImage(vo.getImage(), (ImageView) findViewById(R.id.iv_pic));
	}
}
