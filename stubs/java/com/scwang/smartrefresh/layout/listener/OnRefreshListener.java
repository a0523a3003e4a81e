/*
 * Stand-in for SmartRefreshLayout 1.x (com.scwang.smartrefresh:SmartRefreshLayout 1.1.x, not served; the served 2.x
 * aars are built on android.support and cannot run beside AndroidX): a plain pull-to-refresh / pull-up-to-load
 * container with the 1.x API the app calls, calling its listeners.
 */
package com.scwang.smartrefresh.layout.listener;

import com.scwang.smartrefresh.layout.api.RefreshLayout;

public interface OnRefreshListener {
    void onRefresh(RefreshLayout refreshLayout);
}
