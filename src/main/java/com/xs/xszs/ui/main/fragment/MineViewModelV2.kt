/*
 * Runs three account queries through apiCall, each calling one shared XsApiRepository and handing
 * results to the caller's callbacks.
 */
package com.xs.xszs.ui.main.fragment

import com.xs.template.base.BaseViewModel
import com.xs.template.bean.ErrorMessage
import com.xs.template.ext.apiCall
import com.xs.xszs.bean.AgentBasicInfoData
import com.xs.xszs.bean.AgentInfoBean
import com.xs.xszs.bean.OrgAccountBalanceData
import com.xs.xszs.net.XsApiRepository

class MineViewModelV2 : BaseViewModel() {

    /**
     * One repository instance serves all three queries for the lifetime of the view model.
     */
    private val repoRepository = XsApiRepository()

    fun queryAgentBasicInfo(onSuccess: (AgentBasicInfoData) -> Unit, onError: (ErrorMessage) -> Unit) {
        // The two leading false arguments override apiCall's defaults; the other queries leave
        // them unset.
        apiCall(
            false,
            false,
            call = {
                repoRepository.queryAgentBasicInfo()
            },
            success = onSuccess,
            error = onError,
        )
    }

    /**
     * 获取 经纪人信息
     */
    fun queryAgentInfo(onSuccess: (AgentInfoBean) -> Unit) {
        apiCall(
            call = {
                repoRepository.queryAgentInfo()
            },
            success = onSuccess,
        )
    }

    /**
     * 获取主资金账户信息
     */
    fun getOrgAccountBalance(onSuccess: (OrgAccountBalanceData) -> Unit, onError: () -> Unit) {
        // The error lambda drops the ErrorMessage so callers get a no-argument signal.
        apiCall(
            call = { repoRepository.getOrgAccountBalance() },
            success = onSuccess,
            error = {
                onError.invoke()
            }
        )
    }
}
