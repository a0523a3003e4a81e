/*
 * Passes the loaded trade payment detail straight to onSuccess; a null response is forwarded as
 * is, not rejected.
 */
package com.xs.xszs.ui.achievement

import com.xs.xszs.bean.QueryTradePaymentDetailResponse

internal class AchievementPerformanceDetailLoaded(
    private val onSuccess: (QueryTradePaymentDetailResponse?) -> Unit
) : (QueryTradePaymentDetailResponse?) -> Unit {
    override fun invoke(response: QueryTradePaymentDetailResponse?) {
        onSuccess.invoke(response)
    }
}
