/*
 * ViewPager whose swipe paging can be switched on and off at runtime. Only touch handling is
 * affected, so changing pages from code keeps working.
 */
package com.talnevel.utilslib.widget.common;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.viewpager.widget.ViewPager;

/**
 * 可关闭手势滑动的 ViewPager
 */
public class UenViewPager extends ViewPager {

    private boolean canScroll = true;

    public UenViewPager(Context context) {
        super(context);
    }

    public UenViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setCanScroll(boolean canScroll) {
        this.canScroll = canScroll;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // When disabled, returning false here keeps the pager from taking touches away from its
        // children, so the pages still get their clicks and their own scrolling.
        return canScroll && super.onInterceptTouchEvent(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        // When disabled, drags on the pager itself are also refused, so a swipe never turns the
        // page.
        return canScroll && super.onTouchEvent(ev);
    }
}
