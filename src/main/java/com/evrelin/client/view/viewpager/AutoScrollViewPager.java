/*
 * Turns the pager one page every interval milliseconds with a self-reposting task on a main-thread
 * Handler. startAutoScroll and stopAutoScroll arm and cancel that task, and isAutoScroll tracks
 * whether it is armed. When stopScrollWhenTouch is set, dispatchTouchEvent pauses scrolling on
 * finger down and re-arms it on up or cancel.
 */
package com.evrelin.client.view.viewpager;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;

/**
 * 每隔 interval 毫秒翻到下一页；setStopScrollWhenTouch(true) 时按住停，松开再继续。
 */
public class AutoScrollViewPager extends ViewPager {

	private long interval = 3000;
	private boolean isAutoScroll = false;
	private boolean stopScrollWhenTouch = true;
	private boolean isStopByTouch = false;
	private Handler handler = new Handler(Looper.getMainLooper());
	/**
	 * Reposts itself after every run, so a single post keeps it ticking until removeCallbacks.
	 * With no adapter or only one page it skips the move but keeps ticking.
	 */
	private Runnable scrollTask = new Runnable() {
		@Override
		public void run() {
			if (getAdapter() != null && getAdapter().getCount() > 1) {
				setCurrentItem(getCurrentItem() + 1, true);
			}
			handler.postDelayed(this, interval);
		}
	};

	public AutoScrollViewPager(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void startAutoScroll() {
		isAutoScroll = true;
		// Removing first stops repeated start calls from queuing two copies of the task, which
		// would double the scroll rate.
		handler.removeCallbacks(scrollTask);
		handler.postDelayed(scrollTask, interval);
	}

	public void stopAutoScroll() {
		isAutoScroll = false;
		handler.removeCallbacks(scrollTask);
	}

	/**
	 * Only affects later posts; a delay that is already queued keeps the old value.
	 */
	public void setInterval(long interval) {
		this.interval = interval;
	}

	public void setStopScrollWhenTouch(boolean stopScrollWhenTouch) {
		this.stopScrollWhenTouch = stopScrollWhenTouch;
	}

	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		if (stopScrollWhenTouch) {
			if (ev.getAction() == MotionEvent.ACTION_DOWN && isAutoScroll) {
				// isStopByTouch records that this touch paused scrolling, not an outside
				// stopAutoScroll call, so lifting the finger restarts scrolling only in that case.
				isStopByTouch = true;
				stopAutoScroll();
			} else if ((ev.getAction() == MotionEvent.ACTION_UP || ev.getAction() == MotionEvent.ACTION_CANCEL)
					&& isStopByTouch) {
				isStopByTouch = false;
				startAutoScroll();
			}
		}
		return super.dispatchTouchEvent(ev);
	}
}
