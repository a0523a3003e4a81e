/*
 * Builds request objects from the caller's arguments, runs them through the shared apiCall helper,
 * and passes each successful response to a callback supplied by the caller. The view model stores
 * no result, so the caller decides what to do with the data.
 */
package com.xs.xszs.ui.main

import com.xs.template.base.BaseViewModel
import com.xs.template.ext.apiCall
import com.xs.xszs.bean.AchievementQueryTotalDetailRequest
import com.xs.xszs.bean.AchievementQueryTotalDetailResponse
import com.xs.xszs.bean.AchievementQueryTotalRequest
import com.xs.xszs.bean.AchievementQueryTotalResponse
import com.xs.xszs.net.XsApiRepository

class YejiViewModel : BaseViewModel() {
    /**
     * One repository instance serves both queries.
     */
    private val repoRepository = XsApiRepository()


    /**
     * 查询昨日/本月数据总览
     * */
    fun achievementQueryTotal(
        days: Int,
        type: Int,
        onSuccess: (resp: AchievementQueryTotalResponse, tradeDay: Int, viewType: Int) -> Unit
    ) {
        val request = AchievementQueryTotalRequest(days, type)
        // The loading indicator is turned off here, while the detail query uses apiCall's default.
        // The original days and type are passed back with the response, so the caller can tell
        // which query a result belongs to.
        apiCall(
            showLoading = false,
            call = { repoRepository.achievementQueryTotal(request) },
            success = {
                onSuccess(it, days, type)
            }
        )
    }


    /**
     * 查询员工业绩明细
     * */
    fun achievementQueryTotalDetail(
        tradeDate: String,
        onSuccess: (resp: AchievementQueryTotalDetailResponse) -> Unit
    ) {
        val request = AchievementQueryTotalDetailRequest(tradeDate)
        apiCall(
            call = { repoRepository.achievementQueryTotalDetail(request) },
            success = {
                onSuccess(it)
            }
        )
    }
}
