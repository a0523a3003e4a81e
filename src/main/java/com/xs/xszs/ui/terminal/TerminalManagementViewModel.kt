/*
 * Exposes terminal binding operations as thin wrappers. Each one runs an XsApiRepository call
 * through apiCall and hands the outcome to a callback the caller passes in.
 */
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

    /**
     * Only this query passes an error handler, and that handler calls onSuccess with null, so
     * callers must treat a null list as a failed query.
     */
    fun devBindRecQuery(data: ShopIdRequest, onSuccess: (List<TerminalBindBean>?) -> Unit) =
        apiCall(
            call = { repoRepository.devBindRecQuery(data) },
            error = { onSuccess(null) },
            success = { onSuccess(it) })

    fun devBind(data: TerminalBindRequest, onSuccess: (CommonRspBean) -> Unit) =
        apiCall(
            call = { repoRepository.devBind(data) },
            success = { onSuccess(it) })

    fun unBind(data: TerminalUnBindRequest, onSuccess: () -> Unit) =
        apiCall(
            call = { repoRepository.unBind(data) },
            success = { onSuccess() })

    /**
     * The request is built here from the given shop and device numbers plus the fixed value "WFM";
     * null ids are passed through unchanged.
     */
    fun openBindBrushCard(
        shopId: String?,
        devNo: String?,
        onSuccess: () -> Unit
    ) = apiCall(
        call = {
            repoRepository.openBindBrushCard(
                OpenBindBrushCardRequest(
                    shopId,
                    devNo,
                    "WFM"
                )
            )
        },
        success = {
            onSuccess()
        }
    )

    /**
     * Takes the same request type as devBind, but the callback gets no response body.
     */
    fun devBindCard(data: TerminalBindRequest, onSuccess: () -> Unit) =
        apiCall(
            call = { repoRepository.devBindCard(data) },
            success = { onSuccess() })

}
