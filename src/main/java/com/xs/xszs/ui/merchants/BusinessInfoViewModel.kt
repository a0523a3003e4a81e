/*
 * Loads a merchant's verification details or general details from one shared repository and hands
 * each result to a caller-supplied callback. Only queryVerifyDetailInfo also stores its result in
 * detailInfo. The V2 variant makes the same repository call but passes back the whole response
 * instead of a status flag.
 */
package com.xs.xszs.ui.merchants

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import com.xs.template.ext.apiCall
import com.xs.xszs.bean.MerchantDetailResponse
import com.xs.xszs.bean.QueryVerifyDetailInfoResponseBean
import com.xs.xszs.net.XsApiRepository

class BusinessInfoViewModel : ViewModel() {
    private val repoRepository = XsApiRepository()

    val detailInfo = MutableLiveData<QueryVerifyDetailInfoResponseBean>()
    fun queryVerifyDetailInfo(
        shopId: String,
        shopType: String,
        onSuccess: (Boolean) -> Unit
    ) {
        apiCall(call = {
            repoRepository.queryVerifyDetailInfo(shopId, shopType)
        }) {
            detailInfo.value = it
            // A response with applyStatus "0" or "2" reports true. Any other status, or a null
            // response, reports false.
            onSuccess(it?.applyStatus == "0" || it?.applyStatus == "2")
        }
    }

    fun getNoAuthBusinessInfo(data: String, onSuccess: (MerchantDetailResponse) -> Unit) {
        apiCall(call = {
            repoRepository.queryMerchantDetail(data)
        }) {
            onSuccess(it)
        }
    }

    fun queryVerifyDetailInfoV2(
        shopId: String,
        shopType: String,
        onSuccess: (QueryVerifyDetailInfoResponseBean) -> Unit
    ) {
        apiCall(call = {
            repoRepository.queryVerifyDetailInfo(shopId, shopType)
        }) {
            onSuccess(it)
        }
    }

}
