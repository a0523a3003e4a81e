package com.xs.xszs.ui.terminal

import androidx.lifecycle.ViewModel
import com.xs.template.ext.apiCall
import com.xs.xszs.bean.CommonRspBean
import com.xs.xszs.bean.OpenBindBrushCardRequest
import com.xs.xszs.bean.ShopIdRequest
import com.xs.xszs.bean.TerminalBindBean
import com.xs.xszs.bean.TerminalBindRequest
import com.xs.xszs.bean.TerminalUnBindRequest
import com.xs.xszs.net.XsApiRepository

class TerminalManagementViewModel : ViewModel() {

    private val repoRepository = XsApiRepository()

    fun devBindRecQuery(data: ShopIdRequest, onSuccess: (List<TerminalBindBean>?) -> Unit) =
        apiCall(
            flow = { repoRepository.devBindRecQuery(data) },
            onFailure = { onSuccess(null) },
            onSuccess = { onSuccess(it) })

    fun devBind(data: TerminalBindRequest, onSuccess: (CommonRspBean) -> Unit) =
        apiCall(
            flow = { repoRepository.devBind(data) },
            onSuccess = { onSuccess(it) })

    fun unBind(data: TerminalUnBindRequest, onSuccess: () -> Unit) =
        apiCall(
            flow = { repoRepository.unBind(data) },
            onSuccess = { onSuccess() })

    fun openBindBrushCard(
        shopId: String?,
        devNo: String?,
        onSuccess: () -> Unit
    ) = apiCall(
        flow = {
            repoRepository.openBindBrushCard(
                OpenBindBrushCardRequest(
                    shopId,
                    devNo,
                    "WFM"
                )
            )
        },
        onSuccess = {
            onSuccess()
        }
    )

    fun devBindCard(data: TerminalBindRequest, onSuccess: () -> Unit) =
        apiCall(
            flow = { repoRepository.devBindCard(data) },
            onSuccess = { onSuccess() })

}
