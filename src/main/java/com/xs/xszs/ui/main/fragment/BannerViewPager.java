/*
 * Turns a ViewPager into an auto-advancing banner: while it is attached to a window, a
 * self-reposting runnable moves to the next page every 2500 ms. A finger down cancels every
 * pending callback so the user can drag freely. Lifting or cancelling the touch schedules the next
 * advance again.
 */
package com.xs.xszs.ui.main.fragment;

import android.content.Context;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

public class BannerViewPager extends ViewPager {

	public BannerViewPager(Context context) {
		super(context);
	}

	public BannerViewPager(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
	private PagerAdapter adapter;

	@Override
	public void setAdapter(PagerAdapter adapter) {
		super.setAdapter(adapter);
		this.adapter = adapter;
	}

	private Handler handler=new Handler();

	/**
	 * Advances only once an adapter has been set, but always reschedules itself, so the timer
	 * keeps running until its callbacks are removed.
	 */
	private Runnable runnable = new Runnable() {
		@Override
		public void run() {
			if (adapter != null) {
				int page = getCurrentItem() + 1;
				setCurrentItem(page);
			}
			handler.postDelayed(this, 2500);
		}
	};

	@Override
	protected void onAttachedToWindow() {
		super.onAttachedToWindow();
		handler.postDelayed(runnable, 2500);
	}


	@Override
	protected void onDetachedFromWindow() {
		super.onDetachedFromWindow();
		handler.removeCallbacksAndMessages(null);
	}
	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		if (ev.getAction() == MotionEvent.ACTION_DOWN) {
			handler.removeCallbacksAndMessages(null);
		} else if (ev.getAction() == MotionEvent.ACTION_UP || ev.getAction() == MotionEvent.ACTION_CANCEL) {
			handler.postDelayed(runnable, 2500);
		}
		return super.dispatchTouchEvent(ev);
	}
}
