/*
 * Vertical container that wraps a subclass-made scrolling view between a header and a footer text
 * view, both kept at zero height until pulled. onInterceptTouchEvent takes over a drag once it
 * passes the touch slop in a direction the mode allows and the subclass reports its content at
 * that edge; onTouchEvent then grows the pulled view to half the drag distance. Releasing past
 * loadingHeight sets refreshing, holds the view at that height and calls a listener;
 * onRefreshComplete must be called afterwards, since no drag is intercepted while refreshing.
 */
package com.evrelin.client.common.view.listview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * 下拉刷新、上拉加载的容器：拉过头部的高度松手即刷新，onRefreshComplete 收起。
 */
public abstract class PullToRefreshBase<T extends View> extends LinearLayout {

	public enum Mode {
		DISABLED, PULL_FROM_START, PULL_FROM_END, BOTH;

		boolean canPullStart() {
			return this == PULL_FROM_START || this == BOTH;
		}

		boolean canPullEnd() {
			return this == PULL_FROM_END || this == BOTH;
		}
	}

	public interface OnRefreshListener<V extends View> {
		void onRefresh(PullToRefreshBase<V> refreshView);
	}

	public interface OnRefreshListener2<V extends View> {
		void onPullDownToRefresh(PullToRefreshBase<V> refreshView);

		void onPullUpToRefresh(PullToRefreshBase<V> refreshView);
	}

	protected T mRefreshableView;
	protected TextView headerView;
	protected TextView footerView;
	private Mode mode = Mode.PULL_FROM_START;
	private OnRefreshListener<T> onRefreshListener;
	private OnRefreshListener2<T> onRefreshListener2;
	/**
	 * True from a successful release until onRefreshComplete; blocks interception meanwhile.
	 */
	private boolean refreshing;
	/** 正在拉的是头部还是尾部，没在拉时为 null */
	private TextView pulling;
	private float downY;
	private final int touchSlop;
	/**
	 * 50 dp in pixels; both the release threshold and the height held while loading.
	 */
	private final int loadingHeight;

	public PullToRefreshBase(Context context, AttributeSet attrs) {
		super(context, attrs);
		setOrientation(VERTICAL);
		touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
		loadingHeight = (int) (50 * getResources().getDisplayMetrics().density);
		headerView = createLoadingView(context);
		footerView = createLoadingView(context);
		// Runs inside the superclass constructor, so subclass field initialisers have not run yet
		// when createRefreshableView is called.
		mRefreshableView = createRefreshableView(context);
		// Weight 1 with zero height lets the content fill whatever the header and footer leave.
		addView(mRefreshableView, new LayoutParams(LayoutParams.MATCH_PARENT, 0, 1));
		addLoadingViews(headerView, footerView);
		// Must follow addLoadingViews, since setLoadingHeight reads layout params that exist only
		// after the views are added.
		resetLoadingViews();
	}

	protected abstract T createRefreshableView(Context context);

	protected abstract boolean isReadyForPullStart();

	protected abstract boolean isReadyForPullEnd();

	/** 默认把头部放在刷新控件的上面，尾部放在下面 */
	protected void addLoadingViews(View header, View footer) {
		// Index 0 places the header above the content view added earlier.
		addView(header, 0, new LayoutParams(LayoutParams.MATCH_PARENT, 0));
		addView(footer, new LayoutParams(LayoutParams.MATCH_PARENT, 0));
	}

	private TextView createLoadingView(Context context) {
		TextView tv = new TextView(context);
		tv.setGravity(Gravity.CENTER);
		tv.setTextColor(0xFF999999);
		return tv;
	}

	public T getRefreshableView() {
		return mRefreshableView;
	}

	public void setMode(Mode mode) {
		this.mode = mode;
	}

	public Mode getMode() {
		return mode;
	}

	public void setOnRefreshListener(OnRefreshListener<T> listener) {
		onRefreshListener = listener;
	}

	public void setOnRefreshListener(OnRefreshListener2<T> listener) {
		onRefreshListener2 = listener;
	}

	public boolean isRefreshing() {
		return refreshing;
	}

	public void onRefreshComplete() {
		refreshing = false;
		resetLoadingViews();
	}

	private void resetLoadingViews() {
		pulling = null;
		headerView.setText("下拉刷新");
		footerView.setText("上拉加载更多");
		setLoadingHeight(headerView, 0);
		setLoadingHeight(footerView, 0);
	}

	private void setLoadingHeight(View v, int height) {
		ViewGroup.LayoutParams lp = v.getLayoutParams();
		lp.height = height;
		v.setLayoutParams(lp);
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		if (refreshing || mode == Mode.DISABLED) {
			return false;
		}
		if (ev.getAction() == MotionEvent.ACTION_DOWN) {
			downY = ev.getY();
			// Each new gesture starts with no pull target.
			pulling = null;
		} else if (ev.getAction() == MotionEvent.ACTION_MOVE) {
			float dy = ev.getY() - downY;
			// Needs more than touchSlop pixels of movement, so small jitters still reach the child
			// view.
			if (dy > touchSlop && mode.canPullStart() && isReadyForPullStart()) {
				pulling = headerView;
			} else if (dy < -touchSlop && mode.canPullEnd() && isReadyForPullEnd()) {
				pulling = footerView;
			}
		}
		// Once true, the rest of the gesture goes to onTouchEvent here instead of the child.
		return pulling != null;
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		if (pulling == null) {
			return super.onTouchEvent(ev);
		}
		// Half the drag distance, so a 50 px threshold needs a 100 px drag; the cast truncates
		// before the integer division, so 101.7 px gives 50.
		int height = (int) Math.abs(ev.getY() - downY) / 2;
		switch (ev.getAction()) {
		case MotionEvent.ACTION_MOVE:
			setLoadingHeight(pulling, height);
			if (pulling == headerView) {
				headerView.setText(height >= loadingHeight ? "松开刷新" : "下拉刷新");
			} else {
				footerView.setText(height >= loadingHeight ? "松开加载" : "上拉加载更多");
			}
			return true;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			// Cancel never starts a refresh, even past the threshold; it resets like a short pull.
			if (height >= loadingHeight && ev.getAction() == MotionEvent.ACTION_UP) {
				refreshing = true;
				setLoadingHeight(pulling, loadingHeight);
				pulling.setText("正在加载...");
				boolean start = pulling == headerView;
				// start is taken first because pulling is cleared before the listener runs, and
				// later events then fall through to the normal touch handling.
				pulling = null;
				callRefreshListener(start);
			} else {
				resetLoadingViews();
			}
			return true;
		}
		return true;
	}

	private void callRefreshListener(boolean start) {
		// When both listener kinds are set, only the single-method one is called, and it cannot
		// tell the header from the footer.
		if (onRefreshListener != null) {
			onRefreshListener.onRefresh(this);
		} else if (onRefreshListener2 != null) {
			if (start) {
				onRefreshListener2.onPullDownToRefresh(this);
			} else {
				onRefreshListener2.onPullUpToRefresh(this);
			}
		}
	}
}
