/*
 * Backs a merchant authentication screen by wrapping repository calls in apiCall and handing
 * results back to the caller. ID card recognition writes its results into the LiveData fields and
 * only reports success or failure through its callback. The bank card, card info and data lookups
 * forward the response straight to their callbacks. The two submit methods disable the given
 * button while the request is in flight and re-enable it on both success and error.
 */
package com.xs.xszs.ui.agent.small

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import com.kproduce.roundcorners.RoundButton
import com.talnevel.utilslib.widget.selAddress.model.Address
import com.xs.template.ext.apiCall
import com.xs.xszs.bean.CardNoBean
import com.xs.xszs.bean.IdentityBean
import com.xs.xszs.bean.RecognizePicRequest
import com.xs.xszs.bean.RecognizePicResponse
import com.xs.xszs.bean.SmallVBean
import com.xs.xszs.bean.SmallVGetBean
import com.xs.xszs.bean.SmallVRequest
import com.xs.xszs.net.XsApiRepository

class AgentSmallAuthViewModel : ViewModel() {
    private val repoRepository = XsApiRepository()
    val frontOfIdCard = MutableLiveData<String>()
    val userRealName = MutableLiveData<String>()
    val idNo = MutableLiveData<String>()
    val backOfIdCard = MutableLiveData<String>()
    val certEndTime = MutableLiveData<String>()
    val certStartTime = MutableLiveData<String>()
    val certAddress = MutableLiveData<String>()
    val province = MutableLiveData<Address>()
    val city = MutableLiveData<Address>()
    val county = MutableLiveData<Address>()
    val town = MutableLiveData<Address>()

    /**
     * The callback gets true after the LiveData fields are updated and false on error, so the
     * caller reads the recognised values from the fields rather than from the callback.
     */
    fun idCardRecognition(data: IdentityBean, onSuccess: (isSuccess: Boolean) -> Unit) {
        apiCall(
            call = {
                repoRepository.identity(data)
            }, success = {
                // fileType "2" is the front side of the ID card, anything else the back side
                if (data.fileType == "2") {
                    frontOfIdCard.value = it?.cardUrl
                    userRealName.value = it?.idName
                    idNo.value = it?.idNo
                    certAddress.value = it?.address
                } else {
                    backOfIdCard.value = it?.cardUrl
                    // For a validity of "20200101-20400101", the start becomes "20200101" and the
                    // end "20400101". A blank value, or one without "-", leaves both dates
                    // unchanged.
                    if (it?.validity.isNullOrBlank().not()) {
                        if (it?.validity?.contains("-") == true) {
                            certStartTime.value = it.validity!!.split("-")[0]
                            certEndTime.value = it.validity!!.split("-")[1]
                        }
                    }
                }
                onSuccess(true)
            }, error = {
                onSuccess(false)
            }
        )
    }

    //银行卡识别
    fun bankCardRecognition(data: RecognizePicRequest, onSuccess: (data: RecognizePicResponse) -> Unit) {
        // No error handler is passed, so on failure onSuccess is never called.
        apiCall(
            call = {
                repoRepository.bankCardRecognition(data)
            }, success = {
                onSuccess(it)
            }
        )
    }

    fun getCardInfo(cardNo: String, onSuccess: (bankName: RecognizePicResponse) -> Unit) {
        apiCall(
            call = {
                repoRepository.getCardInfo(CardNoBean(cardNo))
            }, success = {
                onSuccess(it)
            }
        )
    }

    /**
     * The button stays disabled until the request finishes, which blocks repeated taps from
     * sending duplicate submissions.
     */
    fun smallVSubmit(data: SmallVRequest, view: RoundButton, onSuccess: (SmallVBean) -> Unit) {
        view.isEnabled = false
        apiCall(
            call = {
                repoRepository.smallVSubmit(data)
            }, success = {
                view.isEnabled = true
                onSuccess(it)
            }, error = {
                view.isEnabled = true
            }
        )
    }

    /**
     * Follows the same button pattern as smallVSubmit, but it drops the response and only signals
     * completion.
     */
    fun companyPre(data: SmallVRequest, view: RoundButton, onSuccess: () -> Unit) {
        view.isEnabled = false
        apiCall(
            call = {
                repoRepository.companyPre(data)
            }, success = {
                view.isEnabled = true
                onSuccess()
            }, error = {
                view.isEnabled = true
            }
        )
    }

    //商户信息回显
    fun smallVGetData(data: SmallVGetBean, onSuccess: (data: SmallVRequest?) -> Unit) {
        // The callback may receive null, so callers must handle a missing record.
        apiCall(
            call = {
                repoRepository.smallVGetData(data)
            }, success = {
                onSuccess(it)
            }
        )
    }
}
