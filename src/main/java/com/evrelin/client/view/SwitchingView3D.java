/*
 * Behaves exactly as a FrameLayout and only supplies the constructor used when the view is
 * inflated from an XML layout.
 */
package com.evrelin.client.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

/**
 * 首页切换内容的容器
 */
public class SwitchingView3D extends FrameLayout {

	public SwitchingView3D(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
}
