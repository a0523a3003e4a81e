/*
 * A view model for adding a corporate bank card. It keeps the form values in LiveData fields and
 * sends each request through apiCall to a single XsApiRepository. Each method takes a request,
 * starts one repository call and passes the nullable response to the caller's onSuccess. The
 * response reaches onSuccess either directly or through an object built around it.
 */
package com.xs.xszs.ui.card

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import com.xs.template.bean.ErrorMessage
import com.xs.template.ext.apiCall
import com.xs.xszs.bean.BankPubCardInfoBean
import com.xs.xszs.bean.BankPubCardInfoRequest
import com.xs.xszs.bean.BankPubCheckBean
import com.xs.xszs.bean.BankPubCheckRequest
import com.xs.xszs.bean.BranchBankRequest
import com.xs.xszs.bean.BranchBankResponse
import com.xs.xszs.bean.CheckCorporateCardBean
import com.xs.xszs.bean.CheckCorporateCardRequest
import com.xs.xszs.bean.RecognizePicRequest
import com.xs.xszs.bean.RecognizePicResponse
import com.xs.xszs.bean.SettlementAccountInfoBean
import com.xs.xszs.net.XsApiRepository

class AddPubCardViewModel : ViewModel() {
    /**
     * Every request made by this view model goes through this one repository instance.
     */
    private val repoRepository = XsApiRepository()
    var cardId = MutableLiveData<String>()
    var bankAccountType = MutableLiveData<String>()
    val accountName = MutableLiveData<String>()
    var bankAccountCompany = MutableLiveData<String>()
    var bankAccount = MutableLiveData<String>()
    var bankName = MutableLiveData<String>()
    var bankCode = MutableLiveData<String>()//银联编码
    var bankNo = MutableLiveData<String>() //通联编码
    var cardUrl = MutableLiveData<String>()//银行卡图片路径
    val cardNo = MutableLiveData<String>()//添加银行卡验证的时候保存的银行卡号
    var bankBranchNo = MutableLiveData<String>()
    var bankBranchName = MutableLiveData<String>()
    val parentBankNo = MutableLiveData<String>()

    //根据code获取分行信息
    fun getBranchBank(
        body: BranchBankRequest,
        onSuccess: (BranchBankResponse?) -> Unit
    ) {
        // No loading argument is given, so apiCall's default applies. The response reaches
        // onSuccess through the PubCardBranchBankLoaded object.
        apiCall(
            call = { repoRepository.queryBranchBank(body) },
            success = PubCardBranchBankLoaded(onSuccess)
        )
    }

    //根据智能填卡查询到的bankCode获取分行信息
    fun queryBankInfoTmpAll(
        loading: Boolean,
        body: BranchBankRequest, onSuccess: (BranchBankResponse?) -> Unit
    ) {
        // Unlike getBranchBank, this passes the caller's loading flag on to apiCall.
        apiCall(loading, call = { repoRepository.queryBankInfoTmpAll(body) },
            success = PubCardRecognisedBankBranchesLoaded(onSuccess))
    }

    /**
     * Takes the same BranchBankRequest as the two methods above but runs a different repository
     * query. It also forwards the loading flag.
     */
    fun queryBranchBankInfoAll(
        loading: Boolean,
        body: BranchBankRequest, onSuccess: (BranchBankResponse?) -> Unit
    ) {
        apiCall(loading, call = { repoRepository.queryBranchBankInfoAll(body) },
            success = PubCardBranchBankListLoaded(onSuccess))
    }

    /**
     * 添加对公银行卡
     */
    fun addBankPubCard(
        body: BankPubCardInfoRequest,
        onSuccess: (BankPubCardInfoBean?) -> Unit
    ) {
        // The response is handed to onSuccess as received, and it may be null.
        apiCall(call = { repoRepository.addBankPubCard(body) },
            success = { response ->
                onSuccess.invoke(response)
            })
    }

    /**
     * 对公银行卡校验
     */
    fun commonCardCheck(
        body: BankPubCheckRequest,
        onSuccess: (BankPubCheckBean?) -> Unit,
        onError: (ErrorMessage) -> Unit
    ) {
        // This is the only method here that passes an error handler. Failures reach onError
        // through PubCardCheckFailure, while every other method leaves failures to apiCall.
        apiCall(call = { repoRepository.commonCardCheck(body) },
            error = PubCardCheckFailure(onError),
            success = PubCardChecked(onSuccess))
    }

    /**
     * 智能添加银行卡
     */
    fun bankCardRecognition(data: RecognizePicRequest, onSuccess: (RecognizePicResponse?) -> Unit) {
        // The recognition result is delivered through PubCardPhotoRecognised.
        apiCall(call = { repoRepository.bankCardRecognition(data) },
            success = PubCardPhotoRecognised(onSuccess))
    }

    /**
     * 服务中心-结算账户查询接口
     */
    fun getAgentBankInfo(onSuccess: (SettlementAccountInfoBean?) -> Unit) {
        // The repository call takes no request body.
        apiCall(call = { repoRepository.getAgentBankInfo() },
            success = PubCardSettlementAccountLoaded(onSuccess))
    }

    /**
     * 对公智能添加卡信息校验
     */
    fun orgCheckCorporateCard(data: CheckCorporateCardRequest, onSuccess: (CheckCorporateCardBean?) -> Unit) {
        // The check result goes to onSuccess through PubCardRecognisedCardChecked.
        apiCall(call = { repoRepository.orgCheckCorporateCard(data) },
            success = PubCardRecognisedCardChecked(onSuccess))
    }
}
