/*
 * Runs real-name verification for the ID card, the hand-held photo, the settlement card and the
 * account-opening licence. Each photo slot records a photoType and opens a bottom dialog whose
 * album and camera choices return through onActivityResult. The returned picture is compressed
 * into the shared CameraResult, then routed by photoType to ID-card recognition, bank-card
 * recognition or a plain upload, each of which fills AuthViewModel and the form. On submit, the
 * form text is copied into the view model, validated, and sent through realNameAuth.
 */
package com.xs.xszs.ui.auth

import android.app.Activity
import android.content.Intent
import android.net.Uri
import android.os.StrictMode
import android.widget.Button
import android.widget.ImageView
import android.widget.TextView
import androidx.lifecycle.ViewModelProvider
import com.bigkoo.pickerview.builder.TimePickerBuilder
import com.bigkoo.pickerview.listener.OnTimeSelectListener
import com.bigkoo.pickerview.view.TimePickerView
import com.htwt.xszs.R
import com.megvii.demo.encapsulation.IdCardDetectManager
import com.talnevel.camera.AuthCameraActivity
import com.talnevel.camera.CameraResult
import com.talnevel.utilslib.image.compress.RxCompress
import com.talnevel.utilslib.widget.selAddress.view.SelectAddressPop
import com.xs.template.ext.click
import com.xs.template.ext.hide
import com.xs.template.ext.hideKeyboard
import com.xs.template.ext.show
import com.xs.template.ext.showImage
import com.xs.template.ext.showToast
import com.xs.template.ext.takeColor
import com.xs.template.ext.takeTextWithOutSpace
import com.xs.template.base.UenBaseActivity
import com.xs.template.utils.DateUtils
import com.xs.template.utils.EditFormatUtil
import com.xs.template.utils.KLog
import com.xs.template.widget.CustomToast
import com.xs.xszs.base.UenLoadingActivity
import com.xs.xszs.ui.common.ChooseBankBranchActivity
import com.xs.xszs.ui.common.ImageViewModel
import com.xs.xszs.ui.region.RegionSelectModel
import com.xs.xszs.util.BitmapUtil
import com.xs.xszs.util.PhotoUtil
import com.xs.xszs.widget.BottomDialog
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import kotlinx.android.synthetic.main.activity_auth_v2.*
import org.jetbrains.anko.internals.AnkoInternals

/**
 * 实名认证（身份证 + 结算卡）
 * extra auth_status：代理商实名状态 checkStatus（00 已认证，01 未认证 …），已提交过时先查询实名信息回填
 */
class AuthActivityV2 : UenLoadingActivity() {
    /**
     * Created through AndroidViewModelFactory.create rather than through a ViewModelProvider, so
     * each initView call builds a fresh instance that is not kept across configuration changes.
     */
    internal lateinit var viewModel: AuthViewModel
    private lateinit var imageViewModel: ImageViewModel
    /**
     * Read for request code 1; when it is null, the photo result is dropped.
     */
    internal var imageUri: Uri? = null
    /**
     * Replaced on every pickDateDialog call, so the date dialog buttons act on whichever picker
     * was opened last.
     */
    internal var pvCustomTime: TimePickerView? = null
    internal var idCardDetectManager: IdCardDetectManager = IdCardDetectManager(this, 2)
    /**
     * Records which slot the pending photo belongs to, as one of the companion constants. It must
     * be set before a chooser opens because afterPicture, idCardRecognition and the dialog artwork
     * all branch on it. It stays empty until the first slot is tapped.
     */
    private var photoType: String = ""

    /**
     * FRONT through LICENSE are photoType values, and the current value is passed to
     * viewModel.idCardRecognition. The CODE_ constants are request codes separate from the literal
     * 1 and 2 handled in onActivityResult.
     */
    companion object {
        const val FRONT = "2"
        const val BACK = "3"
        const val HAND = "11"
        const val CARD = "12"
        const val LICENSE = "0"
        const val CODE_CARD_PHOTOGRAPH = 4
        const val CODE_BANK_BRANCH = 100
    }

    override fun bindLayout(): Int {
        return R.layout.activity_auth_v2
    }

    override fun initView() {
        viewModel = ViewModelProvider.AndroidViewModelFactory(application).create(AuthViewModel::class.java)
        imageViewModel = ViewModelProvider.AndroidViewModelFactory(application).create(ImageViewModel::class.java)
        setTitleText("实名认证")
        initPhotoError()
        EditFormatUtil.idCardAddSpace(et_auth_id_no)
        EditFormatUtil.bankCardNumAddSpace(et_auth_card_no)
        EditFormatUtil.phoneNumAddSpace(et_auth_mobile)
        //已提交过实名信息（状态不是 01 未认证）时查询回填
        val authStatus = intent?.getStringExtra("auth_status")
        // Saved data is fetched only when auth_status is present and not "01". Listeners are
        // attached afterwards regardless of the fetch.
        if (!authStatus.isNullOrBlank() && authStatus != "01") {
            viewModel.fetch { updateData() }
        }
        initListener()
    }

    private fun updateData() {
        // pageType "0" swaps the settlement-card slot for the licence slot. Other values leave the
        // layout as it was, so a later call will not switch it back.
        if (viewModel.pageType.value == "0") {
            ll_auth_license.show()
            fl_auth_card.hide()
        }
        iv_auth_front.showImage(viewModel.frontPath.value)
        iv_auth_back.showImage(viewModel.backPath.value)
        iv_auth_hand.showImage(viewModel.handUrl.value)
        iv_auth_card.showImage(viewModel.cardUrl.value)
        iv_auth_license.showImage(viewModel.licenseUrl.value)
        et_auth_name.setText(viewModel.userRealName.value)
        et_auth_id_no.setText(viewModel.cerNo.value)
        tv_auth_region.text = viewModel.idAddress.value
        et_auth_address.setText(viewModel.idDetailAddress.value)
        tv_auth_start_time.text = viewModel.startTime.value
        tv_auth_end_time.text = viewModel.endTime.value
        et_auth_account_name.setText(viewModel.accountName.value)
        et_auth_card_no.setText(viewModel.cardNo.value)
        et_auth_bank_name.setText(viewModel.bankName.value)
        et_auth_mobile.setText(viewModel.reservedMobile.value)
    }

    private fun initListener() {
        //身份证--正面
        fl_auth_front.click {
            // For each photo slot, photoType is set before the dialog opens. The ID-card sides
            // also reconfigure idCardDetectManager first: 1 for the front and 2 for the back.
            it.hideKeyboard()
            photoType = FRONT
            idCardDetectManager.initConfig(true, 1)
            showAuthPicChooseDialog()
        }
        //身份证--反面
        fl_auth_back.click {
            it.hideKeyboard()
            photoType = BACK
            idCardDetectManager.initConfig(true, 2)
            showAuthPicChooseDialog()
        }
        //手持证件照
        fl_auth_hand.click {
            it.hideKeyboard()
            photoType = HAND
            showHandDialog()
        }
        //结算卡照片
        fl_auth_card.click {
            it.hideKeyboard()
            photoType = CARD
            showCardPicChooseDialog()
        }
        //开户许可证照片
        fl_auth_license.click {
            it.hideKeyboard()
            photoType = LICENSE
            showLicenseChooseDialog()
        }
        //拍摄银行卡
        iv_auth_card_camera.click {
            it.hideKeyboard()
            // The result returns under CODE_CARD_PHOTOGRAPH and is recognised straight from
            // CameraResult with no compression step, so the camera screen's output must already be
            // there.
            AnkoInternals.internalStartActivityForResult(
                this, AuthCameraActivity::class.java,
                CODE_CARD_PHOTOGRAPH, arrayOf("left_msg" to "为提高识别率，仅支持横屏拍照", "right_msg" to "拍摄银行卡照片，尝试对齐边缘")
            )
        }
        //证件所属地区
        ll_auth_region.click {
            it.hideKeyboard()
            selectRegionDialog()
        }
        //身份证生效时间
        ll_auth_start_time.click {
            it.hideKeyboard()
            pickDateDialog(tv_auth_start_time, "生效时间")
        }
        //身份证失效时间
        ll_auth_end_time.click {
            it.hideKeyboard()
            pickDateDialog(tv_auth_end_time, "失效时间")
        }
        //按卡号查询开户银行
        ll_auth_bank_name.click {
            it.hideKeyboard()
            viewModel.cardNo.value = et_auth_card_no.takeTextWithOutSpace()
            // The card number, with spaces removed, needs at least 15 characters before the bank
            // lookup runs. Example: "6222 0000 0000 0" strips to 13 digits and is rejected.
            if ((viewModel.cardNo.value?.length ?: 0) < 15) {
                showToast("请输入正确的银行卡号")
                return@click
            }
            viewModel.getCardInfo(BankNameLoaded(this))
        }
        //开户支行
        tv_auth_bank_branch.click {
            // The branch list is queried by parentBankNo, so that value must be non-blank first.
            // The chosen branch comes back under CODE_BANK_BRANCH.
            if (viewModel.parentBankNo.value.isNullOrBlank()) {
                showToast("请先选择开户银行")
                return@click
            }
            AnkoInternals.internalStartActivityForResult(
                this, ChooseBankBranchActivity::class.java,
                CODE_BANK_BRANCH, arrayOf("parentBankNo" to viewModel.parentBankNo.value)
            )
        }
        //提交
        btn_auth_submit.click {
            // Every field is copied into the view model right before validation, so
            // checkRealAuthInfo sees the current text rather than values left from recognition or
            // the fetch. The ID, card and mobile numbers drop their formatting spaces. Photo URLs
            // and the region are used as already stored.
            it.hideKeyboard()
            viewModel.userRealName.value = et_auth_name.text.toString().trim()
            viewModel.cerNo.value = et_auth_id_no.takeTextWithOutSpace()
            viewModel.idDetailAddress.value = et_auth_address.text.toString().trim()
            viewModel.startTime.value = tv_auth_start_time.text.toString().trim()
            viewModel.endTime.value = tv_auth_end_time.text.toString().trim()
            viewModel.accountName.value = et_auth_account_name.text.toString().trim()
            viewModel.cardNo.value = et_auth_card_no.takeTextWithOutSpace()
            viewModel.bankName.value = et_auth_bank_name.text.toString().trim()
            viewModel.reservedMobile.value = et_auth_mobile.takeTextWithOutSpace()
            if (viewModel.checkRealAuthInfo()) {
                viewModel.realNameAuth(AuthStatusOpen(this))
            }
        }
    }

    /**
     * 身份证识别
     * */
    internal fun idCardRecognition() {
        // Sends the current CameraResult base64 with photoType as the side. The callback fills
        // only that side's fields, so a back scan leaves the name and ID number alone. Any
        // photoType other than FRONT takes the back branch.
        viewModel.idCardRecognition(photoType, CameraResult.base64) {
            if (photoType == FRONT) {
                iv_auth_front.setImageBitmap(CameraResult.bitmap)
                et_auth_name.setText(viewModel.userRealName.value)
                et_auth_id_no.setText(viewModel.cerNo.value)
                et_auth_address.setText(viewModel.idDetailAddress.value)
            } else {
                iv_auth_back.setImageBitmap(CameraResult.bitmap)
                tv_auth_start_time.text = viewModel.startTime.value
                tv_auth_end_time.text = viewModel.endTime.value
            }
        }
    }

    /**
     * 银行卡识别
     * */
    internal fun bankCardRecognition() {
        // On success, the returned cardUrl goes to BankCardUrlStore before the preview and text
        // fields are filled from the view model. On failure, only a toast is shown and earlier
        // values remain.
        viewModel.bankCardRecognition(CameraResult.base64, {
            BankCardUrlStore(this).invoke(it?.cardUrl)
            iv_auth_card.setImageBitmap(CameraResult.bitmap)
            et_auth_card_no.setText(viewModel.cardNo.value)
            et_auth_bank_name.setText(viewModel.bankName.value)
        }, {
            showToast("银行卡识别失败，请重新上传", CustomToast.ERROR)
        })
    }

    /**
     * 手持证件照上传
     * */
    internal fun handleHandPic() {
        // A blank returned URL counts as failure and leaves handUrl and the preview unchanged. The
        // licence upload below follows the same rule.
        imageViewModel.uploadImageV2("hand.jpg") {
            if (it.isBlank()) {
                showToast("上传失败，请重新上传", CustomToast.ERROR)
                return@uploadImageV2
            }
            viewModel.handUrl.value = it
            iv_auth_hand.setImageBitmap(CameraResult.bitmap)
        }
    }

    /**
     * 开户许可证照片上传
     * */
    internal fun handleLicensePic() {
        imageViewModel.uploadImageV2("license.jpg") {
            if (it.isBlank()) {
                showToast("上传失败，请重新上传", CustomToast.ERROR)
                return@uploadImageV2
            }
            viewModel.licenseUrl.value = it
            iv_auth_license.setImageBitmap(CameraResult.bitmap)
        }
    }

    /**
     * 身份证照片选择：相册 / 拍照识别
     * */
    private fun showAuthPicChooseDialog() {
        BottomDialog(this, R.layout.dialog_auth_tips).handle { dialog, v ->
            val local = v.findViewById<ImageView>(R.id.iv_sample_auth)
            val local2 = v.findViewById<ImageView>(R.id.iv_sample_bottom_auth)
            // The sample artwork follows photoType: FRONT shows the front samples, and any other
            // value shows the back samples.
            if (photoType == FRONT) {
                local.setImageResource(R.drawable.ic_idcard_front)
                local2.setImageResource(R.drawable.ic_sample_front)
            } else {
                local.setImageResource(R.drawable.ic_idcard_back)
                local2.setImageResource(R.drawable.ic_sample_back)
            }
            v.findViewById<Button>(R.id.btn_auth_album).click(IdCardAlbumClick(this, dialog))
            v.findViewById<Button>(R.id.btn_auth_camera).click(IdCardScanClick(this, dialog))
            v.findViewById<ImageView>(R.id.iv_auth_cancel).click(IdCardDialogCancelClick(dialog))
        }.show()
    }

    /**
     * 手持证件照选择
     * */
    private fun showHandDialog() {
        BottomDialog(this, R.layout.dialog_auth_tips).handle { dialog, v ->
            v.findViewById<ImageView>(R.id.iv_sample_auth).setImageResource(R.drawable.ic_idcard_front)
            v.findViewById<Button>(R.id.btn_auth_album).click(HandPhotoAlbumClick(this, dialog))
            v.findViewById<Button>(R.id.btn_auth_camera).click(HandPhotoCameraClick(this, dialog))
            v.findViewById<ImageView>(R.id.iv_auth_cancel).click(HandPhotoDialogCancelClick(dialog))
        }.show()
    }

    /**
     * 结算卡照片选择
     * */
    private fun showCardPicChooseDialog() {
        // The card chooser and the licence chooser share one layout and differ only in the title
        // and the click handlers.
        BottomDialog(this, R.layout.dialog_business_auth_tips).handle { dialog, v ->
            v.findViewById<TextView>(R.id.tv_dialog_business_auth).text = "结算卡示意图"
            v.findViewById<Button>(R.id.btn_auth_album).click(SettlementCardAlbumClick(this, dialog))
            v.findViewById<Button>(R.id.btn_auth_camera).click(SettlementCardCameraClick(this, dialog))
            v.findViewById<ImageView>(R.id.iv_business_auth_dismiss).click(SettlementCardDialogCancelClick(dialog))
        }.show()
    }

    /**
     * 开户许可证照片选择
     * */
    private fun showLicenseChooseDialog() {
        BottomDialog(this, R.layout.dialog_business_auth_tips).handle { dialog, v ->
            v.findViewById<TextView>(R.id.tv_dialog_business_auth).text = "开户许可证示意图"
            v.findViewById<Button>(R.id.btn_auth_album).click(AccountLicenseAlbumClick(this, dialog))
            v.findViewById<Button>(R.id.btn_auth_camera).click(AccountLicenseCameraClick(this, dialog))
            v.findViewById<ImageView>(R.id.iv_business_auth_dismiss).click(AccountLicenseDialogCancelClick(dialog))
        }.show()
    }

    /**
     * 拍照 / 识别完成后
     * */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Any result other than RESULT_OK is ignored. Request 1 reads the photo back through
        // imageUri, compresses it, and routes it by photoType. Request 2 always ends in ID-card
        // recognition. CODE_BANK_BRANCH stores the branch number and shows its name.
        if (resultCode != Activity.RESULT_OK) return
        when (requestCode) {
            //系统相机拍照
            1 -> {
                imageUri?.let {
                    uploadPictures(it) { afterPicture() }
                }
            }
            //身份证拍照识别
            2 -> {
                val bytes = data?.getByteArrayExtra("idcardimg_bitmap")
                // A missing or empty byte array only shows a toast. Otherwise the bytes are
                // compressed into CameraResult before recognition reads them.
                if (bytes == null || bytes.isEmpty()) {
                    showToast("上传失败，请重新拍照", CustomToast.ERROR)
                } else {
                    compression(bytes) { idCardRecognition() }
                }
            }
            CODE_CARD_PHOTOGRAPH -> bankCardRecognition()
            CODE_BANK_BRANCH -> {
                viewModel.bankNo.value = data?.getStringExtra("bankBranch")
                tv_auth_bank_branch.text = data?.getStringExtra("bankBranchName")
            }
        }
    }

    private fun afterPicture() {
        // An empty photoType matches no branch, so the picture is dropped.
        when (photoType) {
            FRONT, BACK -> idCardRecognition()
            HAND -> handleHandPic()
            CARD -> bankCardRecognition()
            LICENSE -> handleLicensePic()
        }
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
     * */
    internal fun pickDateDialog(tv: TextView, title: String) {
        // Builds a new year-month-day picker for the given label on every call. The listener
        // writes the selection into tv as yyyy-MM-dd. The picker is stored in pvCustomTime so the
        // custom cancel and confirm buttons can reach it.
        val builder =
            TimePickerBuilder(this, OnTimeSelectListener { date, _ ->
                tv.text = DateUtils.date2String(date, "yyyy-MM-dd")
            })
                .setLayoutRes(R.layout.pickerview_custom_time) {
                    it.findViewById<TextView>(R.id.tv_title).text = title
                    it.findViewById<TextView>(R.id.tv_bill_cancel).click(AuthDateDialogCancelClick(this))
                    it.findViewById<TextView>(R.id.tv_bill_confirm).click(AuthDateDialogConfirmClick(this))
                }
                .setType(booleanArrayOf(true, true, true, false, false, false))
        pvCustomTime = builder.setTextColorOut(takeColor(R.color.c999999))
            .setTextColorCenter(takeColor(R.color.c404040))
            .build()
        pvCustomTime?.show()
    }

    /**
     * 地址选择器
     * */
    private fun selectRegionDialog() {
        val selectAddressDialog = SelectAddressPop()
        selectAddressDialog.setAddressModel(RegionSelectModel())
        // The stored province, city and county are preselected only when all three are set. Town
        // selection is turned off.
        if (viewModel.province.value != null && viewModel.city.value != null && viewModel.county.value != null) {
            selectAddressDialog.setAddress(viewModel.province.value, viewModel.city.value, viewModel.county.value)
        }
        selectAddressDialog.setTown(false)
        selectAddressDialog.show(supportFragmentManager, "region")
        selectAddressDialog.setListener { province, city, county, town ->
            viewModel.province.value = province
            viewModel.city.value = city
            viewModel.county.value = county
            viewModel.town.value = town
            // Joins the province and city names with the county name when present. Example: names
            // "A", "B" and a null county give "AB".
            viewModel.idAddress.value = province?.name + city?.name + (county?.name ?: "")
            tv_auth_region.text = viewModel.idAddress.value
        }
    }
}

/** 压缩图片，结果放入 CameraResult 后回调（实名与企业认证共用） */
internal fun compression(bytes: ByteArray, onSuccess: () -> Unit) {
    // Compresses on the io scheduler and continues on the main thread. A non-empty result replaces
    // the bitmap, bytes and base64 in CameraResult before onSuccess runs, which is why callers
    // read the new picture from there. An empty or null result skips onSuccess without a message,
    // and an error only shows a toast.
    RxCompress.get().toBytes(bytes, 1024)
        .subscribeOn(Schedulers.io())
        .observeOn(AndroidSchedulers.mainThread())
        .subscribe({ compressBytes ->
            if (compressBytes != null && compressBytes.isNotEmpty()) {
                CameraResult.bitmap = BitmapUtil.bytes2Bimap(compressBytes)
                CameraResult.bytes = compressBytes
                CameraResult.base64 = RxCompress.byteToBase64(compressBytes)
                onSuccess()
            }
        }, {
            showToast("压缩图片失败")
        })
}

/**
 * 图片上传（实名与企业认证共用）
 * @param fileUrl 相册图片或拍照图片的uri
 * @param onSuccess 压缩完成回调
 * */
internal fun UenBaseActivity.uploadPictures(fileUrl: Uri, onSuccess: () -> Unit) {
    // Reads the whole stream into memory and passes it to compression; use closes the stream.
    // onSuccess runs later, after this function has returned. Any exception is only logged, and a
    // null resolver or stream does nothing, so in both cases onSuccess is never called.
    try {
        contentResolver?.openInputStream(fileUrl)?.use { compression(it.readBytes(), onSuccess) }
    } catch (e: Exception) {
        KLog.e(UenBaseActivity.TAG, e.message)
    }
}
