/*
 * Holds the form state for real-name and settlement-account verification as LiveData fields and
 * moves it to and from the server through XsApiRepository. Two recognition calls send a base64
 * image and fill in fields from the result, getCardInfo looks up bank details for the entered card
 * number, and fetch loads a saved record back into the fields. checkRealAuthInfo is meant to run
 * before realNameAuth, which builds one request from the current field values. pageType switches
 * both the validation and the request between a corporate account with an opening licence photo
 * and a personal settlement card photo.
 */
package com.xs.xszs.ui.auth

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import com.talnevel.utilslib.widget.selAddress.model.Address
import com.xs.template.ext.apiCall
import com.xs.template.ext.isBlank
import com.xs.template.ext.showToast
import com.xs.xszs.bean.CardNoBean
import com.xs.xszs.bean.IdentityBean
import com.xs.xszs.bean.ImageInfo
import com.xs.xszs.bean.RealNameAuthQueryResponse
import com.xs.xszs.bean.RecognizePicRequest
import com.xs.xszs.bean.RecognizePicResponse
import com.xs.xszs.net.XsApiRepository

/**
 * @desc:
 *      认证信息VM
 */

class AuthViewModel : ViewModel() {

    /**
     * Single repository instance used by every network call of this view model.
     */
    private val repoRepository = XsApiRepository()

    val cerNo = MutableLiveData<String>()//身份证号
    val userRealName = MutableLiveData<String>()//真实姓名
    val frontPath = MutableLiveData<String>()//身份证正面照
    val backPath = MutableLiveData<String>()//身份证背面照
    val idAddress = MutableLiveData<String>()//身份证地址，选择框
    val idDetailAddress = MutableLiveData<String>()//身份证详细地址
    val handUrl = MutableLiveData<String>()//持证照
    val startTime = MutableLiveData<String>()//身份证证件有效期-开始时间
    val endTime = MutableLiveData<String>()//身份证证件有效期-结束时间

    val cardUrl = MutableLiveData<String>()//银行卡照片
    val licenseUrl = MutableLiveData<String>()//开户许可证照片

    val cardNo = MutableLiveData<String>()//银行卡号
    val accountName = MutableLiveData<String>()//账户名称
    val bankName = MutableLiveData<String>()//开户银行名称
    val reservedMobile = MutableLiveData<String>()//开户预留的手机号
    val parentBankNo = MutableLiveData<String>()//支行行号
    val bankNo = MutableLiveData<String>()//开户行行号
    val bankCode = MutableLiveData<String>()//银行编码
    val cardType = MutableLiveData<String>()//卡类型（枚举值），DC:借记卡  CC:贷记卡 SCC:准贷记卡
    val province = MutableLiveData<Address>()
    val city = MutableLiveData<Address>()
    val county = MutableLiveData<Address>()
    val town = MutableLiveData<Address>()

    val isEnabled = MutableLiveData<Boolean>()

    /**
     * Account type. "0" marks a corporate account, and any other value, null included, takes the
     * personal settlement-card path in both checkRealAuthInfo and realNameAuth. fetch overwrites
     * it with the saved accountType.
     */
    val pageType = MutableLiveData<String>()

    /**
     * Empties only the three bank branch fields and leaves card number and card type as they are.
     * getCardInfo later fills the same three fields, using "" when the lookup returns nothing.
     */
    fun clear() {
        parentBankNo.value = ""
        bankName.value = ""
        bankNo.value = ""
    }

    /**
     * The type string goes both into the request and to IdCardRecognised, together with this view
     * model, which handles the result.
     */
    fun idCardRecognition(type: String, base64: String, onSuccess: () -> Unit) {
        apiCall(call = { repoRepository.identity(IdentityBean(type, base64)) },
            success = IdCardRecognised(type, this, onSuccess))
    }


    /**
     * Every recognised field is written before onSuccess runs, so the callback reads the updated
     * values. A null response sets all seven fields to null. accountName and reservedMobile are
     * left alone, and the "1" request argument is fixed.
     */
    fun bankCardRecognition(base64: String, onSuccess: (RecognizePicResponse?) -> Unit, onError: () -> Unit) {
        apiCall(call = { repoRepository.bankCardRecognition(RecognizePicRequest("1", base64)) }, success = {
            cardUrl.value = it?.cardUrl
            bankName.value = it?.bankName
            bankNo.value = it?.bankNo
            cardNo.value = it?.cardNo
            bankCode.value = it?.bankCode
            parentBankNo.value = it?.parentBankNo
            cardType.value = it?.cardType
            onSuccess(it)
        }, error = BankCardRecognitionFailure(onError))

    }

    /**
     * Stops at the first missing field in the order written, so only one toast appears. For
     * example, with both the front photo and the name empty, the user sees only the front photo
     * message. Returns true only when every check for the current pageType passes.
     */
    fun checkRealAuthInfo(): Boolean {
        if (frontPath.value.isBlank()) {
            showToast("请上传身份证正面照")
            return false
        }
        if (backPath.value.isBlank()) {
            showToast("请上传身份证背面照")
            return false
        }
        if (userRealName.value.isBlank()) {
            showToast("请填写真实姓名")
            return false
        }
        if (cerNo.value.isBlank()) {
            showToast("请填写身份证号码")
            return false
        }
        if (idAddress.value.isBlank()){
            showToast("请填写身份证证件地址")
            return false
        }
        if (idDetailAddress.value.isBlank()) {
            showToast("请填写身份证详细地址")
            return false
        }
        if (startTime.value.isBlank()){
            showToast("请填写身份证生效时间")
            return false
        }
        if (endTime.value.isBlank()){
            showToast("请填写身份证失效时间")
            return false
        }
        if (handUrl.value.isBlank()) {
            showToast("请上传手持证件照")
            return false
        }
        // Corporate accounts need an account name and a licence photo. Other types need only the
        // card photo, and accountName is not checked.
        if (pageType.value == "0") {//对公账户
            if (accountName.value.isBlank()) {
                showToast("请填写账户名称")
                return false
            }
            if (licenseUrl.value.isBlank()){
                showToast("请先上传开户许可证照片")
                return false
            }

        } else {
            if (cardUrl.value.isBlank()) {
                showToast("请先上传结算卡照片")
                return false
            }
        }
        // These last three checks apply to both account types.
        if (cardNo.value.isBlank()) {
            showToast("请填写卡号")
            return false
        }
        if (bankName.value.isBlank()) {
            showToast("请填写银行名称")
            return false
        }
        if (reservedMobile.value.isBlank()) {
            showToast("请填写银行预留手机号")
            return false
        }

        return true
    }

    /**
     * Field values are read inside the call block, so they reflect the state when that block runs.
     */
    fun realNameAuth(onSuccess: () -> Unit) {

        // The image type codes here match the ones fetch reads back: 4, 5 and 11 always, then 3
        // for corporate or 12 for personal. The card type sent is fixed at "DC" whatever the
        // cardType field holds, and pageType goes out as accountType.
        apiCall(call = {
            val imgInfos = mutableListOf<ImageInfo>()
            //身份证正面照
            imgInfos.add(ImageInfo("4", frontPath.value))
            //身份证反面照
            imgInfos.add(ImageInfo("5", backPath.value))
            //手持证件照
            imgInfos.add(ImageInfo("11", handUrl.value))


            if (pageType.value == "0") {
                //开户许可证照片
                imgInfos.add(ImageInfo("3", licenseUrl.value))
            } else {
                // 结算卡照片
                imgInfos.add(ImageInfo("12", cardUrl.value))
            }
            repoRepository.realNameAuth(
                RealNameAuthQueryResponse(
                    accountName = accountName.value,
                    accountType = pageType.value,
                    bankCode = bankCode.value,
                    bankName = bankName.value,
                    bankNo = bankNo.value,
                    cardNo = cardNo.value,
                    cardType = "DC",
                    cerNo = cerNo.value,
                    certAddress = idDetailAddress.value,
                    certDistrict = idAddress.value,
                    certValidation = endTime.value,
                    certValidationStart = startTime.value,
                    mobile = reservedMobile.value,
                    parentBankNo = parentBankNo.value,
                    userRealName = userRealName.value,
                    imgInfos = imgInfos
                )
            )
        }, success = RealNameAuthSuccess(onSuccess))
    }

    fun fetch(onSuccess: () -> Unit) {
        // Images with a null imageType are skipped, and unknown types are ignored. A photo type
        // absent from the response leaves its field unchanged. The text fields are written even
        // when the response is null, which sets them all to null.
        apiCall(call = { repoRepository.queryRealNameInfo() }, success = {
            pageType.value = it?.accountType
            it?.imgInfos?.forEach { image ->
                when (image.imageType ?: return@forEach) {
                    "4" -> { //身份证正面照
                        frontPath.value = image.savePath
                    }
                    "5" -> { //身份证反面照
                        backPath.value = image.savePath
                    }
                    "11" -> { //身份证手持照
                        handUrl.value = image.savePath
                    }
                    "12" -> { //个人结算卡照
                        cardUrl.value = image.savePath
                    }
                    "3" -> { /* 对公账户 企业开户许可证照片 */
                        //企业开户许可证照片
                        licenseUrl.value = image.savePath
                    }
                }
            }
            cerNo.value = it?.cerNo
            userRealName.value = it?.userRealName

            idAddress.value = it?.certDistrict
            idDetailAddress.value = it?.certAddress
            startTime.value = it?.certValidationStart
            endTime.value = it?.certValidation

            cardNo.value = it?.cardNo

            cardType.value = it?.cardType
            accountName.value = it?.accountName

            bankCode.value = it?.bankCode
            bankName.value = it?.bankName
            bankNo.value = it?.bankNo
            parentBankNo.value = it?.parentBankNo

            reservedMobile.value = it?.mobile
            onSuccess()
        })
    }

    /**
     * Uses the card number as it currently stands. When missing, parentBankNo, bankName and bankNo
     * become "", while bankCode and cardType may become null.
     */
    fun getCardInfo(onSuccess: () -> Unit) {
        apiCall(call = { repoRepository.getCardInfo(CardNoBean(cardNo.value)) }, success = {
            parentBankNo.value = it?.parentBankNo?:""
            bankName.value = it?.bankName?:""
            bankNo.value = it?.bankNo?:""
            bankCode.value = it?.bankCode
            cardType.value = it?.cardType
            onSuccess()
        })
    }

    fun btnNotify() {
    }


}
