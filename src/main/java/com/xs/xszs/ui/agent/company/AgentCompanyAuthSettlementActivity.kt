/*
 * Lets a user review and edit the settlement bank account of a shop, then either submit it as a
 * public account for checking or continue to the rate step for a private one. initView reads the
 * intent extras, sets up the views for the account type, installs listeners and then loads saved
 * account data. Text edits, picker results and card recognition all write into cardModel's
 * LiveData fields, and refreshBtn reads those fields to enable the button. A card photo is read
 * from a content Uri, compressed into the shared CameraResult fields and then uploaded through
 * imageViewModel.
 */
package com.xs.xszs.ui.agent.company

import android.Manifest
import android.app.Activity
import android.content.Intent
import android.net.Uri
import android.text.Editable
import android.view.View
import android.widget.TextView

import androidx.lifecycle.ViewModelProvider

import com.htwt.xszs.R
import com.talnevel.camera.AuthCameraActivity
import com.talnevel.camera.CameraResult
import com.talnevel.utilslib.image.compress.RxCompress
import com.xs.template.base.UenBaseActivity
import com.xs.template.ext.drawable
import com.xs.template.ext.setDrawableTop
import com.xs.template.ext.takeColor
import com.xs.template.ext.hideKeyboard
import com.xs.template.ext.showImage
import com.xs.template.ext.isBlank
import com.xs.template.ext.click
import com.xs.template.ext.hide
import com.xs.template.ext.showToast
import com.xs.template.ext.takeTextWithOutSpace
import com.xs.template.utils.EditFormatUtil
import com.xs.template.utils.KLog
import com.xs.template.widget.CustomToast
import com.xs.widget.model.DataModel
import com.xs.xszs.base.UenLoadingActivity
import com.xs.xszs.bean.BankPubCardInfoRequest
import com.xs.xszs.bean.BankPubCheckRequest
import com.xs.xszs.bean.CommonTextWatcher
import com.xs.xszs.bean.RecognizePicRequest
import com.xs.xszs.bean.TerminalPageStartBind
import com.xs.xszs.ui.card.AddPubCardViewModel
import com.xs.xszs.ui.card.SelfSelectCityActivity
import com.xs.xszs.ui.common.ImageViewModel
import com.xs.xszs.util.BitmapUtil
import com.xs.xszs.widget.BottomDialog

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

import java.io.ByteArrayOutputStream
import java.io.IOException
import java.io.InputStream

import kotlinx.android.synthetic.main.activity_agent_company_settle.*

import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import org.jetbrains.anko.startActivity
import org.jetbrains.anko.startActivityForResult

import pub.devrel.easypermissions.AfterPermissionGranted
import pub.devrel.easypermissions.EasyPermissions

/**
 * Serves as the EasyPermissions callback target so camera and storage permission results reach
 * showPicChoose.
 */
class AgentCompanyAuthSettlementActivity : UenLoadingActivity(), EasyPermissions.PermissionCallbacks {
    private lateinit var viewModel: AgentRateViewModel
    private var shopId: String? = null
    private var shopName: String? = null
    private var property: String? = null
    /**
     * Holds "1" or "2" for the private variants and "3" for a public account; the views, the
     * button action and refreshBtn all branch on this value.
     */
    private var settleAccountType: String? = null
    private var authType: String? = null
    internal lateinit var imageViewModel: ImageViewModel
    internal lateinit var cardModel: AddPubCardViewModel
    override fun bindLayout() = R.layout.activity_agent_company_settle

    override fun initView() {
        setTitleText("结算账户信息")
        viewModel = ViewModelProvider.AndroidViewModelFactory(application).create(AgentRateViewModel::class.java)
        cardModel = ViewModelProvider.AndroidViewModelFactory(application).create(AddPubCardViewModel::class.java)
        imageViewModel = ViewModelProvider.AndroidViewModelFactory(application).create(ImageViewModel::class.java)

        EditFormatUtil.bankCardNumAddSpace(et_bank_no)
        shopId = intent?.getStringExtra("shopId")
        // A missing extra falls back to "1", so the screen then opens in the private, locked
        // layout.
        settleAccountType = intent?.getStringExtra("settleAccountType") ?: "1"
        property = intent?.getStringExtra("shopProperty")
        authType = intent?.getStringExtra("process_type")
        tv_settlement_account.setDrawableTop(drawable(R.drawable.company_2_bright))
        tv_settlement_account.setTextColor(takeColor(R.color.c404040))
        iv_right_2.setImageResource(R.drawable.company_right_bright)

        // Any value other than "1", "2" or "3" keeps the layout's default views.
        when (settleAccountType) {
            "1" -> {
                tv_settlement_name.text = "对私法人"
                commonSi()
            }
            "2" -> {
                tv_settlement_name.text = "对私非法人"
                commonSi()
            }
            "3" -> {
                tv_settlement_name.text = "对公账户"
                cb_gong.isChecked = true
                btn_next_settle.text = "申请对公校验"
                if (property.isNullOrBlank()) {
                    title_settle_agent.hide()
                }
                // The public-account button starts disabled; refreshBtn enables it only once the
                // required fields are filled.
                btn_next_settle.isEnabled = false
            }
        }
        // Listeners are installed before request(), so the setText calls in its callback also fire
        // the text watchers and push those values into cardModel.
        initListener()
        request()
    }

    private fun request() {
        // On success the saved account is shown on screen, and shopName is kept so the next
        // screens can be given it.
        viewModel.getAccountInfo(
            shopId.orEmpty(),
            settleAccountType.orEmpty(),
            {
                shopName = it.accountName
                et_account_name.setText(it.accountName)
                et_bank_no.setText(it.cardNo)
                tv_bank_name.text = it.bankName
                tv_bank_name_branch.text = it.bankBranchName
                // The LiveData copies are needed only for the public flow, because bank, branch,
                // codes and picture URL have no text watcher to fill them.
                if (settleAccountType == "3") {
                    cardModel.accountName.value = it.accountName
                    cardModel.cardNo.value = it.cardNo
                    cardModel.bankName.value = it.bankName
                    cardModel.parentBankNo.value = it.parentBankNo
                    cardModel.bankBranchName.value = it.bankBranchName
                    cardModel.bankBranchNo.value = it.bankBranchNo
                    cardModel.bankNo.value = it.bankNo
                    cardModel.cardUrl.value = it.cardUrl
                    if (!it.cardUrl.isNullOrEmpty()) {
                        addPubCardIv.showImage(it.cardUrl)
                    }
                    // Status "0" and "3" leave the form editable and re-evaluate the button, "1"
                    // locks every field while the card is being checked, and "2" locks the fields
                    // and removes the button. Any other value only resets the button label.
                    when (it.cardCheckStatus) {
                        "0" -> {
                            btn_next_settle.text = "申请对公校验"
                            refreshBtn()
                        }
                        "1" -> {
                            iv_right_camera.hide()
                            iv_right_arrow_1.hide()
                            iv_right_arrow_2.hide()
                            et_account_name.isEnabled = false
                            et_bank_no.isEnabled = false
                            rl_bank_name.isEnabled = false
                            rl_bank_name_branch.isEnabled = false
                            btn_next_settle.text = "卡校验中"
                            fl_picture_1.isEnabled = false
                            // When the form is locked and no card picture was saved, the picture
                            // area is hidden entirely.
                            if (it.cardUrl.isNullOrEmpty()) {
                                fl_picture_tv_1.hide()
                                fl_picture_tv_2.hide()
                                fl_picture_1.hide()
                            }
                        }
                        "2" -> {
                            iv_right_camera.hide()
                            iv_right_arrow_1.hide()
                            iv_right_arrow_2.hide()
                            et_account_name.isEnabled = false
                            et_bank_no.isEnabled = false
                            rl_bank_name.isEnabled = false
                            rl_bank_name_branch.isEnabled = false
                            btn_next_settle.hide()
                            fl_picture_1.isEnabled = false
                            if (it.cardUrl.isNullOrEmpty()) {
                                fl_picture_tv_1.hide()
                                fl_picture_tv_2.hide()
                                fl_picture_1.hide()
                            }
                        }
                        "3" -> {
                            btn_next_settle.text = "卡校验失败"
                            refreshBtn()
                        }
                        else -> {
                            btn_next_settle.text = "申请对公校验"
                        }
                    }
                }

                // The label follows bankAccountType only when the button is gone. "BC" shows the
                // public label and "BU" the private one; any other value keeps the label chosen in
                // initView.
                if (btn_next_settle.visibility == View.GONE) {
                    if ("BC" == it.bankAccountType) {
                        tv_settlement_name.text = "对公账户"
                    } else if ("BU" == it.bankAccountType) {
                        tv_settlement_name.text = "对私账户"
                    }
                }

            }, AgentCompanySettlementNoAccountInfo
        )
    }

    private fun initListener() {
        et_account_name.addTextChangedListener(object : CommonTextWatcher {
            override fun afterTextChanged(s: Editable?) {
                // Each keystroke updates the model and re-checks the button, so the button state
                // always follows what is on screen.
                cardModel.accountName.value = s.toString()
                refreshBtn()
            }
        })
        et_bank_no.addTextChangedListener(object : CommonTextWatcher {
            override fun afterTextChanged(s: Editable?) {
                // Display spacing is stripped before the number reaches the model, so for "6222
                // 0200" the model holds "62220200".
                cardModel.cardNo.value = et_bank_no.takeTextWithOutSpace()
                refreshBtn()
            }
        })

        iv_right_camera.click {
            it.hideKeyboard()
            // The photo comes back with RC_CARD_PHOTOGRAPH, and onActivityResult then runs card
            // recognition on it.
            startActivityForResult<AuthCameraActivity>(
                RC_CARD_PHOTOGRAPH,
                "left_msg" to "为提高识别率，仅支持横屏拍照",
                "right_msg" to "拍摄银行卡照片，尝试对齐边缘"
            )
        }
        rl_bank_name.click {
            it.hideKeyboard()
            startActivityForResult<SelfSelectCityActivity>(
                RC_BANK,
                "BANK_TYPE" to 0
            )
        }
        rl_bank_name_branch.click {
            it.hideKeyboard()
            // A branch is looked up within the chosen bank by its bankNo, so the picker is refused
            // until a bank name exists.
            if (cardModel.bankName.value.isBlank()) {
                "请先选择开户银行".showToast()
                return@click
            }
            startActivityForResult<SelfSelectCityActivity>(
                RC_BRANCH_BANK,
                "BANK_TYPE" to 1,
                "BANK_NO" to cardModel.bankNo.value.toString()
            )
        }
        btn_next_settle.click {
            // Public accounts are submitted for checking. The private types go on to
            // AgentCompanyRateAuthActivity and close this screen, and other values do nothing.
            when (settleAccountType) {
                "3" -> {
                    addBankPubCard()
                }
                "1", "2" -> {
                    startActivity<AgentCompanyRateAuthActivity>(
                        "shopId" to shopId,
                        "shopName" to shopName,
                        "from" to authType
                    )
                    finish()
                }
            }
        }
        fl_picture_1.click {
            showPicChoose()
        }
    }

    /**
     * After the user grants RC_CAMERA, EasyPermissions calls this method again, so the chooser
     * opens without a second tap.
     */
    @AfterPermissionGranted(RC_CAMERA)
    private fun showPicChoose() {
        // The dialog needs both camera and storage access. If either is missing, both are
        // requested together under RC_CAMERA.
        if (EasyPermissions.hasPermissions(
                this,
                Manifest.permission.CAMERA,
                Manifest.permission.WRITE_EXTERNAL_STORAGE
            )
        ) {
            BottomDialog(this, R.layout.dialog_choose_idphoto).handle { dialog, v ->
                (v.findViewById<View>(R.id.takePicture) as TextView).click(
                    AgentCompanySettlementAlbumPickClick(this@AgentCompanyAuthSettlementActivity, dialog)
                )
                (v.findViewById<View>(R.id.takePhoto) as TextView).click(
                    AgentCompanySettlementCameraPickClick(this@AgentCompanyAuthSettlementActivity, dialog)
                )
                (v.findViewById<View>(R.id.tvCancel) as TextView).click(
                    AgentCompanySettlementPhotoDialogCancelClick(dialog)
                )
            }.show()
        } else {
            EasyPermissions.requestPermissions(
                this,
                getString(R.string.rationale_camera_storage),
                RC_CAMERA,
                Manifest.permission.CAMERA,
                Manifest.permission.WRITE_EXTERNAL_STORAGE
            )
        }
    }

    /**
     * Copies the stream into memory in 1024-byte reads until read returns -1. For example, a
     * 2500-byte stream is read as 1024, 1024 and 452 bytes. The stream is not closed here.
     */
    @Throws(IOException::class)
    fun getBytes(inputStream: InputStream): ByteArray {
        val byteBuffer = ByteArrayOutputStream()
        val bytes = ByteArray(1024)
        var len = 0
        while (inputStream.read(bytes).also { len = it } != -1) {
            byteBuffer.write(bytes, 0, len)
        }
        return byteBuffer.toByteArray()
    }

    /**
     * When a result with request code 1 arrives, this Uri is read as the source of the photo to
     * upload. It is internal, so code outside this class can set it.
     */
    internal var imageUri: Uri? = null
    /**
     * Reads the whole image first, so closing the stream in finally cannot affect the compression
     * that runs later on the io scheduler. The 1024 argument is passed to RxCompress unchanged.
     */
    internal fun uploadPictures(uri: Uri, success: () -> Unit) {
        var inputStream: InputStream? = null
        try {
            inputStream = contentResolver?.openInputStream(uri)
            if (inputStream != null) {
                val fileBytes = getBytes(inputStream)
                RxCompress.get().toBytes(fileBytes, 1024)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe({
                        // success runs only for a non-empty result. A null or empty array ends
                        // silently, and an error shows a toast.
                        if (it != null && it.isNotEmpty()) {
                            KLog.d(UenBaseActivity.TAG, "compressBytes size = ${it.size}")//压缩了
                            // These CameraResult fields are shared state, and the upload in
                            // success reads them, so they must be set before success is called.
                            CameraResult.bitmap = BitmapUtil.bytes2Bimap(it)
                            CameraResult.bytes = it
                            CameraResult.base64 = RxCompress.byteToBase64(it)
                            success()
                        }
                    }, {
                        "压缩图片失败".showToast()
                    })
            }
        } catch (e: Exception) {
            // Exceptions from opening or reading the Uri are only logged, and success is not
            // called.
            KLog.e(UenBaseActivity.TAG, e.message)
        } finally {
            inputStream?.close()
        }
    }

    override fun onPermissionsDenied(requestCode: Int, perms: List<String>) {
        KLog.d("onPermissionsDenied")
    }

    override fun onPermissionsGranted(requestCode: Int, perms: List<String>) {
        KLog.d("onPermissionsGranted")
    }

    override fun onRequestPermissionsResult(
        requestCode: Int,
        permissions: Array<out String>,
        grantResults: IntArray
    ) {
        KLog.d("onRequestPermissionsResult")
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        // Forwarding the result to EasyPermissions is what triggers the callbacks and the
        // AfterPermissionGranted re-run of showPicChoose.
        EasyPermissions.onRequestPermissionsResult(requestCode, permissions, grantResults, this)
    }

    /**
     * Request codes that tell the picker, photo and permission results apart in onActivityResult
     * and the permission callbacks.
     */
    companion object {
        const val RC_CAMERA = 1002
        const val RC_BANK = 256
        const val RC_BRANCH_BANK = 257
        const val RC_CARD_PHOTOGRAPH = 310
    }

    /**
     * Closes this screen whenever a TerminalPageStartBind event is delivered on the main thread.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun bindFromPubCard(dd: TerminalPageStartBind) {
        finish()
    }

    /**
     * 提交对公银行卡信息，成功后进入对公校验页面
     * */
    private fun addBankPubCard() {
        // The request is built from a snapshot of the model taken when the button is tapped, with
        // the account type fixed to "BC".
        val accountName = cardModel.accountName.value
        val bankBranchName = cardModel.bankBranchName.value
        val bankBranchNo = cardModel.bankBranchNo.value
        val bankName = cardModel.bankName.value
        val bankNo = cardModel.bankNo.value
        val parentBankNo = cardModel.parentBankNo.value
        val cardNo = cardModel.cardNo.value
        val cardUrl = cardModel.cardUrl.value
        cardModel.addBankPubCard(
            BankPubCardInfoRequest(
                shopId,
                accountName,
                "BC",
                bankBranchName,
                bankBranchNo,
                bankName,
                bankNo,
                cardNo,
                parentBankNo,
                cardUrl
            )
        ) {
            // shopProperty is read again from the same intent extra that property came from. The
            // check request is rebuilt from the model's current values with "0.01" as its last
            // argument, and the picture URL is not included.
            val shopProperty = intent?.getStringExtra("shopProperty")
            startActivity<PubCardVerifyActivity>(
                "info" to BankPubCheckRequest(
                    shopId,
                    cardModel.accountName.value,
                    "BC",
                    cardModel.bankBranchName.value,
                    cardModel.bankBranchNo.value,
                    cardModel.bankName.value,
                    cardModel.bankNo.value,
                    cardModel.cardNo.value,
                    cardModel.parentBankNo.value,
                    "0.01"
                ),
                "shopProperty" to shopProperty,
                "shopName" to shopName,
                "from" to authType
            )
        }
    }

    /**
     * Private accounts are shown read-only. The bank fields are locked, the branch row is hidden,
     * and without a shop property the title and button are hidden too.
     */
    private fun commonSi() {
        cb_si.isChecked = true
        iv_right_camera.hide()
        iv_right_arrow_1.hide()
        iv_right_arrow_2.hide()
        et_account_name.isEnabled = false
        et_bank_no.isEnabled = false
        rl_bank_name.isEnabled = false
        rl_bank_name_branch.hide()
        if (property.isNullOrBlank()) {
            title_settle_agent.hide()
            btn_next_settle.hide()
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Canceled or failed results are ignored, so a dismissed picker leaves the model
        // unchanged.
        if (resultCode == Activity.RESULT_OK) {
            when (requestCode) {
                // If imageUri is null there is nothing to read, so the user is asked to take the
                // photo again.
                1 -> {
                    if (imageUri != null) {
                        uploadPictures(imageUri!!) {
                            imageViewModel.uploadImageV2(
                                "pubAccount.jpg",
                                AgentCompanySettlementCameraPhotoUploaded(this@AgentCompanyAuthSettlementActivity)
                            )
                        }
                    } else {
                        "上传失败，请重新拍照".showToast(CustomToast.ERROR)
                    }
                }
                RC_CARD_PHOTOGRAPH -> {
                    // Sends CameraResult.base64 as it stands when the result arrives. In this
                    // class only uploadPictures writes that field.
                    cardModel.bankCardRecognition(
                        RecognizePicRequest(
                            "1",
                            CameraResult.base64,
                            shopId
                        )
                    ) {
                        // Recognition fills only the card number and bank. The branch is left as
                        // it was, and refreshBtn is triggered only through the et_bank_no watcher.
                        cardModel.cardNo.value = it?.cardNo
                        cardModel.bankName.value = it?.bankName
                        cardModel.parentBankNo.value = it?.parentBankNo
                        cardModel.bankNo.value = it?.bankNo
                        et_bank_no.setText(it?.cardNo)
                        tv_bank_name.text = it?.bankName
                    }
                }
                RC_BANK -> {
                    val model = data?.getSerializableExtra("model") as DataModel?
                    if (model != null) {
                        // A branch belongs to a bank, so picking a different bank name clears the
                        // branch fields. For example, changing bank A to bank B empties the
                        // branch, while picking A again keeps it.
                        if (cardModel.bankName.value != model.bankName) {
                            cardModel.bankBranchName.value = ""
                            cardModel.bankBranchNo.value = ""
                            tv_bank_name_branch.text = ""
                        }
                        cardModel.parentBankNo.value = model.parentBankNo
                        cardModel.bankName.value = model.bankName
                        cardModel.bankNo.value = model.bankNo
                        cardModel.bankCode.value = model.bankCode
                        tv_bank_name.text = model.bankName
                        refreshBtn()
                    }
                }
                RC_BRANCH_BANK -> {
                    val model = data?.getSerializableExtra("model") as DataModel?
                    if (model != null) {
                        // The branch picker returns its branch in the model's bankName and bankNo
                        // fields, which are stored here as the branch name and branch number.
                        cardModel.parentBankNo.value = model.parentBankNo
                        cardModel.bankBranchName.value = model.bankName
                        cardModel.bankBranchNo.value = model.bankNo
                        tv_bank_name_branch.text = model.bankName
                        refreshBtn()
                    }
                }
            }
        }
    }

    /**
     * Acts only for public accounts and leaves the private buttons untouched. The button is
     * enabled when name, card number, bank and branch are all filled, and the picture URL is also
     * required only while the picture area is visible. For example, with all four filled, a
     * visible picture area and no URL, the button stays disabled.
     */
    internal fun refreshBtn() {
        if (settleAccountType == "3") {
            btn_next_settle.isEnabled =
                !cardModel.accountName.value.isNullOrBlank()
                        && !cardModel.cardNo.value.isNullOrBlank()
                        && !cardModel.bankName.value.isNullOrBlank()
                        && !cardModel.bankBranchName.value.isNullOrBlank()
                        && (if (fl_picture_1.visibility != View.VISIBLE) true else !cardModel.cardUrl.value.isNullOrBlank())
        }
    }

}
