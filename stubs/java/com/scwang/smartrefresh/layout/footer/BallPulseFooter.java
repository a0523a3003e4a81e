/*
 * Stand-in for SmartRefreshLayout 1.x (com.scwang.smartrefresh:SmartRefreshLayout 1.1.x, not served; the served 2.x
 * aars are built on android.support and cannot run beside AndroidX): a plain pull-to-refresh / pull-up-to-load
 * container with the 1.x API the app calls, calling its listeners.
 */
package com.scwang.smartrefresh.layout.footer;

import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.scwang.smartrefresh.layout.api.RefreshFooter;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.constant.RefreshState;
import com.scwang.smartrefresh.layout.constant.SpinnerStyle;

/** 三个跳动圆点的底部；没有更多数据时显示提示文字 */
public class BallPulseFooter extends LinearLayout implements RefreshFooter {
    public static String REFRESH_FOOTER_NOTHING = "没有更多数据了";

    private final View[] balls = new View[3];
    private final ObjectAnimator[] animators = new ObjectAnimator[3];
    private final TextView nothing;
    private SpinnerStyle spinnerStyle = SpinnerStyle.Translate;
    private boolean noMoreData;

    public BallPulseFooter(Context context) {
        this(context, null);
    }

    public BallPulseFooter(Context context, AttributeSet attrs) {
        super(context, attrs);
        setGravity(Gravity.CENTER);
        float density = getResources().getDisplayMetrics().density;
        setMinimumHeight((int) (60 * density));
        int size = (int) (8 * density);
        for (int i = 0; i < balls.length; i++) {
            View ball = new View(context);
            GradientDrawable dot = new GradientDrawable();
            dot.setShape(GradientDrawable.OVAL);
            dot.setColor(Color.parseColor("#EEEEEE"));
            ball.setBackground(dot);
            LayoutParams lp = new LayoutParams(size, size);
            lp.leftMargin = lp.rightMargin = size / 2;
            addView(ball, lp);
            balls[i] = ball;
            ObjectAnimator animator = ObjectAnimator.ofFloat(ball, "alpha", 1f, 0.3f, 1f);
            animator.setDuration(750);
            animator.setStartDelay(120L * i);
            animator.setRepeatCount(ValueAnimator.INFINITE);
            animators[i] = animator;
        }
        nothing = new TextView(context);
        nothing.setText(REFRESH_FOOTER_NOTHING);
        nothing.setTextColor(Color.parseColor("#999999"));
        nothing.setVisibility(GONE);
        addView(nothing, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
    }

    /**
     * The style is only stored; nothing in this stub reads it, and the footer always moves with
     * the content. In the library, the footer's SpinnerStyle decides whether it translates, scales
     * or stays fixed behind the content.
     */
    public BallPulseFooter setSpinnerStyle(SpinnerStyle style) {
        this.spinnerStyle = style;
        return this;
    }

    public SpinnerStyle getSpinnerStyle() {
        return spinnerStyle;
    }

    @Override
    public View getView() {
        return this;
    }

    @Override
    public void onStateChanged(RefreshLayout refreshLayout, RefreshState oldState, RefreshState newState) {
        if (newState == RefreshState.Loading && !noMoreData) {
            for (ObjectAnimator a : animators) a.start();
        }
    }

    @Override
    public int onFinish(RefreshLayout refreshLayout, boolean success) {
        for (int i = 0; i < animators.length; i++) {
            animators[i].cancel();
            balls[i].setAlpha(1f);
        }
        return 0;
    }

    @Override
    public boolean setNoMoreData(boolean noMoreData) {
        this.noMoreData = noMoreData;
        for (View ball : balls) ball.setVisibility(noMoreData ? GONE : VISIBLE);
        nothing.setVisibility(noMoreData ? VISIBLE : GONE);
        return true;
    }
}
