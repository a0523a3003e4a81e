/*
 * Builds paged request bodies for the material queries and runs them through apiCall. The
 * repository result goes to the caller's onSuccess, and any ErrorMessage goes to onError. Each
 * call creates its own request, so the view model keeps no paging state.
 */
package com.xs.xszs.ui.main

import com.xs.template.base.BaseViewModel
import com.xs.template.bean.ErrorMessage
import com.xs.template.ext.apiCall
import com.xs.xszs.bean.Data
import com.xs.xszs.bean.Page
import com.xs.xszs.bean.QueryHisSourceMaterialRequest
import com.xs.xszs.bean.QueryHisSourceMaterialResponse
import com.xs.xszs.bean.QuerySourceMaterialRequest
import com.xs.xszs.bean.QuerySourceMaterialResponse
import com.xs.xszs.net.XsApiRepository

class RecommendViewModel : BaseViewModel() {

    private val repoRepository = XsApiRepository()

    /**
     * Wraps type in Data and asks for page size 10; page is passed through unchanged.
     */
    fun querySourceMaterial(type:String,page:Int,onSuccess: (QuerySourceMaterialResponse) -> Unit,onError: (ErrorMessage) -> Unit) = apiCall(
        call = {
            repoRepository.querySourceMaterial(QuerySourceMaterialRequest(Data(type),Page(page,10)))
        },error = {
            onError(it)
        },success = {
            onSuccess(it)
        }
    )

    /**
     * History query sends a null type and uses a page size of 9 instead of 10.
     */
    fun queryHisSourceMaterial(page:Int,onSuccess: (QueryHisSourceMaterialResponse) -> Unit,onError: (ErrorMessage) -> Unit) = apiCall(
        call = {
            repoRepository.queryHisSourceMaterial(QueryHisSourceMaterialRequest(Data(null),Page(page,9)))
        },error = {
            onError(it)
        },success = {
            onSuccess(it)
        }
    )
}
