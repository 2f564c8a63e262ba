/*
 * A ProgressBar forced into indeterminate mode at construction, so it always spins instead of
 * showing a fraction.
 */
package com.evrelin.client.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ProgressBar;

/**
 * 加载中的进度圈
 */
public class LProgressBar extends ProgressBar {

	public LProgressBar(Context context, AttributeSet attrs) {
		super(context, attrs);
		setIndeterminate(true);
	}
}
