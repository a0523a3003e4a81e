/*
 * Holds the bank-card binding form as LiveData fields and fills them from repository calls made
 * through apiCall. OCR recognition and getCardInfo write the bank name, bank number, card type and
 * parentBankNo, while the branch and mobile fields are set from outside. btnEnableNotify
 * recomputes the button state from the current values. bindBankCardInfo reads whatever the fields
 * hold at call time into one request, so they must be filled before it runs.
 */
package com.xs.xszs.ui.setting.bank

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import com.xs.template.ext.apiCall
import com.xs.template.ext.isNotBlanks
import com.xs.xszs.bean.BankCardListResponse
import com.xs.xszs.bean.BindBankCardRequest
import com.xs.xszs.bean.BranchBankRequest
import com.xs.xszs.bean.BranchBankResponse
import com.xs.xszs.bean.CardNoBean
import com.xs.xszs.bean.RecognizePicRequest
import com.xs.xszs.bean.RecognizePicResponse
import com.xs.xszs.net.XsApiRepository

/**
 * 银行卡
 */
class BankCardViewModel : ViewModel() {

    private val repoRepository = XsApiRepository()

    /**
     * Checked by btnEnableNotify but not sent by bindBankCardInfo, which sends bankBranchName
     * instead.
     */
    val bankBranch = MutableLiveData<String>()

    //开户行分行
    val bankBranchName = MutableLiveData<String>()

    //银行名称
    val bankName = MutableLiveData<String>()

    //银行编号
    val bankNo = MutableLiveData<String>()

    //卡号
    val cardNo = MutableLiveData<String>()

    //预留手机号
    val reservedMobile = MutableLiveData<String>()

    //卡类型
    val cardType = MutableLiveData<String>()

    //联行号
    val parentBankNo = MutableLiveData<String>()

    /**
     * 按钮控制
     */
    val btnEnable = MutableLiveData<Boolean>()

    init {
        // Starts false so the button stays disabled until btnEnableNotify first runs.
        btnEnable.value = false
    }

    fun btnEnableNotify() {
        // The result of isNotBlanks over bankName, reservedMobile and bankBranch; cardNo is not
        // among the checked values.
        btnEnable.value = isNotBlanks(
            bankName.value, reservedMobile.value,
            bankBranch.value
        )
    }


    /**
     * Empties every field except cardNo and btnEnable, and does not call btnEnableNotify, so the
     * button keeps its last state until that is called.
     */
    fun clear() {
        parentBankNo.value = ""
        cardType.value = ""
        bankName.value = ""
        bankNo.value = ""
        bankBranch.value = ""
        bankBranchName.value = ""
        reservedMobile.value = ""
    }

    /**
     * 获取银行卡列表
     */
    fun getBankCardList(load: Boolean, onSuccess: (BankCardListResponse?) -> Unit) {
        // Success and error both go to the same callback, with null on error, so callers cannot
        // tell a failure from a null response.
        apiCall(load, call = { repoRepository.getBankCardList() },
            error = {
                onSuccess(null)
            },
            success = {
                onSuccess(it)
            })
    }

    /**
     * ocr银行卡识别
     */
    fun bankCardRecognition(
        picRequest: RecognizePicRequest,
        onSuccess: (RecognizePicResponse?) -> Unit
    ) {
        // cardNo and parentBankNo may become null, while the other fields fall back to "". The
        // branch fields are reset so a branch chosen for an earlier card is not kept.
        apiCall(call = {
            repoRepository.bankCardRecognition(picRequest)
        }, success = {
            cardNo.value = it?.cardNo
            parentBankNo.value = it?.parentBankNo
            cardType.value = it?.cardType ?: ""
            bankName.value = it?.bankName ?: ""
            bankNo.value = it?.bankNo ?: ""
            bankBranch.value = ""
            bankBranchName.value = ""
            onSuccess(it)
        })
    }

    /**
     *  获取银行卡信息
     */
    fun getCardInfo() {
        // Looks up by the current cardNo and leaves cardNo, the branch fields and reservedMobile
        // unchanged.
        apiCall(call = {
            repoRepository.getCardInfo(CardNoBean(cardNo.value))
        }, success = {
            cardType.value = it?.cardType ?: ""
            parentBankNo.value = it?.parentBankNo ?: ""
            bankName.value = it?.bankName ?: ""
            bankNo.value = it?.bankNo ?: ""
        })

    }

    /**
     *  查询支行
     */
    fun getBranchBank(body: BranchBankRequest, onSuccess: (BranchBankResponse) -> Unit) {
        apiCall(false, call = {
            repoRepository.queryBranchBank(body)
        }, success = {
            it?.apply {
                // Runs only for a non-null response.
                onSuccess(this)
            }

        })

    }


    /**
     * 绑定银行卡
     */
    fun bindBankCardInfo(onSuccess: () -> Unit) {
        // onSuccess receives no response data.
        apiCall(call = {
            repoRepository.bindBankCard(
                BindBankCardRequest(
                    "",
                    bankBranchName.value,
                    bankName.value,
                    bankNo.value,
                    cardNo.value,
                    cardType.value,
                    parentBankNo.value,
                    reservedMobile.value
                )
            )
        }, success = {
            onSuccess()
        })
    }

}
