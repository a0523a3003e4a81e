/*
 * View model that runs two repository requests through apiCall and passes each result or
 * ErrorMessage to callbacks the caller supplies. It holds no state beyond its repository.
 */
package com.xs.xszs.ui.bill

import com.xs.template.base.BaseViewModel
import com.xs.template.bean.ErrorMessage
import com.xs.template.ext.apiCall
import com.xs.xszs.bean.AcctTypeBean
import com.xs.xszs.bean.AgentBillBean
import com.xs.xszs.bean.AgentBillRequest
import com.xs.xszs.net.XsApiRepository

class BillViewModel : BaseViewModel() {
    private val repoRepository = XsApiRepository()

    /**
     * Sends the request object unchanged. apiCall decides whether onSuccess gets the AgentBillBean
     * list or onError gets the failure.
     */
    fun queryAgentBillList(
        data: AgentBillRequest,
        onSuccess: (it: List<AgentBillBean>) -> Unit,
        onError: (it: ErrorMessage) -> Unit
    ) {
        apiCall(
            call = {
                repoRepository.queryAgentBillList(data)
            },
            error = {
                onError.invoke(it)
            },
            success = {
                onSuccess.invoke(it)
            }
        )
    }

    /**
     * Takes no input and delivers the AcctTypeBean list or the error to the callbacks in the same
     * way as the bill query.
     */
    fun getAcctTypeEnum(
        onSuccess: (it: List<AcctTypeBean>) -> Unit,
        onError: (it: ErrorMessage) -> Unit
    ) {
        apiCall(
            call = {
                repoRepository.getAcctTypeEnum()
            },
            error = {
                onError.invoke(it)
            },
            success = {
                onSuccess.invoke(it)
            }
        )
    }
}
