/*
 * Passes the loaded performance detail list to onSuccess unchanged, null included, so that
 * callback must handle a missing list.
 */
package com.xs.xszs.ui.achievement

import com.xs.xszs.bean.QueryPerformanceDetailListResponse

internal class AchievementPerformanceDetailListLoaded(
    private val onSuccess: (List<QueryPerformanceDetailListResponse>?) -> Unit
) : (List<QueryPerformanceDetailListResponse>?) -> Unit {
    override fun invoke(list: List<QueryPerformanceDetailListResponse>?) {
        onSuccess.invoke(list)
    }
}
