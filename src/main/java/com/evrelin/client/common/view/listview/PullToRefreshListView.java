/*
 * Supplies a ListView as the refreshable child of PullToRefreshBase and tells the base when a pull
 * may start at the top or the bottom. The base's loading header and footer are added as the list's
 * own header and footer. Each is wrapped in a FrameLayout and starts at height 0. Because those
 * wrappers take adapter positions 0 and count-1, the edge checks also count the first and last
 * data rows as edges. The remaining public methods pass straight through to the inner list.
 */
package com.evrelin.client.common.view.listview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.LayoutAnimationController;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.ListAdapter;
import android.widget.ListView;

/**
 * 刷新头是 ListView 自己的第一个头部，页面再加的头部排在它后面。
 */
public class PullToRefreshListView extends PullToRefreshBase<ListView> {

	public PullToRefreshListView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	protected ListView createRefreshableView(Context context) {
		return new ListView(context);
	}

	@Override
	protected void addLoadingViews(View header, View footer) {
		// ListView 不认 0 高度，包一层让收起的头部真正不占地方
		FrameLayout h = new FrameLayout(getContext());
		h.addView(header, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, 0));
		// Passing false makes the wrapper unselectable, but it still takes position 0. Positions
		// that ListView reports to item click listeners are therefore one higher than the
		// adapter's own index.
		mRefreshableView.addHeaderView(h, null, false);
		FrameLayout f = new FrameLayout(getContext());
		f.addView(footer, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, 0));
		mRefreshableView.addFooterView(f, null, false);
	}

	@Override
	protected boolean isReadyForPullStart() {
		// 收起的刷新头高度为 0，列表回到顶部时可能不再摆出它，所以第一行也算顶部
		View first = mRefreshableView.getChildAt(0);
		// Example: the header wrapper is at position 0 and the first data row at 1. If position 1
		// is the first visible one and its top is 0, the check passes. A row scrolled partly off,
		// with a top of -20, fails.
		return mRefreshableView.getFirstVisiblePosition() <= 1 && (first == null || first.getTop() >= 0);
	}

	@Override
	protected boolean isReadyForPullEnd() {
		// 收起的刷新脚同理：列表在底部重新摆放时可能不摆出它，所以最后一行也算底部
		View last = mRefreshableView.getChildAt(mRefreshableView.getChildCount() - 1);
		// getCount includes both wrappers. With 10 data rows the count is 12, and the last data
		// row sits at position 10, which is 12 - 2. The last laid-out child must also end within
		// the list's height.
		return mRefreshableView.getLastVisiblePosition() >= mRefreshableView.getCount() - 2
				&& (last == null || last.getBottom() <= mRefreshableView.getHeight());
	}

	public void setAdapter(ListAdapter adapter) {
		mRefreshableView.setAdapter(adapter);
	}

	public void setOnItemClickListener(AdapterView.OnItemClickListener listener) {
		mRefreshableView.setOnItemClickListener(listener);
	}

	@Override
	public void setLayoutAnimation(LayoutAnimationController controller) {
		mRefreshableView.setLayoutAnimation(controller);
	}
}
