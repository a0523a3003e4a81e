/*
 * Runs the business-license step of shop authentication: it loads saved shop data through
 * smallAuthViewModel, fills the form in updateData, and mirrors every field into LiveData on
 * authViewModel. hint() validates those LiveData values, and companyRequest() packs them into a
 * CompanyLicenseRequest. Photos arrive in onActivityResult from the album (code 0), the camera
 * (code 1) or the ID-card detector (code 2). Each photo is read, compressed off the main thread
 * and stored in the shared CameraResult object before a follow-up handler runs, so
 * bankCardRecognition and uploadIDCardPic read CameraResult.base64 after that step.
 * Permission-gated methods use EasyPermissions request codes 1111 (camera and storage), 1112
 * (location) and 1113 (storage). Settlement type "2" switches the form to an ID-card and
 * authorization-letter section, while the other types use a single license-person field; onDestroy
 * may cache the current values under a shop-specific key.
 */
package com.xs.xszs.ui.agent.company

import android.Manifest
import android.annotation.SuppressLint
import android.app.DownloadManager
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.location.LocationManager
import android.net.Uri
import android.os.Environment
import android.os.Looper
import android.os.StrictMode
import android.util.Log
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.lifecycle.ViewModelProvider
import com.bigkoo.pickerview.builder.OptionsPickerBuilder
import com.bigkoo.pickerview.builder.TimePickerBuilder
import com.bigkoo.pickerview.view.OptionsPickerView
import com.bigkoo.pickerview.view.TimePickerView
import com.contrarywind.interfaces.IPickerViewData
import com.htwt.xszs.R
import com.megvii.demo.encapsulation.IdCardDetectManager
import com.tencent.map.geolocation.TencentLocation
import com.tencent.map.geolocation.TencentLocationListener
import com.talnevel.camera.CameraResult
import com.talnevel.utilslib.image.compress.RxCompress
import com.xs.template.ext.click
import com.xs.template.ext.hide
import com.xs.template.ext.show
import com.xs.template.ext.showImage
import com.xs.template.ext.showToast
import com.xs.template.ext.takeColor
import com.xs.template.utils.DateUtils
import com.xs.template.utils.EditFormatUtil
import com.xs.template.utils.KLog
import com.xs.template.widget.CustomToast
import com.xs.xszs.base.DataCacheManager
import com.xs.xszs.base.UenLoadingActivity
import com.xs.xszs.base.XsConstant
import com.xs.xszs.bean.CompanyLicenseRequest
import com.xs.xszs.bean.IdentityBean
import com.xs.xszs.bean.SmallVGetBean
import com.xs.xszs.bean.SmallVRequest
import com.xs.xszs.ui.LocationTencentManager
import com.xs.xszs.ui.agent.small.AgentSmallAuthViewModel
import com.xs.xszs.ui.common.ImageViewModel
import com.xs.xszs.util.BitmapUtil
import com.xs.xszs.util.DownloadCompleteReceiver
import com.xs.xszs.util.PicUtil
import com.xs.xszs.util.UenUtils
import com.xs.xszs.widget.BottomDialog
import com.xs.xszs.widget.CommonDialog
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import kotlinx.android.synthetic.main.activity_agent_auth_company.*
import java.io.ByteArrayOutputStream
import java.io.File
import java.io.InputStream
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.concurrent.atomic.AtomicReference
import pub.devrel.easypermissions.AfterPermissionGranted
import pub.devrel.easypermissions.AppSettingsDialog
import pub.devrel.easypermissions.EasyPermissions

/**
 * 营业执照信息
 */
class AgentCompanyAuthActivity : UenLoadingActivity(), EasyPermissions.PermissionCallbacks,
    TencentLocationListener {
    /**
     * Kept as a field so that the same instance registered in initView is the one passed to
     * unregisterReceiver in onDestroy.
     */
    private var receiver: DownloadCompleteReceiver? = null
    /**
     * Id of the last download started by downloadAuthorizationTemplate; -1 means none has been
     * started, and any other value is cleared through UenUtils before a new download replaces it.
     */
    private var downLoadId = -1L
    /**
     * Read from the intent; when it is null, blank or "3", onDestroy writes the form to
     * DataCacheManager through toBack.
     */
    var spotCheckStatus: String? = null
    /**
     * hint() requires licensePerson to equal this value for every settlement type except "2"; when
     * it is null, any non-blank person name fails that check.
     */
    private var userReallyName: String? = null
    override fun bindLayout(): Int = R.layout.activity_agent_auth_company

    companion object {
        /**
         * showPicChoose compares uploadType with these values to choose the tips dialog layout and
         * its handler; an uploadType that matches none of them shows nothing.
         */
        const val UPLOAD_BUSINESS_LICENSE = "business_license"
        const val UPLOAD_IDENTITY_CARD = "identity_card"
        const val UPLOAD_POWER_ATTORNEY = "power_attorney"
        const val UPLOAD_HAND_POWER_ATTORNEY = "hand_power_attorney"
        /**
         * ID-card side codes, in the same string form as photoType, which uploadIDCardPic sends as
         * the first IdentityBean field.
         */
        const val FRONT = "2"
        const val BACK = "3"
    }

    /**
     * Taken from the "process_type" extra; the single-category values change the next button to a
     * submit label, and the individual values drop the public-account settlement option.
     */
    var authType: String? = null
    var shopId: String? = null
    var shopName: String? = null
    var shopProperty: String? = null

    lateinit var smallAuthViewModel: AgentSmallAuthViewModel
    lateinit var authViewModel: AgentCompanyAuthViewModel

    /**
     * Each picker is rebuilt on every call of pickDateDialog or initCustomOptionPicker, and these
     * fields keep the most recent one.
     */
    var pvCustomTime: TimePickerView? = null// 自定义时间选择器
    var pvCustomOptions: OptionsPickerView<SettlementTypeBean>? = null// 自定义条件选择器
    /**
     * Index into the already filtered options1Items, not into the full three-entry list, so the
     * option picker reopens on the last choice.
     */
    private var selectOptions = 0 //结算类型选中位置
    private lateinit var imageViewModel: ImageViewModel
    /**
     * Request code 1 in onActivityResult uploads from this Uri; while it is null, a camera result
     * only shows an error toast.
     */
    var imageUri: Uri? = null

    @SuppressLint("SetTextI18n")
    override fun initView() {
        // AndroidViewModelFactory.create constructs a new instance directly rather than going
        // through a ViewModelStore, so these view models exist only for this activity instance and
        // are not shared with other screens.
        smallAuthViewModel =
            ViewModelProvider.AndroidViewModelFactory(application).create(
                AgentSmallAuthViewModel::class.java)
        authViewModel =
            ViewModelProvider.AndroidViewModelFactory(application).create(
                AgentCompanyAuthViewModel::class.java)

        imageViewModel =
            ViewModelProvider.AndroidViewModelFactory(application).create(ImageViewModel::class.java)
        EditFormatUtil.idCardAddSpace(et_id_no)

        // Registered here and unregistered in onDestroy, so the two calls must stay paired.
        val filter = IntentFilter(DownloadManager.ACTION_DOWNLOAD_COMPLETE)
        receiver = DownloadCompleteReceiver()
        registerReceiver(receiver, filter)

        initPhotoError()
        setTitleText("营业执照信息")
        authType = intent?.getStringExtra("process_type")
        shopId = intent?.getStringExtra("shopId")
        shopName = intent?.getStringExtra("shopName")
        shopProperty = intent?.getStringExtra("shopProperty")
        spotCheckStatus = intent?.getStringExtra("spotCheckStatus")
        userReallyName = intent?.getStringExtra("userReallyName")
        // Unknown or null authType values leave both the button text and the option list
        // unchanged.
        when (authType) {
            "company_single" -> {  // 公司单类别
                //更改为提交按钮
                btn_next_step.text = "提交"
            }
            "individual_single" -> {  //个体单类别
                //更改为提交按钮
                btn_next_step.text = "提交"
                // remove() works by equality, which SettlementTypeBean gets from being a data
                // class, so the name and the code must both match the entry exactly.
                options1Items.remove(SettlementTypeBean("对公账户", "3"))
            }
            "individual_all" -> {
                options1Items.remove(SettlementTypeBean("对公账户", "3"))
            }
        }
        // Every flow drops the type "2" option from the picker. For "individual_single" the list
        // goes from [3, 2, 1] to [1], so picker index 0 then means type "1". updateData can still
        // restore a saved type "2".
        options1Items.remove(SettlementTypeBean("对私非法人", "2"))

        initLocation()
        initDataData()
        initListener()
    }

    private fun initLocation() {}

    private fun initDataData() {
        // Passes this activity to the loaded-data handler; updateData is the public entry point
        // that fills the form from a SmallVRequest.
        smallAuthViewModel.smallVGetData(SmallVGetBean(
            shopProperty, shopId), AgentCompanyAuthShopDataLoaded(this))
    }

    /**
     * Accepts a null request; every field is then written as null. The license contents and
     * reupload link are revealed only when a non-blank picture URL exists.
     */
    fun updateData(request: SmallVRequest?) {
        if (!request?.busLicPicUrl.isNullOrBlank()) {
            ll_business_license_contents.show()
            tv_retransmission_license.show()
        }
        iv_business_license.showImage(request?.busLicPicUrl)
        et_business_license_name.setText(request?.busLicName)
        et_social_credit_code.setText(request?.busLicNum)
        tv_business_term.text = "${request?.busLicValidationStart} - ${request?.busLicValidation}"

        // Copying into LiveData is what hint, companyRequest and toBack read later, so any field
        // shown on screen but not mirrored here would be lost on submit.
        authViewModel.licenseUrl.value = request?.busLicPicUrl
        authViewModel.licenseName.value = request?.busLicName
        authViewModel.licenseNo.value = request?.busLicNum
        authViewModel.licenseValidationStart.value = request?.busLicValidationStart
        authViewModel.licenseValidationEnd.value = request?.busLicValidation
        authViewModel.settleAccountType.value = request?.settleAccountType
        // Maps the stored code to its picker label; an unknown or null code shows an empty label.
        tv_settlement_account_type.text = when (authViewModel.settleAccountType.value) {
            "1" -> "对私法人"
            "2" -> "对私非法人"
            "3" -> "对公账户"
            else -> ""
        }

        // Only type "2" restores the ID-card and authorization fields and swaps the visible
        // section; other types leave those LiveData values untouched.
        if (authViewModel.settleAccountType.value == "2") {
            authViewModel.nonPerFrontOfIdCard.value = request?.nonPerFrontOfIdCard
            authViewModel.shopPer.value = request?.shopPer
            authViewModel.certNo.value = request?.certNo
            authViewModel.certNoAddress.value = request?.certNoAddress
            authViewModel.nonPerBackOfIdCard.value = request?.nonPerBackOfIdCard
            authViewModel.certNoValidationStart.value = request?.certNoValidationStart
            authViewModel.certNoValidation.value = request?.certNoValidation
            authViewModel.authorizationUrl.value = request?.authorizationUrl
            authViewModel.handheldAuthorizationUrl.value = request?.handheldAuthorizationUrl

            ll_private_no_legal_person.show()
            ll_business_license_person.hide()

            // These checks test for null only, so an empty string still switches the view to its
            // reupload state.
            if (request?.nonPerFrontOfIdCard != null) {
                iv_front_icon.showImage(request.nonPerFrontOfIdCard)
                tv_front_upload.text = "重新上传"
                tv_front.hide()
            }
            //姓名
            et_id_name.setText(request?.shopPer)
            //身份证号
            et_id_no.setText(request?.certNo)
            if (request?.nonPerBackOfIdCard != null) {
                iv_back_icon.showImage(request.nonPerBackOfIdCard)
                tv_back_upload.text = "重新上传"
                tv_back.hide()
            }
            if (null != request?.authorizationUrl) {
                iv_authorization_pic.showImage(request.authorizationUrl)
                tv_retransmission_authorization.show()
            }
            if (null != request?.handheldAuthorizationUrl) {
                iv_hand_authorization_pic.showImage(request.handheldAuthorizationUrl)
                tv_retransmission_hand_authorization.show()
            }
        } else {
            // Non-"2" types take the license person from shopPer, which is the same field that
            // type "2" uses for the ID-card name.
            ll_business_license_person.show()
            //经营者/法定代表人
            authViewModel.licensePerson.value = request?.shopPer
            et_business_license_person.setText(request?.shopPer)
        }
    }

    /**
     * Each handler is constructed with this activity and calls back into its public methods.
     */
    private fun initListener() {
        //点击经营类型选择
        ll_business_type.click(AgentCompanyAuthBusinessTypeClick(this))
        //重新上传
        tv_retransmission_license.click(AgentCompanyAuthLicenseReuploadClick(this))
        cv_business_license.click(AgentCompanyAuthLicensePhotoClick(this))
        btn_next_step.click(AgentCompanyAuthNextStepClick(this))

        et_business_license_name.addTextChangedListener(AgentCompanyAuthLicenseNameWatcher(this))
        et_social_credit_code.addTextChangedListener(AgentCompanyAuthCreditCodeWatcher(this))
        et_business_license_person.addTextChangedListener(AgentCompanyAuthLicensePersonWatcher(this))
        ll_business_term.click(AgentCompanyAuthBusinessTermClick(this))
        //结算类型选择
        ll_settlement_account_type.click(AgentCompanyAuthAccountTypeClick(this))
        // 上传身份证正面
        cv_auth_front_pic.click(AgentCompanyAuthIdCardFrontPhotoClick(this))
        // 上传身份证反面
        cv_auth_back_pic.click(AgentCompanyAuthIdCardBackPhotoClick(this))
        // 身份证姓名
        et_id_name.addTextChangedListener(AgentCompanyAuthIdNameWatcher(this))
        //身份证号码
        et_id_no.addTextChangedListener(AgentCompanyAuthIdNumberWatcher(this))
        //重新上传
        tv_retransmission_authorization.click(AgentCompanyAuthAuthorizationReuploadClick(this))

        tv_authorization_template.click(AgentCompanyAuthAuthorizationTemplateClick(this))
        cv_authorization_pic.click(AgentCompanyAuthAuthorizationPhotoClick(this))

        //重新上传
        tv_retransmission_hand_authorization.click(AgentCompanyAuthHandAuthorizationReuploadClick(this))
        cv_hand_authorization_pic.click(AgentCompanyAuthHandAuthorizationPhotoClick(this))
    }

    /**
     * The annotation code matches the requestPermissions call below, so EasyPermissions runs this
     * method again once location access is granted.
     */
    @AfterPermissionGranted(1112)
    fun getLocation() {
        val permissions = Manifest.permission.ACCESS_FINE_LOCATION
        if (EasyPermissions.hasPermissions(this, permissions)) {    //请求设备当前位置
            // When the single location request does not return 0, a failure is reported at once
            // through onLocationChanged with a null location and error 404.
            if (LocationTencentManager.getInstance()
                .requestSingleFreshLocation(null, this, Looper.getMainLooper()) != 0) onLocationChanged(null, 404, null)
        } else {
            //没有权限的话，去申请定位权限
            EasyPermissions.requestPermissions(this,
                getString(R.string.rationale_location),
                1112,
                permissions
            )
        }
    }

    /**
     * Builds a three-level picker from three parallel lists on authViewModel. The selected indices
     * are used to read mccList3[o1][o2][o3] directly, so the three lists must stay aligned or the
     * lookup fails.
     */
    fun showMccPicker() {
        val mccPicker: OptionsPickerView<String> = OptionsPickerBuilder(this) { options1, options2, options3, v ->
            //返回的分别是三个级别的选中位置
            var tx = authViewModel.mccList3[options1][options2][options3]
            KLog.d(TAG, tx)
            // The chosen text, not an index, is turned into the code through getMccCode, so the
            // stored name and code always come from the same label.
            authViewModel.mccCode.value = authViewModel.getMccCode(tx)
            authViewModel.mccName.value = tx
            tv_business_type.text = tx
            refreshBtn()
        }
            .setTitleText("选择经营类型")
            .setTitleColor(takeColor(this, R.color.c242424))
            .setTitleSize(17)
            .setSubmitText("确定")
            .setSubmitColor(takeColor(this, R.color.cDE252B))
            .setCancelText("取消")
            .setCancelColor(takeColor(this, R.color.c464646))
            .setSubCalSize(14)
            .setContentTextSize(14)
            .isAlphaGradient(true)
            .build()
        var option1Items = authViewModel.mccList1
        var options2Items = authViewModel.mccList2
        var options3Items = authViewModel.mccList3
        mccPicker.setPicker(option1Items, options2Items, options3Items)//三级选择器
        mccPicker.show()
    }

    /**
     * Sends type "4" with the image last left in CameraResult.base64, so it must run only after a
     * compression step has filled that field.
     */
    fun bankCardRecognition() {
        authViewModel.licenseRecognition(
            IdentityBean("4",
                CameraResult.base64, shopId), AgentCompanyAuthLicenseRecognised(this))
    }

    // 身份证ocr 识别
    fun uploadIDCardPic() {
        // Uses photoType and the current CameraResult.base64, which means photoType must be set
        // and a compressed photo stored before this call.
        smallAuthViewModel.idCardRecognition(IdentityBean(photoType,
            CameraResult.base64, shopId), AgentCompanyAuthIdCardUploaded(this))
    }

    /**
     * No image is passed here; the two upload methods differ only in the handler that receives the
     * result.
     */
    fun uploadAuthorizationPic() {
        imageViewModel.uploadImageV2(AgentCompanyAuthAuthorizationUploaded(this))
    }

    fun uploadHandAuthorizationPic() {
        imageViewModel.uploadImageV2(AgentCompanyAuthHandAuthorizationUploaded(this))
    }

    /**
     * Reads location from the global XsConstant.AppConfig.mLocation, so it expects
     * onLocationChanged to have stored a fix first; onLocationChanged calls it after each
     * successful fix.
     */
    fun companyRequest(licAuthStatus: String? = null) {
        val companyLicenseRequest = CompanyLicenseRequest()
        companyLicenseRequest.payerProvince = XsConstant.AppConfig.mLocation.province
        companyLicenseRequest.payerCity = XsConstant.AppConfig.mLocation.city
        companyLicenseRequest.payerDistrict = XsConstant.AppConfig.mLocation.county
        companyLicenseRequest.payerAddress = XsConstant.AppConfig.mLocation.address
        companyLicenseRequest.latitude = XsConstant.AppConfig.mLocation.latitude.toString()
        companyLicenseRequest.longitude = XsConstant.AppConfig.mLocation.longitude.toString()
        companyLicenseRequest.shopId = shopId
        companyLicenseRequest.shopProperty = shopProperty
        companyLicenseRequest.shopName = tv_shop_name.text.trim().toString()
        companyLicenseRequest.busLicName = authViewModel.licenseName.value
        companyLicenseRequest.busLicNum = authViewModel.licenseNo.value
        companyLicenseRequest.busLicPicUrl = authViewModel.licenseUrl.value
        companyLicenseRequest.mccCode = authViewModel.mccCode.value
        companyLicenseRequest.busLicValidationStart =
            authViewModel.licenseValidationStart.value
        companyLicenseRequest.busLicValidation = authViewModel.licenseValidationEnd.value
        companyLicenseRequest.licAuthStatus = licAuthStatus
        companyLicenseRequest.settleAccountType = authViewModel.settleAccountType.value

        // Type "2" sends the ID-card and authorization fields with shopPer taken from the ID name,
        // and every other type sends only the license person as shopPer; toBack keeps the same
        // split.
        if (authViewModel.settleAccountType.value == "2") {//对私非法人
            companyLicenseRequest.shopPer = authViewModel.shopPer.value
            companyLicenseRequest.certNo = authViewModel.certNo.value
            companyLicenseRequest.nonPerFrontOfIdCard =
                authViewModel.nonPerFrontOfIdCard.value
            companyLicenseRequest.nonPerBackOfIdCard =
                authViewModel.nonPerBackOfIdCard.value
            companyLicenseRequest.certNoValidationStart =
                authViewModel.certNoValidationStart.value
            companyLicenseRequest.certNoValidation = authViewModel.certNoValidation.value
            companyLicenseRequest.certNoAddress = authViewModel.certNoAddress.value
            companyLicenseRequest.authorizationUrl = authViewModel.authorizationUrl.value
            companyLicenseRequest.handheldAuthorizationUrl =
                authViewModel.handheldAuthorizationUrl.value
        } else {
            companyLicenseRequest.shopPer =
                authViewModel.licensePerson.value
        }
        // The button is passed together with the handlers, and the success handler also receives
        // the request that was sent.
        authViewModel.companyLicenseSubmit(companyLicenseRequest, btn_next_step,
            AgentCompanyAuthSubmitSuccess(this, companyLicenseRequest),
            AgentCompanyAuthSubmitFailure(this))
    }

    fun hintDialog(msg: String) {
        CommonDialog(this, R.style.UenCommonDialog, R.layout.dialog_common_basic)
            .handle(AgentCompanyAuthHintDialogSetup(msg, this)).show()
    }

    /**
     * Sends a picked picture through the same read-and-compress path as album and camera results,
     * but with its own follow-up handler.
     */
    fun callbackForTakePicture(uri: Uri) {
        uploadPictures(uri, AgentCompanyAuthPickedPictureUpload(this))
    }

    /**
     * Both are plain strings that the click handlers depend on; uploadType must be set before
     * showPicChoose is called.
     */
    var photoType = ""
    var uploadType = ""
    /**
     * Created while the activity object is being constructed, with this activity and the argument
     * 2.
     */
    val idCardDetectManager = IdCardDetectManager(this, 2)

    /**
     * 显示照片选择界面
     */
    @AfterPermissionGranted(1111)
    fun showPicChoose() {
        // Both camera and storage must already be granted; otherwise the request goes out with
        // code 1111, and the annotation reruns this method after access is granted.
        if (EasyPermissions.hasPermissions(this,
                Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE)
        ) {
            when (uploadType) {
                UPLOAD_BUSINESS_LICENSE -> {
                    BottomDialog(this, R.layout.dialog_business_auth_tips).handle(
                        AgentCompanyAuthLicensePhotoDialog(this)).show()
                }
                UPLOAD_IDENTITY_CARD -> {
                    BottomDialog(this, R.layout.dialog_auth_tips).handle(
                        AgentCompanyAuthIdCardPhotoDialog(this)).show()
                }
                UPLOAD_POWER_ATTORNEY -> {
                    BottomDialog(this, R.layout.dialog_authorization_template).handle(
                        AgentCompanyAuthAuthorizationPhotoDialog(this)).show()
                }
                UPLOAD_HAND_POWER_ATTORNEY -> {
                    BottomDialog(this, R.layout.dialog_authorization_template).handle(
                        AgentCompanyAuthHandAuthorizationPhotoDialog(this)).show()
                }
            }
        } else {
            EasyPermissions.requestPermissions(this,
                getString(R.string.rationale_camera_storage),
                1111,
                Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE)
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Cancelled or failed results are ignored for every request code, and codes other than 0,
        // 1 and 2 are ignored even when the result is OK.
        if (resultCode == RESULT_OK) {
            when (requestCode) {
                // 相册
                0 -> if (data != null) {
                    // An album result without a data Uri does nothing and shows no message.
                    data.data?.let { uploadPictures(it, AgentCompanyAuthAlbumResultUpload(this)) }
                }
                // 拍照
                1 -> {
                    val uri = imageUri
                    if (uri != null) {
                        uploadPictures(uri, AgentCompanyAuthCameraResultUpload(this))
                    } else {
                        showToast("上传失败，请重新拍照", CustomToast.ERROR)
                    }
                }
                // 身份证检测
                2 -> {
                    // The detector returns the image as a byte array extra, so this path skips Uri
                    // reading and goes straight to compression.
                    val picData =
                        data?.getByteArrayExtra("idcardimg_bitmap")
                    if (picData == null || picData.isEmpty()) {
                        showToast("上传失败，请重新拍照", CustomToast.ERROR)
                        return
                    }
                    identityCompression(picData, AgentCompanyAuthIdCardDetectedUpload(this))
                }
            }
        }
    }

    // 压缩身份证图片
    private fun identityCompression(data: ByteArray, onSuccess: () -> Unit) {
        // The try only catches errors thrown while setting up the chain; compression failures
        // arrive in the error lambda and show a toast instead.
        try {
            RxCompress.get().toBytes(data, 1024).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread()).subscribe({ compressBytes ->
                    if (null != compressBytes && compressBytes.isNotEmpty()) {
                        KLog.d(TAG, "compressBytes size = ${compressBytes.size}")
                        // All three CameraResult fields are written before onSuccess, so the
                        // handler sees the bitmap, the bytes and the base64 text from the same
                        // image.
                        CameraResult.bitmap = BitmapUtil.bytes2Bimap(compressBytes)
                        CameraResult.bytes = compressBytes
                        CameraResult.base64 = RxCompress.byteToBase64(compressBytes)
                        onSuccess.invoke()
                    }
                }, {
                    showToast("压缩图片失败")
                })
        } catch (e: Exception) {
            KLog.e(TAG, "$e")
        }
    }

    //请求相册 or 相机
    private fun uploadPictures(uri: Uri, onSuccess: () -> Unit) {
        // The whole file is read into memory on the calling thread before compression is
        // scheduled, so closing the stream in finally cannot cut the compression short.
        var inputStream: InputStream? = null
        try {
            // When the resolver returns no stream, nothing is uploaded and no message is shown.
            inputStream = contentResolver?.openInputStream(uri)
            inputStream?.also {
                val data = getBytes(it)
                RxCompress.get().toBytes(data, 1024).subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread()).subscribe({ compressBytes ->
                        if (null != compressBytes && compressBytes.isNotEmpty()) {
                            KLog.d(TAG, "compressBytes size = ${compressBytes.size}")
                            CameraResult.bitmap = BitmapUtil.bytes2Bimap(compressBytes)
                            CameraResult.bytes = compressBytes
                            CameraResult.base64 = RxCompress.byteToBase64(compressBytes)
                            onSuccess.invoke()
                        }
                    }, {
                        showToast("压缩图片失败")
                    })
            }
        } catch (e: Exception) {
            KLog.e(TAG, e.message)
        } finally {
            inputStream?.close()
        }
    }

    //读取输入流获取bytes
    fun getBytes(inputStream: InputStream): ByteArray {
        val byteBuffer = ByteArrayOutputStream()
        val bufferSize = 1024
        val buffer = ByteArray(bufferSize)
        var len: Int
        while (inputStream.read(buffer).also { len = it } != -1) {
            byteBuffer.write(buffer, 0, len)
        }
        return byteBuffer.toByteArray()
    }

    /**
     * 清空 VmPolicy，不再检测 FileUriExposedException
     */
    private fun initPhotoError() {
        val builder =
            StrictMode.VmPolicy.Builder()
        StrictMode.setVmPolicy(builder.build())
        builder.detectFileUriExposure()
    }

    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<out String>,
                                            grantResults: IntArray) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        EasyPermissions.onRequestPermissionsResult(requestCode, permissions, grantResults,
            this)
    }

    /**
     * 权限没有被授予时
     */
    override fun onPermissionsDenied(requestCode: Int, perms: List<String>) {
        // A request code other than 1111, 1112 or 1113 leaves both texts null, so the dialogs
        // below show no message.
        var rationale: String? = null
        var denied: String? = null
        when (requestCode) {
            1111 -> {   // 请求相机权限
                rationale = getString(R.string.rationale_camera_storage)
                denied = getString(R.string.denied_relevant_authority)
            }
            1112 -> {    // 请求定位权限
                rationale = getString(R.string.rationale_location)
                denied = getString(R.string.denied_relevant_authority)
            }
            1113 -> {
                rationale = getString(R.string.rationale_write_storage)
                denied = getString(R.string.denied_relevant_authority)
            }
        }
        // Permanently denied permissions lead to the settings dialog with request code 1000;
        // otherwise a simple alert shows the denial text.
        if (EasyPermissions.somePermissionPermanentlyDenied(this, perms)) {
            AppSettingsDialog.Builder(this)
                .setRationale(rationale)
                .setTitle("温馨提示")
                .setNegativeButton("取消")
                .setPositiveButton("前往设置")
                .setRequestCode(1000)
                .build().show()
        } else {
            AlertDialog.Builder(this)
                .setTitle("温馨提示")
                .setMessage(denied)
                .setPositiveButton("我知道了", null)
                .create().show()
        }
    }

    override fun onPermissionsGranted(requestCode: Int, perms: List<String>) {

    }

    /**
     * Returns true as soon as one check fails, after showing its toast, and returns false only
     * when all checks pass. Checks run in a fixed order, so only the first problem is reported.
     * With type "1", licensePerson "A" and a real name of "B", it stops at the name-mismatch
     * toast.
     */
    fun hint(): Boolean {
        if (authViewModel.mccName.value.isNullOrBlank()) {
            showToast("请选择主营类型")
            return true
        }
        if (authViewModel.settleAccountType.value.isNullOrBlank()) {
            showToast("请选择结算账户类型")
            return true
        }
        if (authViewModel.licenseUrl.value.isNullOrBlank()) {
            showToast("请上传营业执照")
            return true
        }
        if (authViewModel.licenseName.value.isNullOrBlank()) {
            showToast("请输入营业执照名称")
            return true
        }
        if (authViewModel.licenseNo.value.isNullOrBlank()) {
            showToast("请输入统一社会信用代码")
            return true
        }
        if (authViewModel.settleAccountType.value != "2") {
            if (authViewModel.licensePerson.value.isNullOrBlank()) {
                showToast("请输入经营者/法定代表人")
                return true
            }
            if (authViewModel.licensePerson.value != userReallyName) {
                showToast("请保持经营者/法定代表人名称与实名信息一致")
                return true
            }
        }
        // The business term needs both a start and an end; pickDateDialog writes the two together.
        if (authViewModel.licenseValidationStart.value.isNullOrBlank()
            || authViewModel.licenseValidationEnd.value.isNullOrBlank()
        ) {
            showToast("请选择营业期限")
            return true
        }

        // Type "2" also needs both ID photos, the ID name and number, and both authorization
        // images.
        if (authViewModel.settleAccountType.value == "2") {
            //判断身份证正反面是否存在
            if (authViewModel.nonPerFrontOfIdCard.value.isNullOrBlank()) {
                showToast("请上传法人身份证人像照")
                return true
            }
            if (authViewModel.nonPerBackOfIdCard.value.isNullOrBlank()) {
                showToast("请上传法人身份证国徽照")
                return true
            }
            if (authViewModel.shopPer.value.isNullOrBlank()) {
                showToast("请输入法人姓名")
                return true
            }
            if (authViewModel.certNo.value.isNullOrBlank()) {
                showToast("请输入法人身份证号")
                return true
            }
            if (authViewModel.authorizationUrl.value.isNullOrBlank()) {
                showToast("请上传结算账户授权书")
                return true
            }
            if (authViewModel.handheldAuthorizationUrl.value.isNullOrBlank()) {
                showToast("请上传手持授权书")
                return true
            }
        }
        return false
    }

    /**
     * Every callback stores its location, including the null one sent when the request fails, and
     * the isLocation check then decides between submitting and an error toast. Each successful fix
     * therefore submits the form once.
     */
    override fun onLocationChanged(tencentLocation: TencentLocation?, error: Int, reason: String?) {
        XsConstant.AppConfig.mLocation.setLocationData(tencentLocation)
        if (XsConstant.AppConfig.mLocation.isLocation()) {
            companyRequest()
        } else {
            showToast("获取位置信息失败，请重新获取", CustomToast.ERROR)
        }
        Log.e(TAG, "error = $error  ,reason = $reason ")
    }

    override fun onStatusUpdate(name: String?, status: Int, desc: String?) {
        Log.e(TAG, "name = $name  ,status = $status ,desc = $desc")
    }

    override fun onDestroy() {
        super.onDestroy()
        unregisterReceiver(receiver)   //注销广播接收者
        // A non-blank status other than "3" skips the cache write, so the entered data is not
        // kept.
        if (spotCheckStatus.isNullOrBlank() || spotCheckStatus == "3") {
            toBack()
        }
    }

    /**
     * Reports only whether the GPS provider is enabled; a missing location service counts as
     * disabled.
     */
    fun isLocationEnabled(): Boolean {
        val locationManager =
            getSystemService(Context.LOCATION_SERVICE) as? LocationManager
                ?: return false
        val providers = locationManager.allProviders
        return locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER)
    }

    ///////////////////////////////////日期弹框/////////////////////////////////////////////

    //日历选择器
    fun pickDateDialog(start: String? = null, end: String? = null) {
        val tvdStartTime = AtomicReference<TextView?>()
        val tvdEndTime = AtomicReference<TextView?>()
        val tvdLongTime = AtomicReference<TextView?>()
        val selectedDate = Calendar.getInstance()
        var startTime: String? = null
        var endTime: String? = null
        // Preset dates are used only when both are non-blank; one missing value discards both.
        if (!start.isNullOrBlank() && !end.isNullOrBlank()) {
            startTime = start
            endTime = end
        }
        if (!startTime.isNullOrBlank()) {
            // The length check backs up the lenient parse. For example, "2020-1-5" parses but has
            // length 8, so both presets are cleared and the wheel opens on today.
            if (isDateStringValid(startTime) && startTime?.length == 10) {
                selectedDate.time = DateUtils.string2Date(startTime, "yyyy-MM-dd")
            } else {
                startTime = null
                endTime = null
            }
        }
        // The end may be the literal "长期" (long term); any other end value must pass the same
        // parse and length test, or both presets are cleared.
        if (!endTime.isNullOrBlank() && endTime != "长期") {
            if (!isDateStringValid(endTime) || endTime?.length != 10) {
                startTime = null
                endTime = null
            }
        }
        // typeTime is "0" while the start side is being edited and "1" for the end side;
        // changeTime holds the last wheel value as yyyy-MM-dd.
        val typeTime = AtomicReference<String?>()
        val changeTime = AtomicReference<String?>()

        // Confirmation reads the two text views rather than the date passed in, so the stored term
        // is whatever the start and end labels currently show, including "长期".
        val pvTime = TimePickerBuilder(this) { date, v ->
            val tvdStartTimeValue = tvdStartTime.get()?.text?.trim()?.toString()
            val tvdEndTimeValue = tvdEndTime.get()?.text?.trim()?.toString()
            if (tvdStartTimeValue.isNullOrBlank() || tvdEndTimeValue.isNullOrBlank()) {
                showToast("请选择经营期限时间")
            } else {
                tv_business_term.text = "$tvdStartTimeValue - $tvdEndTimeValue"
                authViewModel.licenseValidationStart.value = tvdStartTimeValue
                authViewModel.licenseValidationEnd.value = tvdEndTimeValue
                refreshBtn()
            }
        }.setLayoutRes(R.layout.pickerview_custom_time_v2) { v ->
            val cancelBtn = v.findViewById<TextView>(R.id.tv_bill_cancel)
            val submitBtn = v.findViewById<TextView>(R.id.tv_bill_confirm)
            tvdStartTime.set(v.findViewById<TextView>(R.id.tv_start_time))
            tvdEndTime.set(v.findViewById<TextView>(R.id.tv_end_time))
            tvdLongTime.set(v.findViewById<TextView>(R.id.tv_long_time))
            val vLeft = v.findViewById<View>(R.id.v_start_time)
            val vRight = v.findViewById<View>(R.id.v_end_time)
            // A preset start marks the start side as active, so wheel changes go to the start
            // label until another side is tapped.
            if (!startTime.isNullOrBlank()) {
                tvdLongTime.get()?.hide()
                typeTime.set("0")
                vLeft.setBackgroundResource(R.color.c404040)
                vRight.setBackgroundResource(R.color.cB8B8B8)
                tvdStartTime.get()?.text = startTime
            }
            if (!endTime.isNullOrBlank()) {
                tvdEndTime.get()?.text = endTime
            }
            val tvdTitle = v.findViewById<TextView>(R.id.tv_title)
            tvdTitle.text = "选择经营期限"
            cancelBtn.click(AgentCompanyAuthTermPickerCancelClick(this))
            submitBtn.click(AgentCompanyAuthTermPickerConfirmClick(tvdStartTime, tvdEndTime, this))
            val tvdStartTimeClick = v.findViewById<LinearLayout>(R.id.ll_start_time)
            tvdStartTimeClick.click(AgentCompanyAuthTermStartTimeClick(tvdLongTime, typeTime,
                "0", vLeft, vRight, tvdStartTime, tvdEndTime,
                selectedDate, changeTime, "长期", this))
            val tvdEndTimeClick = v.findViewById<LinearLayout>(R.id.ll_end_time)
            tvdEndTimeClick.click(AgentCompanyAuthTermEndTimeClick(tvdLongTime, typeTime, "1", vLeft,
                vRight, tvdStartTime, tvdEndTime, "長期".let { "长期" }, selectedDate, this, changeTime))

            val tvdLongTimeClick = tvdLongTime.get()
            tvdLongTimeClick?.click(AgentCompanyAuthTermLongTermClick(tvdLongTime, this, tvdEndTime,
                "长期")
            )
        }.setTimeSelectChangeListener {
            changeTime.set(DateUtils.date2String(it, "yyyy-MM-dd"))
            // While typeTime is unset, which is the case with no preset start and no side tapped,
            // wheel changes update neither label.
            if (typeTime.get() == "0") {//开始
                tvdStartTime.get()?.text = changeTime.get()
            } else if (typeTime.get() == "1") {//结束
                tvdLongTime.get()?.setTextColor(takeColor(this, R.color.c999999))
                tvdEndTime.get()?.text = changeTime.get()
            }
        }.setType(booleanArrayOf(true, true, true, false, false, false))
            .setTextXOffset(0, 0, 0, 40, 0, -40)
        pvCustomTime = pvTime.setTextColorOut(takeColor(this, R.color.c999999))
            .setTextColorCenter(takeColor(this, R.color.c404040))
            .isAlphaGradient(true)
            .setDate(selectedDate)
            .build()
        pvCustomTime?.show()
    }

    //时间校验
    private fun isDateStringValid(data: String): Boolean {
        // SimpleDateFormat is lenient by default and parse(String) needs only a parsable prefix,
        // so "2020-13-01" (rolled into January 2021) and "2020-01-01x" both pass; only text that
        // cannot be read as a date from its first character fails.
        val simpleDateFormat = SimpleDateFormat("yyyy-MM-dd")
        var convertSuccess = true
        try {
            simpleDateFormat.parse(data)
        } catch (e: Exception) {
            convertSuccess = false
        }
        return convertSuccess
    }

    ///////////////////////////////////其他/////////////////////////////////////////////

    //结算类型
    data class SettlementTypeBean(val name: String, val nameType: String) : IPickerViewData {

        override fun getPickerViewText(): String {
            return name
        }
    }

    //结算类型数据源
    private val options1Items = arrayListOf(
        SettlementTypeBean("对公账户", "3"),
        SettlementTypeBean("对私非法人", "2"),
        SettlementTypeBean("对私法人", "1"),
    )

    //选择结算类型
    fun initCustomOptionPicker() {//条件选择器初始化，自定义布局
        pvCustomOptions = OptionsPickerBuilder(
            this) { options1, _, _, _ ->//条件选择器
            KLog.d(TAG, "OptionsPickerBuilder options1 = $options1") //结算类型
            // options1 indexes the filtered list, so the stored code comes from nameType rather
            // than from the position.
            selectOptions = options1
            tv_settlement_account_type.text = options1Items[options1].getPickerViewText()
            authViewModel.settleAccountType.value = options1Items[options1].nameType
            //上传单位授权书（非营业执照上法人）
            if (options1Items[options1].nameType == "2") {
                ll_private_no_legal_person.show()
                ll_business_license_person.hide()
            } else {
                ll_private_no_legal_person.hide()
                ll_business_license_person.show()
            }
            refreshBtn()
        }
            .setLayoutRes(R.layout.pickerview_custom_options) { v ->
                val tvSubmit: TextView = v.findViewById(R.id.tv_confirm)
                val tvCancel = v.findViewById<TextView>(R.id.tv_cancel)

                tvSubmit.click(AgentCompanyAuthOptionPickerConfirmClick(this))
                tvCancel.click(AgentCompanyAuthOptionPickerCancelClick(this))
            }
            .setSelectOptions(selectOptions)
            .setItemVisibleCount(5)
            .setTextColorOut(takeColor(this, R.color.c999999))
            .setTextColorCenter(takeColor(this, R.color.c404040))
            .setLineSpacingMultiplier(2.0f)
            .isAlphaGradient(true)
            .setOutSideCancelable(false)
            .build()
        // The list is set after build(), so the picker shows whichever entries remain after the
        // removals in initView.
        pvCustomOptions?.setPicker(options1Items)
        pvCustomOptions?.show()
    }

    fun refreshBtn() {


    }

    @AfterPermissionGranted(1113)
    fun downloadAuthorizationTemplate() {
        // The storage permission uses code 1113, so the annotation reruns this download after
        // access is granted.
        val permissions = Manifest.permission.WRITE_EXTERNAL_STORAGE
        if (EasyPermissions.hasPermissions(this, permissions)) {
            val fileName = Environment.getExternalStorageDirectory().path +
                    "/XsDownload/" + "authorization_template.pdf"
            val apkFile = File(fileName)
            // Any old copy is deleted and the previous download cleared before a new one starts,
            // so only one template download is tracked at a time.
            PicUtil.DeleteFile(apkFile)
            if (downLoadId != -1L) {
                UenUtils.clearCurrentTask(this, downLoadId)
            }
            downLoadId = UenUtils.downloadFile(this,
                authViewModel.authorizationTmpUrl.value.toString(),
                "authorization_template.pdf")
        } else {
            //没有权限的话，去申请存储权限
            EasyPermissions.requestPermissions(this,
                getString(R.string.rationale_write_storage),
                1113,
                permissions
            )
        }
    }

    /**
     * Builds the same field mapping as companyRequest, without location or licAuthStatus but with
     * mccName added. It caches the result under "buss_license_" followed by shopId, so each shop
     * keeps its own draft.
     */
    private fun toBack() {
        var request = SmallVRequest()
        request.shopId = shopId
        request.shopProperty = shopProperty
        request.shopName = tv_shop_name.text.trim().toString()
        request.busLicName = authViewModel.licenseName.value
        request.busLicNum = authViewModel.licenseNo.value
        request.busLicPicUrl = authViewModel.licenseUrl.value
        request.mccCode = authViewModel.mccCode.value
        request.mccName = authViewModel.mccName.value
        request.busLicValidationStart = authViewModel.licenseValidationStart.value
        request.busLicValidation = authViewModel.licenseValidationEnd.value
        request.settleAccountType = authViewModel.settleAccountType.value
        if (authViewModel.settleAccountType.value == "2") {//对私非法人
            request.shopPer = authViewModel.shopPer.value
            request.certNo = authViewModel.certNo.value
            request.nonPerFrontOfIdCard = authViewModel.nonPerFrontOfIdCard.value
            request.nonPerBackOfIdCard = authViewModel.nonPerBackOfIdCard.value
            request.certNoValidationStart = authViewModel.certNoValidationStart.value
            request.certNoValidation = authViewModel.certNoValidation.value
            request.certNoAddress = authViewModel.certNoAddress.value
            request.authorizationUrl = authViewModel.authorizationUrl.value
            request.handheldAuthorizationUrl = authViewModel.handheldAuthorizationUrl.value
        } else {
            request.shopPer = authViewModel.licensePerson.value
        }
        //缓存数据
        DataCacheManager.update("buss_license_$shopId", request)
    }
}
