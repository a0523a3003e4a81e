/*
 * Collects a merchant's ID-card photos, identity details, ID region, validity dates and debit-card
 * data, then submits them through AgentSmallAuthViewModel. initView reads the intent extras, picks
 * the mode from process_type, fills the form from the server or from a local draft, and wires the
 * listeners. Photos come back through onActivityResult, are compressed into CameraResult's static
 * fields and sent for recognition; the view model's LiveData values are then read back into the
 * views. Submitting runs isOpenTip, a network check, a GPS check and a one-shot location fix, and
 * only then builds the request. onDestroy saves a draft under "small_v_<shopId>" while isauth is
 * blank or "0".
 */
package com.xs.xszs.ui.agent.small

import android.Manifest
import android.app.Activity
import android.content.Context
import android.content.Intent
import android.location.LocationManager
import android.net.Uri
import android.os.Looper
import android.os.StrictMode
import android.text.Editable
import android.text.TextWatcher
import android.util.Log
import android.widget.Button
import android.widget.ImageView
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.lifecycle.ViewModelProvider
import com.bigkoo.pickerview.builder.TimePickerBuilder
import com.bigkoo.pickerview.listener.OnTimeSelectListener
import com.bigkoo.pickerview.view.TimePickerView
import com.htwt.xszs.R
import com.megvii.demo.encapsulation.IdCardDetectManager
import com.tencent.map.geolocation.TencentLocation
import com.tencent.map.geolocation.TencentLocationListener
import com.talnevel.camera.AuthCameraActivity
import com.talnevel.camera.CameraResult
import com.talnevel.utilslib.image.compress.RxCompress
import com.talnevel.utilslib.tools.UNetworkUtils
import com.talnevel.utilslib.widget.selAddress.model.Address
import com.talnevel.utilslib.widget.selAddress.view.SelectAddressPop
import com.xs.template.ext.click
import com.xs.template.ext.hide
import com.xs.template.ext.show
import com.xs.template.ext.showImage
import com.xs.template.ext.showToast
import com.xs.template.ext.takeTextWithOutSpace
import com.xs.template.ext.hideKeyboard
import com.xs.template.ext.takeColor
import com.xs.template.utils.DateUtils
import com.xs.template.utils.EditFormatUtil
import com.xs.template.utils.KLog
import com.xs.template.utils.VerifyUtils
import com.xs.template.widget.CustomToast
import com.xs.xszs.base.DataCacheManager
import com.xs.xszs.base.UenLoadingActivity
import com.xs.xszs.base.XsConstant
import com.xs.xszs.bean.IdentityBean
import com.xs.xszs.bean.RecognizePicRequest
import com.xs.xszs.bean.RecognizePicResponse
import com.xs.xszs.bean.SmallVGetBean
import com.xs.xszs.bean.SmallVRequest
import com.xs.xszs.ui.LocationTencentManager
import com.xs.xszs.ui.agent.CommitStatusActivity
import com.xs.xszs.ui.agent.company.AgentCompanyAuthActivity
import com.xs.xszs.ui.agent.company.AgentCompanyStoresInfoActivity
import com.xs.xszs.ui.region.RegionSelectModel
import com.xs.xszs.util.BitmapUtil
import com.xs.xszs.widget.BottomDialog
import com.xs.xszs.widget.CommonDialog
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import java.io.ByteArrayOutputStream
import java.io.IOException
import java.io.InputStream
import kotlinx.android.synthetic.main.activity_agent_auth_small.*
import org.greenrobot.eventbus.EventBus
import org.jetbrains.anko.internals.AnkoInternals
import pub.devrel.easypermissions.AfterPermissionGranted
import pub.devrel.easypermissions.AppSettingsDialog
import pub.devrel.easypermissions.EasyPermissions

/**
 * 小微商户进件信息
 */
class AgentSmallAuthActivity : UenLoadingActivity(), EasyPermissions.PermissionCallbacks, TencentLocationListener {
    /**
     * Target size for scaling a recognized ID photo. onActivityResult sets it from the measured
     * size of the front or back frame before idCardRecognition reads it. It becomes 0 when the
     * frame view is null.
     */
    private var imgWidth = 0
    private var imgHeight = 0
    /**
     * Comes from the "process_type" extra. It sets the button text here and picks the submit call
     * in smallVRequest. Any other value, including null, keeps the layout's button text, and
     * submitting then only shows the "type not obtained" toast.
     */
    private var authTyp: String? = null
    private var shopId: String? = null
    private var shopProperty: String? = null
    internal var pvCustomTime: TimePickerView? = null
    /**
     * Holds the last accepted bank-card lookup or recognition, or one rebuilt in updateData from
     * loaded data. Submit and the draft take cardType, bankCode, bankNo and parentBankNo from it.
     * The card number and bank name are read from the views instead.
     */
    private var cardData: RecognizePicResponse? = null
    /**
     * The ID number from loaded data. When isauth is "1", "2" or "3", idCardRecognition compares a
     * newly recognized front photo against it.
     */
    private var idNo: String? = null
    /**
     * The server status. A value of "1", "2" or "3" locks the name and ID fields and turns on the
     * ID-match check. A successful submit sets it to "1". While it is null, blank or "0",
     * onDestroy saves a draft.
     */
    private var isauth: String? = null
    /**
     * initDataData sets this to "Y". The small_v success branch uses it to choose the next screen.
     */
    private var isSupportEngagePic: String? = null
    private lateinit var smallAuthViewModel: AgentSmallAuthViewModel
    override fun bindLayout(): Int {
        return R.layout.activity_agent_auth_small
    }

    /**
     * FRONT and BACK are the values of photoType and are sent as the side in IdentityBean.
     * CODE_CARD_PHOTOGRAPH is the request code for the bank-card camera.
     */
    companion object {
        const val FRONT = "2"
        const val BACK = "3"
        const val CODE_CARD_PHOTOGRAPH = 4
    }

    override fun initView() {
        //实例化viewModel
        smallAuthViewModel = ViewModelProvider.AndroidViewModelFactory(application).create(AgentSmallAuthViewModel::class.java)
        setTitleText("实名信息")
        // These formatters insert display spaces. Every read goes through takeTextWithOutSpace so
        // that only digits are sent.
        EditFormatUtil.idCardAddSpace(et_id_no)
        //初始化银行卡输入框空格控制
        EditFormatUtil.bankCardNumAddSpace(et_card_no)
        //手机号输入框空格控制
        EditFormatUtil.phoneNumAddSpace(et_card_phone)
        //页面传值
        authTyp  = intent?.getStringExtra("process_type")
        shopId = intent?.getStringExtra("shopId")
        shopProperty =  intent?.getStringExtra("shopProperty")
        // An authTyp of "company_all" or "individual_all" shows the company header. An authTyp of
        // "small_v" hides it and labels the button as submit.
        KLog.d(TAG,"shopProperty = $shopProperty")
        //页面模式
        when (authTyp) {
            "company_all", "individual_all" -> {
                ll_company_head.show()
                btn_next_step.text = "下一步"
            }
            "small_v" -> {
                ll_company_head.hide()
                btn_next_step.text = "提交"
            }
        }
        initLocation()
        initPhotoError()
       //数据呈现
        initDataData()
        initListener()
    }

    private fun initDataData() {
        // The callback gets a nullable record. Server data is used only when the record is
        // non-null and its isauth is neither blank nor "0". Otherwise the draft saved by toBack is
        // loaded, and with no draft nothing is filled. For example, a record with isauth "0" makes
        // the cached draft win.
        smallAuthViewModel.smallVGetData(SmallVGetBean(shopProperty, shopId)) {
            isauth = it?.isauth
            //内/外部标识
            isSupportEngagePic = "Y"
            // isSupportEngagePic was set to "Y" just above, so this test passes and the button
            // reads "下一步" in every mode. This replaces the "提交" that initView set for small_v.
            if (isSupportEngagePic.isNullOrBlank().not() && isSupportEngagePic=="Y") {
                btn_next_step.text = "下一步"
            }
            //展示数据
            when {
                //云端
                it != null && it.isauth != "0" && it.isauth.isNullOrBlank().not() -> {
                    updateData(it)
                }
                else /*本地缓存*/ -> {
                    // This uses the same key format that toBack writes and that a successful
                    // submit removes. A null shopId makes the key "small_v_null".
                    val cache: SmallVRequest? = DataCacheManager.get("small_v_${shopId}")
                    cache?.let {
                        updateData(it)
                    }
                }
            }
        }
    }

    /**
     * Fills the views and view-model fields from server data or a draft. A null request sets the
     * text views to empty and leaves the LiveData fields untouched.
     */
    private fun updateData(request: SmallVRequest?) {
        et_shop_name.setText(request?.shopName)

        // Statuses "1", "2" and "3" freeze the identity fields so they cannot be typed over. A new
        // front photo is still checked against idNo in idCardRecognition.
        if (request?.isauth == "1" || request?.isauth == "2" || request?.isauth == "3") {
            et_id_name.isEnabled = false
            et_id_no.isEnabled = false
        }

        //身份证图片显示
        if (request?.frontOfIdCard.isNullOrBlank().not()) {
            // Storing the existing string in the view model lets isOpenTip treat the side as
            // uploaded without a new photo.
            smallAuthViewModel.frontOfIdCard.value = request?.frontOfIdCard
            tv_front_upload.text = "重新上传"
            tv_front.hide()
        }

        if (request?.backOfIdCard.isNullOrBlank().not()) {
            smallAuthViewModel.backOfIdCard.value = request?.backOfIdCard
            tv_back_upload.text = "重新上传"
            tv_back.hide()
        }
        iv_front_icon.showImage(request?.frontOfIdCard)
        iv_back_icon.showImage(request?.backOfIdCard)
        //身份证信息显示
        et_id_name.setText(request?.name)
        et_id_no.setText(request?.idNo)
        idNo = request?.idNo

        //证件地址数据
        var id_region: String? = null
        // The region is restored only when all six code and name fields are non-blank. If any is
        // missing, for example districtName, the label is cleared and isOpenTip later asks for a
        // region.
        if (request?.provinceName.isNullOrBlank().not() && request?.province.isNullOrBlank().not() && request?.cityName.isNullOrBlank().not()
                && request?.city.isNullOrBlank().not() && request?.districtName.isNullOrBlank().not() && request?.district.isNullOrBlank().not()) {
            smallAuthViewModel.province.value = Address(request?.province, request?.provinceName)
            smallAuthViewModel.city.value = Address(request?.city, request?.cityName)
            smallAuthViewModel.county.value = Address(request?.district, request?.districtName)
            id_region = "${request?.provinceName}${request?.cityName}${request?.districtName}"
        }
        tv_id_region.text = id_region
        et_id_address.setText(request?.certAddress)
        //证件时间数据
        tv_id_start_time.text = request?.certStartTime
        tv_id_end_time.text = request?.certEndTime


        //银行卡信息显示
        et_card_no.setText(request?.cardNo)
        // The bank name is set after et_card_no. If the card-number TextWatcher is already
        // attached, its clear runs first and does not wipe the name restored here.
        tv_bank_name.text = request?.bankName
        et_card_phone.setText(request?.mobile)

        //初始化银行卡接口返回值，用于后续获取
        cardData = RecognizePicResponse(request?.bankCode, request?.bankName, request?.bankNo, request?.cardNo, request?.cardType, request?.name, request?.idNo, request?.mobile, null, null, null, null, request?.parentBankNo, request?.cardUrl, null)
    }

    private fun initListener() {
        //防误触点击
        v_prohibit_click.click(SmallAuthIgnoredOverlayClick)
        //身份证--正面
        cv_auth_front_pic.click {
            // photoType must be set before the picker opens. onActivityResult and
            // idCardRecognition branch on it when the photo returns.
            photoType = FRONT
            it.hideKeyboard()
            idCardDetectManager.initConfig(true, 1)
            showPicChooseDialog()
        }
        //身份证--反面
        cv_auth_back_pic.click {
            photoType = BACK
            it.hideKeyboard()
            idCardDetectManager.initConfig(true, 2)
            showPicChooseDialog()
        }
        //证件所属地区
        ll_id_region.click {
            it.hideKeyboard()
            selectRegionDialog()
        }
        //身份证生效时间
        ll_id_start_time.click {
            it.hideKeyboard()
            pickDateDialog(tv_id_start_time, "生效时间")
        }
        //身份证失效时间
        ll_id_end_time.click {
            it.hideKeyboard()
            BottomDialog(this, R.layout.dialog_auth_info).handle(SmallAuthIdEndTimeDialogSetup(this)).show()
        }
        //添加银行卡
        ic_camera.click {
            it.hideKeyboard()
            // The camera result is read from CameraResult.base64 in the CODE_CARD_PHOTOGRAPH
            // branch of onActivityResult, not from the result Intent.
            AnkoInternals.internalStartActivityForResult(
                this, AuthCameraActivity::class.java,
                CODE_CARD_PHOTOGRAPH, arrayOf("left_msg" to "为提高识别率，仅支持横屏拍照", "right_msg" to "拍摄银行卡照片，尝试对齐边缘")
            )
        }
        //银行
        ll_bank_name.click {
            it.hideKeyboard()
            getCardInfo()
        }
        //银行卡预留手机号提示
        iv_tip.click {
            it.hideKeyboard()
            phoneHintDialog()
        }
        //提交
        btn_next_step.click {
            // Submitting is asynchronous. A failed check returns at once. Otherwise a network
            // check and a GPS-provider check come first, then getLocation, whose fix reaches
            // onLocationChanged, which alone calls smallVRequest.
            if (isOpenTip()) {
                return@click
            }
            it.hideKeyboard()
            when {
                UNetworkUtils.isConnected(this) -> {
                    when {
                        isLocationEnabled() -> {
                            getLocation()
                        }
                        else -> {
                            showToast("需要开启定位权限，请您开启定位权限配置！")
                            return@click
                        }
                    }
                }
                else -> showToast( "暂无网络，请连接网络")
            }
        }
        //银行卡号变动时清空所属银行
        et_card_no.addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(s: Editable?) {
                // Any change to the card number clears the bank name, so isOpenTip will not pass
                // until the bank is looked up again for the new number.
                KLog.d(TAG, "addTextChangedListener--------------")
                tv_bank_name.text = ""
            }

            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
            }

        })
    }

    /**
     * 获取银行卡信息
     * */
    private fun getCardInfo() {
        //获取银行卡输入号
        val bankNum = et_card_no.takeTextWithOutSpace()
        // The check runs on the digits with spaces stripped. For example, "6222 0212 3456" has 12
        // digits, so it only shows a toast and sends no request.
        if (bankNum.length < 15) {
            showToast( "请输入正确的银行卡号")
            return
        }
        smallAuthViewModel.getCardInfo(bankNum) {
            // Only card type "DC" is accepted. Any other type, or a null result, shows a toast and
            // leaves cardData and the bank name unchanged.
            if (it?.cardType == "DC") {
                cardData = it
                tv_bank_name.text = it?.bankName
            } else {
                showToast( "请绑定借记卡")
            }
        }
    }

    /**
     * 获取定位
     * */
    @AfterPermissionGranted(1112)
    private fun getLocation() {
        //1.定位
        if (!EasyPermissions.hasPermissions(this, Manifest.permission.ACCESS_FINE_LOCATION)) {
            EasyPermissions.requestPermissions(
                this, getString(R.string.rationale_location),
                1112, Manifest.permission.ACCESS_FINE_LOCATION
            )
            return
        }

        //定位未能启动（返回错误码）时监听不会回调：按无定位结果处理
        if (LocationTencentManager.getInstance().requestSingleFreshLocation(null, this, Looper.getMainLooper()) != 0) onLocationChanged(null, 404, null)
    }

    /**
     * 封装请求request为进件数据
     * */
    private fun smallVRequest() {
        //基础数据，定位数据
        val smallAccessAuth = SmallVRequest()
        // The payer fields come from XsConstant.AppConfig.mLocation, which onLocationChanged fills
        // just before this call. That is why this method runs only from the location callback.
        smallAccessAuth.shopId = shopId
        smallAccessAuth.shopProperty = shopProperty
        smallAccessAuth.payerProvince = XsConstant.AppConfig.mLocation.province
        smallAccessAuth.payerCity = XsConstant.AppConfig.mLocation.city
        smallAccessAuth.payerDistrict = XsConstant.AppConfig.mLocation.county
        smallAccessAuth.payerAddress = XsConstant.AppConfig.mLocation.address
        smallAccessAuth.latitude = XsConstant.AppConfig.mLocation.latitude.toString()
        smallAccessAuth.longitude = XsConstant.AppConfig.mLocation.longitude.toString()

        //身份证数据
        smallAccessAuth.shopName = et_shop_name.text.toString().trim()
        smallAccessAuth.name = et_id_name.text.toString().trim()
        smallAccessAuth.idNo = et_id_no.takeTextWithOutSpace()
        smallAccessAuth.frontOfIdCard = smallAuthViewModel.frontOfIdCard.value
        smallAccessAuth.backOfIdCard = smallAuthViewModel.backOfIdCard.value
        smallAccessAuth.certStartTime = tv_id_start_time.text.toString().trim()
        smallAccessAuth.certEndTime = tv_id_end_time.text.toString().trim()
        //证件归属地
        val idProvince = smallAuthViewModel.province.value
        smallAccessAuth.province = idProvince?.code
        smallAccessAuth.provinceName = idProvince?.name
        val idCity = smallAuthViewModel.city.value
        smallAccessAuth.city = idCity?.code
        smallAccessAuth.cityName = idCity?.name
        val idCounty = smallAuthViewModel.county.value
        smallAccessAuth.district = idCounty?.code
        smallAccessAuth.districtName = idCounty?.name
        smallAccessAuth.certAddress = et_id_address.text.toString().trim()

        //银行卡信息
        smallAccessAuth.cardType = cardData?.cardType
        smallAccessAuth.cardNo = et_card_no.takeTextWithOutSpace()
        smallAccessAuth.bankName = tv_bank_name.text.toString().trim()
        smallAccessAuth.bankCode = cardData?.bankCode
        smallAccessAuth.bankNo = cardData?.bankNo
        smallAccessAuth.parentBankNo = cardData?.parentBankNo
        smallAccessAuth.mobile = et_card_phone.takeTextWithOutSpace()

        //配置页面模式
        when (authTyp) {
            "company_all", "individual_all" -> {
                // On success isauth becomes "1" before finish(). Without it, onDestroy would call
                // toBack and write back the draft just removed. The "finish" event is then posted
                // and RESULT_OK set before closing.
                smallAuthViewModel.companyPre(smallAccessAuth, btn_next_step) {
                    isauth = "1"
                    if (DataCacheManager.get<SmallVRequest>("small_v_${shopId}") != null) {
                        DataCacheManager.remove("small_v_${shopId}")
                    }
                    AnkoInternals.internalStartActivity(this, AgentCompanyAuthActivity::class.java, arrayOf("process_type" to authTyp, "shopId" to shopId, "shopProperty" to shopProperty, "shopName" to et_shop_name.text.toString().trim(), "userReallyName" to et_id_name.text.toString().trim()))
                    EventBus.getDefault().post("finish")
                    setResult(Activity.RESULT_OK)
                    finish()
                }
            }
            "small_v" -> {
                smallAuthViewModel.smallVSubmit(smallAccessAuth, btn_next_step) {
                    isauth = "1"
                    if (DataCacheManager.get<SmallVRequest>("small_v_${shopId}") != null) {
                        DataCacheManager.remove("small_v_${shopId}")
                    }
                    //进入门店信息填写
                    if (isSupportEngagePic=="Y") {
                        // With isSupportEngagePic "Y", the flow moves to store details and passes
                        // KEY_FOR_SMALL_JINJIAN as true. Otherwise it opens the status page.
                        AnkoInternals.internalStartActivity(this, AgentCompanyStoresInfoActivity::class.java, arrayOf("process_type" to authTyp, "shopId" to shopId, "shopProperty" to shopProperty,"shopName" to et_shop_name.text.toString().trim(), "KEY_FOR_SMALL_JINJIAN" to true))
                        //否则进入提交状态页
                    } else {
                        AnkoInternals.internalStartActivity(this, CommitStatusActivity::class.java, arrayOf("title" to "小微商户开通", "status" to "0", "shopId" to shopId))

                    }
                    EventBus.getDefault().post("finish")
                    setResult(Activity.RESULT_OK)
                    finish()
                }
            }
            else -> showToast( "未获取到代开商户类型")
        }

    }


    /**
     * Built with this activity when the activity is created. Each ID-card click reconfigures it
     * through initConfig before the picker opens.
     */
    internal var idCardDetectManager: IdCardDetectManager = IdCardDetectManager(this, 2)
    private var photoType: String = ""

    /**
     * Shows the overlay, then sends photoType, CameraResult.base64 and shopId. A false result only
     * hides the overlay. On success, a portrait bitmap (width smaller than height, for example
     * 1080x1920) is rotated by -90 and then zoomed to imgWidth by imgHeight; a landscape one is
     * only zoomed.
     */
    internal fun idCardRecognition() {
        v_prohibit_click.show()
        smallAuthViewModel.idCardRecognition(IdentityBean(photoType, CameraResult.base64, shopId)) {
            v_prohibit_click.hide()
            if (it) {
                val bitmap =
                    if ((CameraResult.bitmap?.width ?: 0) < (CameraResult.bitmap?.height ?: 0)) {
                        BitmapUtil.zoomImage(BitmapUtil.rotate(CameraResult.bitmap, -90), imgWidth, imgHeight)
                    } else {
                        BitmapUtil.zoomImage(CameraResult.bitmap, imgWidth, imgHeight)
                    }
                //身份证正面
                if (photoType == FRONT) {
                    iv_front_icon.show()
                    //数据比对
                    if (isauth == "1" || isauth == "2" || isauth == "3") {
                        if (idNo != smallAuthViewModel.idNo.value) {
                            showToast("身份信息不一致")
                            smallAuthViewModel.frontOfIdCard.value = null
                            iv_front_icon.hide()
                            tv_front_upload.text = "点击上传"
                            tv_front.show()
                            return@idCardRecognition
                        }
                    }
                    // These values were filled by the view model's recognition call before this
                    // callback ran.
                    et_id_name.setText(smallAuthViewModel.userRealName.value)
                    et_id_no.setText(smallAuthViewModel.idNo.value)
                    et_id_address.setText(smallAuthViewModel.certAddress.value)

                    iv_front_icon.setImageBitmap(bitmap)
                    tv_front_upload.text = "重新上传"
                    tv_front.hide()
                } else {
                    // Any photoType other than FRONT is treated as the back side, which supplies
                    // the validity dates.
                    tv_id_start_time.text = smallAuthViewModel.certStartTime.value
                    tv_id_end_time.text = smallAuthViewModel.certEndTime.value
                    iv_back_icon.setImageBitmap(bitmap)
                    tv_back_upload.text = "重新上传"
                    tv_back.hide()
                }
            }
        }
    }

    @AfterPermissionGranted(1111)
    private fun showPicChooseDialog() {
        // Camera and storage must both be granted. If not, it requests them with code 1111, and
        // @AfterPermissionGranted(1111) reopens this dialog after the grant.
        if (EasyPermissions.hasPermissions(
                this,
                Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE
            )
        ) {
            BottomDialog(this, R.layout.dialog_auth_tips).handle { dialog, v ->
                val album = v.findViewById<Button>(R.id.btn_auth_album)
                val camera = v.findViewById<Button>(R.id.btn_auth_camera)
                val cancel = v.findViewById<ImageView>(R.id.iv_auth_cancel)
                val local = v.findViewById<ImageView>(R.id.iv_sample_auth)
                val local2 = v.findViewById<ImageView>(R.id.iv_sample_bottom_auth)

                // The sample images follow photoType, so it must already hold FRONT or BACK.
                if (photoType == FRONT) {
                    local.setImageResource(R.drawable.ic_idcard_front)
                    local2.setImageResource(R.drawable.ic_sample_front)
                } else {
                    local.setImageResource(R.drawable.ic_idcard_back)
                    local2.setImageResource(R.drawable.ic_sample_back)
                }

                album.click(SmallAuthAlbumPickClick(this, dialog))
                camera.click(SmallAuthCameraPickClick(this, dialog))
                cancel.click(SmallAuthPicChooseDialogCancelClick(dialog))
            }.show()
        } else {
            EasyPermissions.requestPermissions(
                this,
                getString(R.string.rationale_camera_storage),
                1111,
                Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE
            )
        }

    }

    /**
     * 相册选图或拍照完成后
     * */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Results other than RESULT_OK are ignored. For an OK result, the frame size is taken for
        // the current photoType whatever the request code, including bank-card results.
        if (resultCode == Activity.RESULT_OK) {
            if (photoType == FRONT) {
                imgWidth = fl_id_front?.width ?: 0
                imgHeight = fl_id_front?.height ?: 0
            } else if (photoType == BACK) {
                imgWidth = fl_id_back?.width ?: 0
                imgHeight = fl_id_back?.height ?: 0
            }
            when (requestCode) {
                // Request code 0 carries an image URI in data.data. Request code 2 carries bytes
                // under "idcardimg_bitmap"; if they are missing or empty, an error toast is shown.
                0 -> {
                    data?.data?.let {
                        uploadPictures(it) {
                            idCardRecognition()
                        }
                    }
                }
                2 -> {
                    val bytes = data?.getByteArrayExtra("idcardimg_bitmap")
                    if (bytes == null || bytes.isEmpty()) {
                        showToast("上传失败，请重新拍照", CustomToast.ERROR)
                    } else {
                        identityCompression(bytes) {
                            idCardRecognition()
                        }
                    }
                }
                CODE_CARD_PHOTOGRAPH -> {
                    // This reads the base64 left in CameraResult, so nothing else may overwrite it
                    // between the camera closing and this call.
                    smallAuthViewModel.bankCardRecognition(RecognizePicRequest("1", CameraResult.base64, shopId)) {
                        if (it?.cardType == "DC") {
                            cardData = it
                            et_card_no.setText(it?.cardNo)
                            tv_bank_name.text = it?.bankName
                        }else{
                            showToast( "请绑定借记卡")
                        }
                    }
                }
                else -> {
                }
            }
        }
    }

    /**
     * Compresses on the io scheduler and delivers the result on the main thread. A null or empty
     * result is dropped without a message. On success, CameraResult's bitmap, bytes and base64 are
     * all set before onSuccess, because idCardRecognition reads them. A stream error shows a
     * toast, and exceptions thrown while setting up are only logged.
     */
    private fun identityCompression(bytes: ByteArray, onSuccess: () -> Unit) {
        try {
            RxCompress.get().toBytes(bytes, 1024)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({ compressBytes ->
                    if (compressBytes != null && compressBytes.isNotEmpty()) {
                        KLog.d(TAG, "compressBytes size = ${compressBytes.size}")
                        CameraResult.bitmap = BitmapUtil.bytes2Bimap(compressBytes)
                        CameraResult.bytes = compressBytes
                        CameraResult.base64 = RxCompress.byteToBase64(compressBytes)
                        onSuccess()
                    }
                }, {
                    showToast("压缩图片失败")
                })

        } catch (e: Exception) {
            KLog.e(TAG, e.toString())
        }
    }

    /**
     * 图片上传
     * @param uri 相册图片的uri信息
     * @param onSuccess 上传成功回调
     * */
    internal fun uploadPictures(uri: Uri, onSuccess: () -> Unit) {
        // The whole image is read into memory before compression is subscribed. That is why
        // closing the stream in finally does not cut off the asynchronous compression.
        var fileStream: InputStream? = null
        try {
            val cr = contentResolver
            fileStream = cr?.openInputStream(uri)
            fileStream?.let {
                //输入流转bytes
                val bytes = getBytes(it)
                RxCompress.get().toBytes(bytes, 1024)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe({ compressBytes ->
                        if (compressBytes != null && compressBytes.isNotEmpty()) {
                            KLog.d(TAG, "compressBytes size = ${compressBytes.size}")
                            CameraResult.bitmap = BitmapUtil.bytes2Bimap(compressBytes)
                            CameraResult.bytes = compressBytes
                            CameraResult.base64 = RxCompress.byteToBase64(compressBytes)
                            onSuccess()
                        }
                    }, {
                        showToast("压缩图片失败")
                    })
            }

        } catch (e: Exception) {
            KLog.e(TAG, e.message)
        } finally {
            fileStream?.close()
        }
    }

    @Throws(IOException::class)
    fun getBytes(inputStream: InputStream): ByteArray {
        val byteBuffer = ByteArrayOutputStream()
        val bufferSize = 1024
        val buffer = ByteArray(bufferSize)
        var len = 0
        while (inputStream.read(buffer).also { len = it } != -1) {
            byteBuffer.write(buffer, 0, len)
        }
        return byteBuffer.toByteArray()
    }

    /**
     * 初始化相册权限错误
     * */
    private fun initPhotoError() {
        val builder = StrictMode.VmPolicy.Builder()
        StrictMode.setVmPolicy(builder.build())
        builder.detectFileUriExposure()
    }

    /**
     * 时间选取器
     * tv：控件
     * */
    internal fun pickDateDialog(tv: TextView, title: String) {
        // The selected date is written as "yyyy.MM.dd". setType shows only the year, month and day
        // columns. The picker is kept in pvCustomTime so other code can reach it.
        val builder =
            TimePickerBuilder(this, OnTimeSelectListener { date, _ ->
                tv.text = DateUtils.date2String(date, "yyyy.MM.dd")
            })
                .setLayoutRes(R.layout.pickerview_custom_time) {
                    val tvTitle = it.findViewById<TextView>(R.id.tv_title)
                    tvTitle.text = title
                    val tvCancel = it.findViewById<TextView>(R.id.tv_bill_cancel)
                    val tvConfirm = it.findViewById<TextView>(R.id.tv_bill_confirm)

                    tvCancel.click(SmallAuthDatePickerCancelClick(this))

                    tvConfirm.click(SmallAuthDatePickerConfirmClick(this))
                }
                .setType(booleanArrayOf(true, true, true, false, false, false))
                .setTextXOffset(0, 0, 0, 40, 0, -40)
        pvCustomTime = builder.setTextColorOut(takeColor(R.color.c999999))
            .setTextColorCenter(takeColor(R.color.c404040))
            .isAlphaGradient(true)
            .build()
        pvCustomTime?.show()
    }

    /**
     * 地址选择器
     * */
    private fun selectRegionDialog() {
        // The picker is prefilled only when province, city and county are all set, and the town is
        // added when it is present. Otherwise it opens empty.
        val selectAddressDialog = SelectAddressPop()
        //设置数据
        selectAddressDialog.setAddressModel(RegionSelectModel())
        //设置选项内容
        if (smallAuthViewModel.province.value != null) {
            if (smallAuthViewModel.city.value != null) {
                if (smallAuthViewModel.county.value != null) {
                    if (smallAuthViewModel.town.value == null) {

                        selectAddressDialog.setAddress(
                            smallAuthViewModel.province.value,
                            smallAuthViewModel.city.value,
                            smallAuthViewModel.county.value
                        )
                    } else {
                        selectAddressDialog.setAddress(
                            smallAuthViewModel.province.value,
                            smallAuthViewModel.city.value,
                            smallAuthViewModel.county.value,
                            smallAuthViewModel.town.value
                        )
                    }
                }
            }
        }
        selectAddressDialog.setTown(false)
        //开启弹框
        selectAddressDialog.show(supportFragmentManager, "region")
        selectAddressDialog.setListener { province, city, county, town ->
            //确认后取回数据
            smallAuthViewModel.province.value = province
            smallAuthViewModel.city.value = city
            smallAuthViewModel.county.value = county
            smallAuthViewModel.town.value = town
            // The label joins the names with no separator. For example, province A, city B, county
            // C and no town give "ABC". Picking a town adds its name at the end.
            val region = when (town) {
                null -> {
                    when (county) {
                        null -> province?.name + city?.name
                        else -> province?.name + city?.name + county.name
                    }
                }
                else -> province?.name + city?.name + county?.name + town.name
            }
            tv_id_region.text = region
        }
    }

    /**
     * 银行卡预留手机提示框
     * */
    private fun phoneHintDialog() {
        CommonDialog(this, R.style.UenCommonDialog, R.layout.hint_card_phone).handle(SmallAuthPhoneHintDialogSetup).show()
    }

    /**
     * 权限
     */
    override fun onPermissionsDenied(requestCode: Int, perms: MutableList<String>) {
        // The texts are chosen by request code, 1111 for camera and storage or 1112 for location.
        // A permanent denial opens the app-settings dialog with code 1000. Otherwise a simple
        // notice is shown. Any other code leaves both texts null.
        var title: String? = null
        var tip: String? = null
        if (requestCode == 1111) {
            title = getString(R.string.rationale_camera_storage)
            tip = getString(R.string.denied_relevant_authority)
        } else if (requestCode == 1112) {
            title = getString(R.string.rationale_location)
            tip = getString(R.string.denied_relevant_authority)
        }
        if (EasyPermissions.somePermissionPermanentlyDenied(this, perms)) {
            AppSettingsDialog.Builder(this)
                .setRationale(title)
                .setTitle("温馨提示")
                .setNegativeButton("取消")
                .setPositiveButton("前往设置")
                .setRequestCode(1000)
                .build().show()
        } else {
            AlertDialog.Builder(this)
                .setTitle("温馨提示")
                .setMessage(tip)
                .setPositiveButton("我知道了", null)
                .create()
                .show()
        }
    }

    override fun onPermissionsGranted(requestCode: Int, perms: MutableList<String>) {

    }

    override fun onRequestPermissionsResult(
        requestCode: Int,
        permissions: Array<out String>,
        grantResults: IntArray
    ) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        // Forwarding the result to EasyPermissions is what triggers the @AfterPermissionGranted
        // re-runs and the granted and denied callbacks.
        EasyPermissions.onRequestPermissionsResult(requestCode, permissions, grantResults, this)
    }

    private fun initLocation() {
    }

    /**
     * 定位后回调
     * */
    override fun onLocationChanged(
        location: TencentLocation?,
        error: Int,
        reason: String?
    ) {
        // getLocation also calls this with a null location when the request could not start.
        // Whatever is stored here, smallVRequest runs only if isLocation() then reports a usable
        // fix.
        XsConstant.AppConfig.mLocation.setLocationData(location)
        if (XsConstant.AppConfig.mLocation.isLocation()) {
            smallVRequest()
        }else{
            showToast( "获取位置信息失败，请重新获取", CustomToast.ERROR)
        }
    }

    override fun onStatusUpdate(name: String?, status: Int, desc: String?) {
        Log.e("onStatusUpdate", "name = $name  ,status = $status ,desc = $desc")
    }

    /**
     * 退出页面时，保存数据
     * */
    override fun onDestroy() {
        super.onDestroy()
        //在未提交信息时记录下用户填写的数据
        if (isauth == "0" || isauth.isNullOrBlank()) {
            toBack()
        }
    }

    /**
     * 提交前检测
     * */
    private fun isOpenTip(): Boolean {
        // Checks run in form order and stop at the first failure, returning true after one toast.
        // For example, a blank shop name shows only "请输入店铺名称", whatever else is missing.
        val shopName = et_shop_name?.text?.toString()?.trim()
        if (shopName.isNullOrBlank()) {
            showToast("请输入店铺名称", CustomToast.INFO)
            return true
        }
        if (!VerifyUtils.verifyShopName(et_shop_name?.text?.toString()?.trim() ?: "")) {
            showToast("店铺名称不能包含特殊字符", CustomToast.INFO)
            return true
        }
        if (smallAuthViewModel.frontOfIdCard.value.isNullOrBlank()) {
            showToast("请上传身份证人像照", CustomToast.INFO)
            return true
        }
        if (smallAuthViewModel.backOfIdCard.value.isNullOrBlank()) {
            showToast("请上传身份证国徽照", CustomToast.INFO)
            return true
        }
        val userName = et_id_name?.text?.toString()?.trim()
        if (userName.isNullOrBlank()) {
            showToast("请输入姓名", CustomToast.INFO)
            return true
        }
        // This local idNo hides the field of the same name and only checks the input.
        val idNo = et_id_no?.takeTextWithOutSpace()
        if (idNo.isNullOrBlank()) {
            showToast("请输入身份证号", CustomToast.INFO)
            return true
        }

        if (tv_id_region?.text?.toString()?.trim().isNullOrBlank()) {
            showToast("请选择证件地区", CustomToast.INFO)
            return true
        }
        if (et_id_address?.text?.toString()?.trim().isNullOrBlank()) {
            showToast("请输入证件地址", CustomToast.INFO)
            return true
        }
        if (tv_id_start_time?.text?.toString()?.trim().isNullOrBlank()) {
            showToast("请选择生效时间", CustomToast.INFO)
            return true
        }
        if (tv_id_end_time?.text?.toString()?.trim().isNullOrBlank()) {
            showToast("请选择失效时间", CustomToast.INFO)
            return true
        }

        val bankNo = et_card_no?.takeTextWithOutSpace()
        if (bankNo.isNullOrBlank()) {
            showToast("请输入银行卡号", CustomToast.INFO)
            return true
        }
        if (tv_bank_name?.text?.toString()?.trim().isNullOrBlank()) {
            showToast("请选择所属银行", CustomToast.INFO)
            return true
        }
        val phone = et_card_phone?.takeTextWithOutSpace()
        if (phone.isNullOrBlank()) {
            showToast("请输入预留手机号", CustomToast.INFO)
            return true
        }
        return false
    }

    /**
     * 定位是否开启
     * */
    private fun isLocationEnabled(): Boolean {
        // Only the GPS provider counts. A device with network location only is reported as
        // disabled, and submit stops with a toast.
        val locationManager = getSystemService(Context.LOCATION_SERVICE) as? LocationManager
        var locationProviders: List<String>
        var isEnabled: Boolean
        if (locationManager != null) {
            locationProviders = locationManager.allProviders

            isEnabled = locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER)
        } else {
            isEnabled = false
        }
        return isEnabled
    }

    /**
     * 退出页面时，保存数据到本地
     * */
    private fun toBack() {
        // Builds the same fields as smallVRequest except the location ones.
        // DataCacheManager.update overwrites any earlier draft under this shop's key.
        val smallAccessAuth = SmallVRequest()
        smallAccessAuth.shopId = shopId
        smallAccessAuth.shopProperty = shopProperty

        //身份证数据
        smallAccessAuth.shopName = et_shop_name.text.toString().trim()
        smallAccessAuth.name = et_id_name.text.toString().trim()
        smallAccessAuth.idNo = et_id_no.takeTextWithOutSpace()
        smallAccessAuth.frontOfIdCard = smallAuthViewModel.frontOfIdCard.value
        smallAccessAuth.backOfIdCard = smallAuthViewModel.backOfIdCard.value
        smallAccessAuth.certStartTime = tv_id_start_time.text.toString().trim()
        smallAccessAuth.certEndTime = tv_id_end_time.text.toString().trim()
        smallAccessAuth.certAddress = et_id_address.text.toString().trim()

        //证件归属地
        val idProvince = smallAuthViewModel.province.value
        smallAccessAuth.province = idProvince?.code
        smallAccessAuth.provinceName = idProvince?.name
        val idCity = smallAuthViewModel.city.value
        smallAccessAuth.city = idCity?.code
        smallAccessAuth.cityName = idCity?.name
        val idCounty = smallAuthViewModel.county.value
        smallAccessAuth.district = idCounty?.code
        smallAccessAuth.districtName = idCounty?.name

        //银行卡信息
        smallAccessAuth.cardType = cardData?.cardType
        smallAccessAuth.cardNo = et_card_no.takeTextWithOutSpace()
        smallAccessAuth.bankName = tv_bank_name.text.toString().trim()
        smallAccessAuth.bankCode = cardData?.bankCode
        smallAccessAuth.bankNo = cardData?.bankNo
        smallAccessAuth.parentBankNo = cardData?.parentBankNo
        smallAccessAuth.mobile = et_card_phone.takeTextWithOutSpace()
        DataCacheManager.update("small_v_${shopId}", smallAccessAuth)
    }
}
