/*
 * Loads the next salesman page when scrolling nears the list end by bumping the activity's page
 * and asking it to fetch.
 */
package com.xs.xszs.ui.salesman

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

class SalesmanListLoadMoreOnScroll(
    private val layoutManager: LinearLayoutManager,
    private val activity: SalesmanActivity
) : RecyclerView.OnScrollListener() {

    override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
        super.onScrolled(recyclerView, dx, dy)
        // E.g. page 2, 20 items, last visible 16: 21 > 20 and 20 >= 20, so it fires and page
        // becomes 3; 20 < 30 then blocks refiring until rows arrive.
        if (layoutManager.findLastVisibleItemPosition() + 5 > activity.adapter.itemCount
            && activity.hasMore
            && activity.adapter.itemCount >= activity.page * 10
        ) {
            activity.page++
            activity.getSalesmanList()
        }
    }

}
