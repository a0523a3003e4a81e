/*
 * Stand-in for SmartRefreshLayout 1.x (com.scwang.smartrefresh:SmartRefreshLayout 1.1.x, not served; the served 2.x
 * aars are built on android.support and cannot run beside AndroidX): a plain pull-to-refresh / pull-up-to-load
 * container with the 1.x API the app calls, calling its listeners.
 */
package com.scwang.smartrefresh.layout;

import android.animation.ValueAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ScrollView;

import androidx.core.view.ScrollingView;

import com.scwang.smartrefresh.layout.api.RefreshFooter;
import com.scwang.smartrefresh.layout.api.RefreshHeader;
import com.scwang.smartrefresh.layout.api.RefreshInternal;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.constant.RefreshState;
import com.scwang.smartrefresh.layout.footer.BallPulseFooter;
import com.scwang.smartrefresh.layout.header.ClassicsHeader;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

/**
 * 下拉刷新、上拉加载的容器：布局里的子 View 是内容，内容到顶后下拉露出头部、松手超过头部高度就刷新，
 * 到底后上拉露出底部、超过底部高度就加载更多；finishRefresh / finishLoadMore 收回。
 */
public class SmartRefreshLayout extends ViewGroup implements RefreshLayout {
    private static final float DRAG_RATE = 0.5f;

    private View content;
    private RefreshHeader header;
    private RefreshFooter footer;
    private OnRefreshListener refreshListener;
    private OnLoadMoreListener loadMoreListener;
    private boolean enableRefresh = true;
    private boolean enableLoadMore = false;
    /** 手动设置过上拉加载后，设置监听不再自动打开它 */
    private boolean manualLoadMore = false;
    private boolean noMoreData = false;
    private RefreshState state = RefreshState.None;
    /** 内容的纵向偏移：正数露出头部，负数露出底部 */
    private int spinner = 0;
    private final int touchSlop;
    private float downY;
    private float lastY;
    private boolean dragging;
    private ValueAnimator animator;

    public SmartRefreshLayout(Context context) {
        this(context, null);
    }

    public SmartRefreshLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        setClipChildren(true);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        ensureParts();
    }

    private void ensureParts() {
        if (content == null) {
            for (int i = 0; i < getChildCount(); i++) {
                View child = getChildAt(i);
                if ((header == null || child != header.getView()) && (footer == null || child != footer.getView())) {
                    content = child;
                    break;
                }
            }
        }
        if (header == null) setRefreshHeader(new ClassicsHeader(getContext()));
        if (footer == null) setRefreshFooter(new BallPulseFooter(getContext()));
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        ensureParts();
    }

    public RefreshLayout setRefreshHeader(RefreshHeader newHeader) {
        if (header != null) removeView(header.getView());
        header = newHeader;
        addView(header.getView(), 0, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        return this;
    }

    public RefreshLayout setRefreshFooter(RefreshFooter newFooter) {
        if (footer != null) removeView(footer.getView());
        footer = newFooter;
        footer.setNoMoreData(noMoreData);
        addView(footer.getView(), new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        return this;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = MeasureSpec.getSize(widthMeasureSpec);
        int height = 0;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child == content) {
                measureChild(child, widthMeasureSpec, heightMeasureSpec);
                height = child.getMeasuredHeight();
            } else {
                child.measure(MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY),
                        MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
            }
        }
        setMeasuredDimension(resolveSize(width, widthMeasureSpec),
                resolveSize(height + getPaddingTop() + getPaddingBottom(), heightMeasureSpec));
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        int top = getPaddingTop() + spinner;
        int left = getPaddingLeft();
        int bottom = top;
        if (content != null) {
            content.layout(left, top, left + content.getMeasuredWidth(), top + content.getMeasuredHeight());
            bottom = top + content.getMeasuredHeight();
        }
        if (header != null) {
            View h = header.getView();
            h.layout(0, top - h.getMeasuredHeight(), h.getMeasuredWidth(), top);
        }
        if (footer != null) {
            View f = footer.getView();
            f.layout(0, bottom, f.getMeasuredWidth(), bottom + f.getMeasuredHeight());
        }
    }

    private int headerHeight() {
        return header == null ? 0 : header.getView().getMeasuredHeight();
    }

    private int footerHeight() {
        return footer == null ? 0 : footer.getView().getMeasuredHeight();
    }

    /** view 或它里面的可滚动子 View 还能朝 direction（-1 上，1 下）滚动 */
    private static boolean canScroll(View view, int direction) {
        if (view == null || view.getVisibility() != VISIBLE) return false;
        if (view.canScrollVertically(direction)) return true;
        // a scrolling container (list, ScrollView…) answers for itself: its rows' own widgets are not asked
        if (view instanceof ViewGroup && !(view instanceof ScrollingView || view instanceof AbsListView || view instanceof ScrollView)) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                if (canScroll(group.getChildAt(i), direction)) return true;
            }
        }
        return false;
    }

    private boolean canPullDown() {
        return enableRefresh && state == RefreshState.None && !canScroll(content, -1);
    }

    private boolean canPullUp() {
        // Loading starts here only after a pull-up past the footer height and release. In the
        // library, auto load-more is on by default, and it also starts loading when the list
        // flings or scrolls to its end.
        return enableLoadMore && !noMoreData && state == RefreshState.None && !canScroll(content, 1);
    }

    /**
     * Only plain touch interception is done here. The library's SmartRefreshLayout also implements
     * nested scrolling, so nested scrolling children such as RecyclerView drive it through that
     * path as well.
     */
    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downY = lastY = ev.getY();
                dragging = false;
                break;
            case MotionEvent.ACTION_MOVE:
                float dy = ev.getY() - downY;
                if (Math.abs(dy) > touchSlop && ((dy > 0 && canPullDown()) || (dy < 0 && canPullUp()))) {
                    dragging = true;
                    lastY = ev.getY();
                }
                break;
            default:
                break;
        }
        return dragging;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downY = lastY = ev.getY();
                return canPullDown() || canPullUp();
            case MotionEvent.ACTION_MOVE:
                if (!dragging) {
                    float dy = ev.getY() - downY;
                    if (Math.abs(dy) <= touchSlop || !((dy > 0 && canPullDown()) || (dy < 0 && canPullUp()))) {
                        return true;
                    }
                    dragging = true;
                    lastY = ev.getY();
                }
                int offset = spinner + (int) ((ev.getY() - lastY) * DRAG_RATE);
                lastY = ev.getY();
                if (offset > 0 && !enableRefresh) offset = 0;
                if (offset < 0 && (!enableLoadMore || noMoreData)) offset = 0;
                moveSpinner(offset);
                if (offset > 0) {
                    changeState(offset >= headerHeight() ? RefreshState.ReleaseToRefresh : RefreshState.PullDownToRefresh);
                } else if (offset < 0) {
                    changeState(-offset >= footerHeight() ? RefreshState.ReleaseToLoad : RefreshState.PullUpToLoad);
                }
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                dragging = false;
                release();
                return true;
            default:
                return true;
        }
    }

    /** 松手：超过头部/底部高度就开始刷新/加载，否则收回 */
    private void release() {
        if (state == RefreshState.ReleaseToRefresh) {
            autoRefreshing();
        } else if (state == RefreshState.ReleaseToLoad) {
            autoLoading();
        } else if (state == RefreshState.PullDownToRefresh || state == RefreshState.PullUpToLoad) {
            changeState(RefreshState.None);
            animateSpinner(0);
        }
    }

    private void autoRefreshing() {
        changeState(RefreshState.Refreshing);
        animateSpinner(headerHeight());
        if (refreshListener != null) refreshListener.onRefresh(this);
    }

    private void autoLoading() {
        changeState(RefreshState.Loading);
        animateSpinner(-footerHeight());
        if (loadMoreListener != null) loadMoreListener.onLoadMore(this);
    }

    private void changeState(RefreshState newState) {
        if (state == newState) return;
        RefreshState old = state;
        state = newState;
        RefreshInternal part = newState == RefreshState.PullUpToLoad || newState == RefreshState.ReleaseToLoad
                || newState == RefreshState.Loading || newState == RefreshState.LoadFinish ? footer : header;
        if (part != null) part.onStateChanged(this, old, newState);
    }

    private void moveSpinner(int offset) {
        if (spinner == offset) return;
        spinner = offset;
        requestLayout();
    }

    private void animateSpinner(int to) {
        if (animator != null) animator.cancel();
        animator = ValueAnimator.ofInt(spinner, to);
        animator.setDuration(250);
        animator.addUpdateListener(a -> moveSpinner((Integer) a.getAnimatedValue()));
        animator.start();
    }

    @Override
    public RefreshLayout setOnRefreshListener(OnRefreshListener listener) {
        refreshListener = listener;
        return this;
    }

    @Override
    public RefreshLayout setOnLoadMoreListener(OnLoadMoreListener listener) {
        loadMoreListener = listener;
        // Here a null listener switches load-more off unless it was set by hand. In the library,
        // setting a listener can only switch load-more on, never off.
        if (!manualLoadMore) enableLoadMore = listener != null;
        return this;
    }

    @Override
    public RefreshLayout finishRefresh() {
        return finishRefresh(0, true, null);
    }

    @Override
    public RefreshLayout finishRefresh(boolean success) {
        return finishRefresh(0, success, null);
    }

    /** delayed 毫秒后结束刷新；noMoreData 不为空时同时设置是否还有更多数据 */
    @Override
    public RefreshLayout finishRefresh(int delayed, final boolean success, final Boolean noMoreData) {
        postDelayed(() -> {
            if (noMoreData != null) setNoMoreData(noMoreData);
            if (state != RefreshState.Refreshing && state != RefreshState.PullDownToRefresh
                    && state != RefreshState.ReleaseToRefresh) return;
            changeState(RefreshState.RefreshFinish);
            int duration = header == null ? 0 : header.onFinish(this, success);
            postDelayed(() -> {
                changeState(RefreshState.None);
                animateSpinner(0);
            }, duration);
        }, Math.max(delayed, 0));
        return this;
    }

    @Override
    public RefreshLayout finishLoadMore() {
        return finishLoading(0, true, null);
    }

    @Override
    public RefreshLayout finishLoadMore(boolean success) {
        return finishLoading(0, success, null);
    }

    /** delayed 毫秒后结束加载；noMoreData 为真时不再上拉加载 */
    @Override
    public RefreshLayout finishLoadMore(int delayed, final boolean success, final boolean noMoreData) {
        return finishLoading(delayed, success, noMoreData);
    }

    private RefreshLayout finishLoading(int delayed, final boolean success, final Boolean noMoreData) {
        postDelayed(() -> {
            if (noMoreData != null) setNoMoreData(noMoreData);
            if (state != RefreshState.Loading && state != RefreshState.PullUpToLoad
                    && state != RefreshState.ReleaseToLoad) return;
            changeState(RefreshState.LoadFinish);
            int duration = footer == null ? 0 : footer.onFinish(this, success);
            postDelayed(() -> {
                changeState(RefreshState.None);
                animateSpinner(0);
            }, duration);
        }, Math.max(delayed, 0));
        return this;
    }

    private void setNoMoreData(boolean noMore) {
        noMoreData = noMore;
        if (footer != null) footer.setNoMoreData(noMore);
    }

    public boolean isEnableRefresh() {
        return enableRefresh;
    }

    public void setEnableRefresh(boolean enabled) {
        enableRefresh = enabled;
    }

    public boolean isEnableLoadMore() {
        return enableLoadMore;
    }

    public void setEnableLoadMore(boolean enabled) {
        enableLoadMore = enabled;
        manualLoadMore = true;
    }
}
