/*
 * Wraps the repository's rate-detail request in apiCall and forwards the error or the possibly
 * null bean to the caller's callbacks.
 */
package com.xs.xszs.ui.main.userinfo

import com.xs.template.base.BaseViewModel
import com.xs.template.bean.ErrorMessage
import com.xs.template.ext.apiCall
import com.xs.xszs.bean.QueryAgentStarRateDetailBean
import com.xs.xszs.net.XsApiRepository

class MyHuilvViewModel : BaseViewModel() {
    private val repoRepository = XsApiRepository()

    fun queryAgentStarRateDetail(
        onSuccess: (QueryAgentStarRateDetailBean?) -> Unit,
        onError: (ErrorMessage) -> Unit
    ) {
        apiCall(false, false, { repoRepository.queryAgentStarRateDetail() },
            {
                onError(it)
            }, {
                onSuccess(it)
            })
    }
}
