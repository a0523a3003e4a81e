/*
 * Exposes two network requests for the verify-info screen, each wrapping an XsApiRepository call
 * in apiCall and passing the result straight to caller-supplied onSuccess or onError callbacks
 * instead of holding observable state.
 */
package com.xs.xszs.ui.agent.verify

import com.xs.template.base.BaseViewModel
import com.xs.template.bean.CommonBlankRequest
import com.xs.template.bean.ErrorMessage
import com.xs.template.ext.apiCall
import com.xs.xszs.bean.QueryVerifyDetailInfoResponseBean
import com.xs.xszs.bean.RevocationStatusRequestBean
import com.xs.xszs.net.XsApiRepository

class ChangeVerifyInfoViewModel : BaseViewModel() {

    /**
     * One repository instance, shared by both requests for as long as this ViewModel lives.
     */
    private val repoRepository = XsApiRepository()

    /**
     * 获取门店详情接口
     */
    fun queryVerifyDetailInfo(onSuccess: (QueryVerifyDetailInfoResponseBean) -> Unit, onError: (ErrorMessage) -> Unit, shopId: String, shopType: String) {
        apiCall(false, call = {
            repoRepository.queryVerifyDetailInfo(shopId, shopType)
        }, error = { onError(it) }, success = { onSuccess(it) })
    }

    /**
     * 撤销申请接口
     */
    fun revocationStatus(onSuccess: (CommonBlankRequest) -> Unit, onError: (ErrorMessage) -> Unit, shopId: String, checkStatusType: String) {
        apiCall(false, call = {
            val bean = RevocationStatusRequestBean(checkStatusType, shopId)
            repoRepository.revocationStatus(bean)
        }, error = { onError(it) }, success = { onSuccess(it) })
    }
}
