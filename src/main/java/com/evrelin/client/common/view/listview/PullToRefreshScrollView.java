/*
 * Wraps a ScrollView for PullToRefreshBase and moves children declared inside it in a layout into
 * that ScrollView. The base's own views still attach directly, and the edge checks read the scroll
 * offset.
 */
package com.evrelin.client.common.view.listview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ScrollView;

/**
 * 布局里写在它里面的内容放进 ScrollView。
 */
public class PullToRefreshScrollView extends PullToRefreshBase<ScrollView> {

	public PullToRefreshScrollView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	protected ScrollView createRefreshableView(Context context) {
		return new ScrollView(context);
	}

	@Override
	public void addView(View child, int index, ViewGroup.LayoutParams params) {
		// Only the refreshable view and the loading header and footer go to the outer layout.
		// Anything else goes into the ScrollView, which accepts one direct child. The index
		// argument is dropped there.
		if (child == mRefreshableView || child == headerView || child == footerView) {
			super.addView(child, index, params);
		} else {
			mRefreshableView.addView(child, params);
		}
	}

	@Override
	protected boolean isReadyForPullStart() {
		return mRefreshableView.getScrollY() == 0;
	}

	@Override
	protected boolean isReadyForPullEnd() {
		View child = mRefreshableView.getChildAt(0);
		// Example: content 1500 high, view 600 high and scrollY 900 give 1500 <= 1500, so a pull
		// from the bottom is allowed. An empty ScrollView counts as being at its end.
		return child == null || child.getHeight() <= mRefreshableView.getScrollY() + mRefreshableView.getHeight();
	}
}
