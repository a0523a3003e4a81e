/*
 * Stand-in for SmartRefreshLayout 1.x (com.scwang.smartrefresh:SmartRefreshLayout 1.1.x, not served; the served 2.x
 * aars are built on android.support and cannot run beside AndroidX): a plain pull-to-refresh / pull-up-to-load
 * container with the 1.x API the app calls, calling its listeners.
 */
package com.scwang.smartrefresh.layout.api;

import android.view.View;

import com.scwang.smartrefresh.layout.constant.RefreshState;

/** 头部和底部共有的部分 */
public interface RefreshInternal {
    /**
     * Lacks 1.x callbacks such as onMoving.
     */
    View getView();

    void onStateChanged(RefreshLayout refreshLayout, RefreshState oldState, RefreshState newState);

    /** 刷新/加载结束，返回结束动画的时长（毫秒） */
    int onFinish(RefreshLayout refreshLayout, boolean success);
}
