/*
 * Holds the business-verification form as LiveData fields: licence, owner, operating period, bank
 * account and two image URLs. Values come in from licence and bank-card recognition, the saved
 * record loaded by fetch, and the card-number lookup in getCardInfo. Each of these goes through
 * apiCall with one XsApiRepository request. companyAuth packs the current field values into a
 * CompanyAuthRequest and sends them unchecked; the field checks live only in
 * checkBusinessAuthInfo.
 */
package com.xs.xszs.ui.auth

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import com.xs.template.ext.apiCall
import com.xs.template.ext.isBlank
import com.xs.template.ext.isNotBlanks
import com.xs.template.ext.showToast
import com.xs.xszs.bean.CardNoBean
import com.xs.xszs.bean.CompanyAuthInfoResponse
import com.xs.xszs.bean.CompanyAuthRequest
import com.xs.xszs.bean.IdentityBean
import com.xs.xszs.bean.ImageInfo
import com.xs.xszs.bean.LicenseIdentityResponse
import com.xs.xszs.bean.RecognizePicRequest
import com.xs.xszs.bean.RecognizePicResponse
import com.xs.xszs.net.XsApiRepository

class BusinessAuthViewModel : ViewModel() {

    /**
     * One repository per ViewModel, shared by every request below.
     */
    private val repoRepository = XsApiRepository()

    /**
     * status and statusRemark are written only by fetch, from the stored record.
     */
    val status = MutableLiveData<String>()
    val statusRemark = MutableLiveData<String>()

    val licenseNo = MutableLiveData<String>() //营业执照编号
    val licenseName = MutableLiveData<String>() //营业执照名称
    val licenseUrl = MutableLiveData<String>() //营业执照图片
    val bankUrl = MutableLiveData<String>() //银行卡图片
    val bankName = MutableLiveData<String>() //开户行
    val bankNo = MutableLiveData<String>() //    开户行编号
    val bankCode = MutableLiveData<String>() //    开户行编号
    val bankBranchName = MutableLiveData<String>() //开户支行
    val cardNo = MutableLiveData<String>() //    卡号
    val parentBankNo = MutableLiveData<String>() //  Y	string	总行联行号 银联行号
    val reservedMobile = MutableLiveData<String>()
    /**
     * btnEnable is recomputed only by btnEnableNotify. It starts false from init, so it stays
     * false until a recognition call succeeds.
     */
    val btnEnable = MutableLiveData<Boolean>()

    init {
        btnEnable.value = false
    }

    val accountName = MutableLiveData<String>() //账户名称
    val ownerName = MutableLiveData<String>() // 经营者名称
    val startTime = MutableLiveData<String>() //营业执照开始日期
    val endTime = MutableLiveData<String>() //营业执照结束日期

    /**
     * Passes nine values to isNotBlanks and stores the result. This set differs from
     * checkBusinessAuthInfo's: it includes both image URLs, bankNo, parentBankNo and
     * reservedMobile, but not licenseName, ownerName, accountName or the two dates.
     */
    fun btnEnableNotify() {
        this.btnEnable.value = isNotBlanks(
            bankName.value,
            bankNo.value,
            bankBranchName.value,
            cardNo.value,
            parentBankNo.value,
            reservedMobile.value,
            licenseNo.value,
            this.licenseUrl.value,
            this.bankUrl.value
        )
    }

    /**
     * Empties the five bank-lookup fields. cardNo, bankUrl and the licence fields keep their
     * values, and btnEnable is not recomputed.
     */
    fun clear() {
        parentBankNo.value = ""
        bankName.value = ""
        bankNo.value = ""
        bankBranchName.value = ""
        reservedMobile.value = ""

    }

    /**
     * Checks the fields in a fixed order and stops at the first blank one. It shows that field's
     * message and returns false, so one call shows at most one message. For example, if licenseUrl
     * is set but licenseName is blank, only the licence-name message appears. bankUrl, bankNo,
     * parentBankNo and reservedMobile are not checked here.
     */
    fun checkBusinessAuthInfo(): Boolean {
        if (isBlank(licenseUrl.value)) {
            showToast("请上传营业执照")
            return false
        }
        if (isBlank(licenseName.value)) {
            showToast("请填写营业执照名称")
            return false
        }
        if (isBlank(licenseNo.value)){
            showToast("请填写统一社会信用代码")
            return false
        }

        if (isBlank(ownerName.value)){
            showToast("请填写经营者/法定代表人名称")
            return false
        }

        // A blank start date or a blank end date gives the same operating-period message.
        if (isBlank(startTime.value) || isBlank(endTime.value)){
            showToast("请填写经营期限")
            return false
        }

        if (isBlank(accountName.value)) {
            showToast("请填写账户名称")
            return false
        }
        if (isBlank(cardNo.value)){
            showToast("请填写卡号")
            return false
        }
        if (isBlank(bankName.value)){
            showToast("请选择开户银行")
            return false
        }
        if (isBlank(bankBranchName.value)){
            showToast("请选择开户支行")
            return false
        }



        return true
    }

    /**
     * Sends the base64 image with fileType "4". On success it overwrites six licence fields; a
     * null response sets each of them to null. It then refreshes btnEnable before calling
     * onSuccess.
     */
    fun licenseRecognition(base64: String, onSuccess: () -> Unit) {
        apiCall(
            call = {
                val bean = IdentityBean(
                    fileType = "4",
                    photos = base64
                )
                repoRepository.busLicenseRecognition(
                    bean
                )
            },
            success = { response: LicenseIdentityResponse? ->
                licenseNo.value = response?.busLicNum           //营业执照编号
                licenseName.value = response?.busLicName        //营业执照名称
                licenseUrl.value = response?.busLicPicUrl
                startTime.value = response?.busLicValidationStart
                endTime.value = response?.busLicValidation
                ownerName.value = response?.shopPer
                btnEnableNotify()
                onSuccess()
            }
        )
    }

    /**
     * Same flow as licenseRecognition, with fileType "1" and the bank fields. The response is also
     * passed to onSuccess, so the caller can read fields not kept here.
     */
    fun bankCardRecognition(base64: String, onSuccess: (RecognizePicResponse?) -> Unit) {
        apiCall(
            call = {
                val request = RecognizePicRequest(
                    fileType = "1",
                    photos = base64
                )
                repoRepository.bankCardRecognition(
                    request
                )
            },
            success = { response: RecognizePicResponse? ->
                bankUrl.value = response?.cardUrl
                bankName.value = response?.bankName
                bankNo.value = response?.bankNo
                cardNo.value = response?.cardNo
                parentBankNo.value = response?.parentBankNo
                btnEnableNotify()
                onSuccess(response)
            }
        )
    }

    /**
     * The CompanyAuthRequest arguments are positional, so their order must match that class's
     * constructor. The only image sent is licenseUrl, tagged imageType "0". On error only the
     * response's content string reaches onError, and the default onError ignores it.
     */
    fun companyAuth(onSuccess: () -> Unit, onError: ((String?) -> Unit) = {}) {
        apiCall(
            call = {
                val list = arrayListOf<ImageInfo>()
                list.add(ImageInfo(imageType = "0", savePath = licenseUrl.value))

                val obj = CompanyAuthRequest(
                    accountName.value,   //企业名称
                    bankBranchName.value,     //账户行
                    bankName.value,   //开户行
                    bankNo.value, //联行号
                    bankCode.value, //银行代码
                    licenseName.value,            //企业名称
                    licenseNo.value,  //企业注册帐号
                    endTime.value,
                    startTime.value,
                    cardNo.value,
                    parentBankNo.value,           //总行联行号
                    reservedMobile.value,             //预留电话
                    ownerName.value,
                    list
                )
                repoRepository.companyAuth(obj)
            }, success = {
                onSuccess()
            }, error = {
                onError(it?.content)
            }
        )
    }

    /**
     * Loads the saved record into the form and sets status and statusRemark. bankUrl and
     * reservedMobile are not set, and btnEnable is not recomputed.
     */
    fun fetch(onSuccess: () -> Unit, onError: () -> Unit) {

        apiCall(
            call = {
                repoRepository.queryCompanyAuthInfo()
            }, success = { data: CompanyAuthInfoResponse? ->

                this.status.value = data?.companyStatus
                this.statusRemark.value = data?.companyRemark     // 认证失败原因

                data?.imgInfos?.forEach {
                    // Only images tagged "0" are read, the tag companyAuth uses for the licence.
                    // If several match, the last one wins.
                    if (it.imageType == "0") {
                        licenseUrl.value = it.savePath
                    }
                }

                ownerName.value = data?.userRealName        //经营者名称
                licenseName.value = data?.busLicName         //营业执照名称
                licenseNo.value = data?.busLicNum



                startTime.value = data?.busLicValidationStart     //营业执照开始日期
                endTime.value = data?.busLicValidation       //营业执照结束日期

                accountName.value = data?.accountName
                cardNo.value = data?.cardNo     //银行卡号

                bankName.value = data?.bankName
                bankNo.value = data?.bankNo
                bankBranchName.value = data?.bankBranch        //开户支行名称

                parentBankNo.value = data?.parentBankNo

                onSuccess()
            }, error = {
                onError()
            }
        )

    }

    //根据卡号查询开户行信息
    fun getCardInfo() {
        // Looks up the bank for the current cardNo. Null or empty results become "" rather than
        // null. bankBranchName and cardNo are left as they are.
        apiCall(
            call = {
                val obj = CardNoBean(
                    cardNo = cardNo.value
                )
                repoRepository.getCardInfo(obj)
            },
            success = { response: RecognizePicResponse? ->
                parentBankNo.value = if (response?.parentBankNo.isNullOrEmpty()) "" else response?.parentBankNo

                bankName.value = if (response?.bankName.isNullOrEmpty()) "" else response?.bankName
                bankNo.value = if (response?.bankNo.isNullOrEmpty()) "" else response?.bankNo
            }
        )
    }

}
