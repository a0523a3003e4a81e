/*
 * Forwards three activity-screen requests through one shared repository to apiCall, handing each
 * result to caller-supplied callbacks. Only the reward call changes the response before passing it
 * on.
 */
package com.xs.xszs.ui.main.fragment

import com.xs.template.base.BaseViewModel
import com.xs.template.bean.ErrorMessage
import com.xs.template.ext.apiCall
import com.xs.xszs.bean.QueryAgentActivityResponseItem
import com.xs.xszs.bean.QueryRotationChartResponseBean
import com.xs.xszs.bean.SelectAllActivityRewardRequestBean
import com.xs.xszs.bean.SelectAllActivityRewardResponseBean
import com.xs.xszs.net.XsApiRepository

class HuodongViewModel : BaseViewModel() {
    /**
     * Created once per view model and reused by all three request methods.
     */
    private val repoRepository= XsApiRepository()

    /*轮播图*/
    fun queryRotationChart(onSuccess: (MutableList<QueryRotationChartResponseBean>?) -> Unit) {
        // Passes false as apiCall's first argument and gives no error callback, unlike the other
        // two requests.
        apiCall(false,
            call = {
                repoRepository.queryRotationChart()
            },
            success = onSuccess)
    }
    /*获取奖励*/
    fun selectAllActivityReward(year : Int,onSuccess: (bean: SelectAllActivityRewardResponseBean?) -> Unit, onError: (ErrorMessage) -> Unit) {
        // On success the requested year is written onto the response, skipped when it is null,
        // before onSuccess runs.
        apiCall(
            call = {
                repoRepository.selectAllActivityReward(SelectAllActivityRewardRequestBean(year))
            },
            error = onError,
            success = {
                it?.year = year
                onSuccess(it)
            })
    }
    /*查询平台活动*/
    fun queryAgentActivity(page : Int,onSuccess: (bean: MutableList<QueryAgentActivityResponseItem>?) -> Unit, onError: (ErrorMessage) -> Unit) {
        // The response list goes unchanged to onSuccess and failures go to onError.
        apiCall(
            call = {
                repoRepository.queryAgentActivity()
            },
            error = onError,
            success = onSuccess)
    }

}
