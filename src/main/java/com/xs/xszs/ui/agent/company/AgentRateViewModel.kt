/*
 * Holds one merchant's rate info loaded from XsApiRepository and a flag for whether a button is
 * enabled, which depends on that info's expiry date. getRateInfo must succeed before
 * updateRetRateInfo, because the update sends the loaded object. The other calls pass
 * settlement-card and common-card results straight to callbacks.
 */
package com.xs.xszs.ui.agent.company

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import com.xs.template.ext.apiCall
import com.xs.template.ext.isNotBlank
import com.xs.xszs.bean.AgentBankInfo
import com.xs.xszs.bean.BankPubCardInfoResponse
import com.xs.xszs.bean.RateInfoResponse
import com.xs.xszs.bean.ShopIdRequest
import com.xs.xszs.net.XsApiRepository

class AgentRateViewModel:ViewModel() {

    private val repoRepository=XsApiRepository()

    val rateInfos= MutableLiveData<RateInfoResponse>()

    val enable= MutableLiveData<Boolean>()

    init {
        // Starts false, so the button stays disabled until btnCheck finds a non-blank expiry date.
        enable.value=false
    }

    fun btnCheck(){

        enable.value =rateInfos.value?.expiryDate.isNotBlank()

    }

    fun getRateInfo(shopId: String,onSuccess:()->Unit) {

        apiCall(false,false,{repoRepository.getMercRateInfo(ShopIdRequest(shopId))}){
            rateInfos.value=it
            onSuccess()
        }
    }

    fun updateRetRateInfo(
        onSuccess: () -> Unit
    ) {
        // Removes every dash from expiryDate in place on the held object, so observers and later
        // btnCheck calls see the changed value. Needs rateInfos already loaded, or the !! below
        // throws.
        rateInfos.value?.expiryDate=rateInfos.value?.expiryDate?.replace("-","")
        apiCall(false,false,{repoRepository.updMercRateInfo(rateInfos.value!!)}){
            onSuccess()
        }
    }

    fun getAccountInfo(
        shopId: String,
        settleAccountType:String,
        onSuccess: (AgentBankInfo) -> Unit,
        onEmpty:()->Unit,
    ) {
        apiCall(false,false,{repoRepository.getMerchantSettleCardInfo(shopId,settleAccountType)}){
            // A null result goes to onEmpty instead of onSuccess.
            if(it != null) {
                onSuccess(it)
            } else {
                onEmpty()
            }
        }
    }

    fun cardCommonList(shopId: String, onSuccess: (List<BankPubCardInfoResponse>) -> Unit) {
        apiCall(false,false,{repoRepository.cardCommonList(shopId)}){
            onSuccess(it)
        }
    }
}
