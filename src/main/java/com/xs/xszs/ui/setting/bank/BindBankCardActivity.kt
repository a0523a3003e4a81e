/*
 * Collects a debit card number, bank, branch and reserved phone number, and hands them to
 * BankCardViewModel, which keeps the form as LiveData and decides when the bind button is enabled.
 * A card can be typed and looked up with getCardInfo, or recognised from a picture. For a picture,
 * showPicChoose checks permissions and opens a chooser dialog, and onActivityResult takes the
 * returned Uri. uploadPictures then compresses the image into CameraResult, and
 * bankCardRecognition sends it and fills the fields. The branch comes back from
 * ChooseBankBranchActivity, and the card field switches between two text watchers so that filling
 * it from code does not reset the form.
 */
package com.xs.xszs.ui.setting.bank

import android.Manifest
import android.annotation.SuppressLint
import android.content.Intent
import android.net.Uri
import android.os.StrictMode
import android.text.Editable
import android.widget.TextView
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModelProvider
import com.htwt.xszs.R
import com.talnevel.camera.CameraResult
import com.talnevel.utilslib.image.compress.RxCompress
import com.xs.template.base.UenBaseActivity
import com.xs.template.ext.click
import com.xs.template.ext.injectViewModel
import com.xs.template.ext.isBlank
import com.xs.template.ext.showToast
import com.xs.template.ext.takeTextWithOutSpace
import com.xs.template.utils.EditFormatUtil
import com.xs.template.utils.KLog
import com.xs.template.utils.lifecycle.VMScope
import com.xs.template.widget.CustomToast
import com.xs.xszs.bean.CommonTextWatcher
import com.xs.xszs.bean.RecognizePicRequest
import com.xs.xszs.ui.common.ChooseBankBranchActivity
import com.xs.xszs.util.BitmapUtil
import com.xs.xszs.widget.BottomDialog
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import java.io.ByteArrayOutputStream
import java.io.IOException
import java.io.InputStream
import kotlinx.android.synthetic.main.activity_add_bank_card.*
import org.jetbrains.anko.startActivityForResult
import pub.devrel.easypermissions.AfterPermissionGranted
import pub.devrel.easypermissions.EasyPermissions

class BindBankCardActivity : UenBaseActivity(), EasyPermissions.PermissionCallbacks {


    @VMScope(scopeName = "bindCard")
    private lateinit var viewModel: BankCardViewModel

    companion object {
        const val RC_CAMERA = 1001
        /**
         * Checked in onActivityResult next to the literal codes 1 (camera) and 0 (gallery), so it
         * must stay different from both.
         */
        const val RC_BRANCH_BANK = 100
    }

    override fun bindLayout(): Int = R.layout.activity_add_bank_card

    @SuppressLint("SetTextI18n")
    override fun initView() {
        injectViewModel()
        // Every later use of viewModel in this screen reads the instance assigned here.
        viewModel = ViewModelProvider.AndroidViewModelFactory(application).create(BankCardViewModel::class.java)

        initPhotoError()
        setTitleText("绑定借记卡")

        iv_bank_camera click {
            showPicChoose()
        }

        EditFormatUtil.bankCardNumAddSpace(et_bank_no_add_bank)
        // cardNoTextWatcher is the default watcher, so every edit the user makes clears the view
        // model through clear() and empties the phone field.
        et_bank_no_add_bank.addTextChangedListener(cardNoTextWatcher)

        //输入卡号后点击识别卡号及银行
        tv_bank_name_add_bank click {
            getCardInfo()
        }

        EditFormatUtil.phoneNumAddSpace(et_phone_add_bank)
        et_phone_add_bank.addTextChangedListener(object : CommonTextWatcher {
            override fun afterTextChanged(s: Editable?) {
                // Stores the phone number without spaces, then checks again whether the bind
                // button can be enabled.
                viewModel.reservedMobile.value = et_phone_add_bank.takeTextWithOutSpace()
                viewModel.btnEnableNotify()
            }
        })
        tv_bank_branch_name_add_bank click {
            // The branch list depends on the parent bank, so the picker only opens once a bank
            // name is set, and it is given parentBankNo.
            if (viewModel.bankName.value.isBlank()) {
                showToast("请先选择所属银行")
            } else {
                startActivityForResult<ChooseBankBranchActivity>(
                    RC_BRANCH_BANK,
                    "parentBankNo" to viewModel.parentBankNo.value
                )
            }
        }
        btn_bind_card click {
            viewModel.bindBankCardInfo(BindCardAction(this@BindBankCardActivity))
        }

        viewModel.btnEnable.observe(this, {
            btn_bind_card.isEnabled = it
        })

        //绑定VM和布局中的数据
        viewModel.bankName.observe(this, {
            tv_bank_name_add_bank.setText(it)
        })

        viewModel.bankBranchName.observe(this, {
            tv_bank_branch_name_add_bank.setText(it)
        })

    }

    var imageUri: Uri? = null

    /**
     * 卡识别接口
     */
    private fun bankCardRecognition() {
        // Sends type "1" and the base64 image that uploadPictures stored in CameraResult; the
        // callback gets the result, which may be null, in which case the fields are set to empty
        // text.
        viewModel.bankCardRecognition(RecognizePicRequest("1", CameraResult.base64)) {
            // Swaps in cardNoTextWatcher2 while the field is filled from code, so
            // viewModel.clear() and the phone reset of the default watcher do not run for this
            // fill.
            et_bank_no_add_bank.removeTextChangedListener(cardNoTextWatcher)
            et_bank_no_add_bank.addTextChangedListener(cardNoTextWatcher2)
            et_bank_no_add_bank.setText(it?.cardNo ?: "")
            tv_bank_name_add_bank.setText(it?.bankName ?: "")
            // Cleared here because the watcher that normally clears the phone field is detached at
            // this point.
            et_phone_add_bank.setText("")
            et_bank_no_add_bank.removeTextChangedListener(cardNoTextWatcher2)
            // Puts the default watcher back so that typing by the user resets the form again.
            et_bank_no_add_bank.addTextChangedListener(cardNoTextWatcher)
        }
    }

    private fun getCardInfo() {
        //卡号长度小于15
        if (!viewModel.cardNo.value.isNullOrBlank() && viewModel.cardNo.value?.length ?: 0 < 15) {
            showToast("请输入正确的银行卡号")
            return
        }
        et_bank_no_add_bank.clearFocus()
        viewModel.btnEnableNotify()
        viewModel.getCardInfo()
    }

    private val cardNoTextWatcher2: CommonTextWatcher = object : CommonTextWatcher {
        override fun afterTextChanged(s: Editable?) {
            // The length counts the formatting spaces in the text, so a number shown as "6222 0212
            // 3456" (14 characters) is not stored, while 16 characters or more are.
            if (!s.isNullOrBlank() && s.toString().length >= 16) {
                viewModel.cardNo.value = et_bank_no_add_bank.takeTextWithOutSpace()
            }
            KLog.d("afterTextChanged2")
        }
    }

    private val cardNoTextWatcher: CommonTextWatcher = object : CommonTextWatcher {
        override fun afterTextChanged(s: Editable?) {
            viewModel.cardNo.value = et_bank_no_add_bank.takeTextWithOutSpace()
            KLog.d("afterTextChanged")
            viewModel.clear()
            et_phone_add_bank.setText("")
        }
    }

    @Suppress("DEPRECATED_IDENTITY_EQUALS")
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Only RESULT_OK is handled; cancelled or failed pickers are ignored.
        when (resultCode) {
            RESULT_OK -> when (requestCode) {
                1 -> { // 拍照返回
                    // The camera result carries no data here, so the image is read from imageUri;
                    // if imageUri is null, an error toast asks the user to take the photo again.
                    imageUri?.let {
                        uploadPictures(it) {
                            bankCardRecognition()
                        }
                    } ?: showToast("上传失败，请重新拍照", CustomToast.ERROR)
                }
                0 -> { // 从相册中选中一张图  返回
                    data?.data?.let {
                        uploadPictures(it) {
                            bankCardRecognition()
                        }
                    }
                }

                RC_BRANCH_BANK -> { // 选择开户行
                    // bankBranch is written through a cast, which throws ClassCastException if the
                    // view model's object is not a MutableLiveData.
                    viewModel.bankBranchName.value = data?.getStringExtra("bankBranchName")
                    (viewModel.bankBranch as MutableLiveData).value = data?.getStringExtra("bankBranch")
                    viewModel.btnEnableNotify()
                }

                else -> {
                }
            }
        }
    }

    @AfterPermissionGranted(RC_CAMERA)
    private fun showPicChoose() {
        // Both camera and storage access are needed; if either is missing, they are requested with
        // RC_CAMERA, and this method runs again after they are granted.
        if (EasyPermissions.hasPermissions(
                this,
                Manifest.permission.CAMERA,
                Manifest.permission.WRITE_EXTERNAL_STORAGE
            )
        ) {

            BottomDialog(
                this,
                R.layout.dialog_choose_idphoto
            ).handle { dialog, view ->

                val takePicture = view.findViewById<TextView>(R.id.takePicture)
                val takePhoto = view.findViewById<TextView>(R.id.takePhoto)
                val tvCancel = view.findViewById<TextView>(R.id.tvCancel)

                takePicture click TakePictureAction(this, dialog)
                takePhoto click TakePhotoAction(this, dialog)
                tvCancel click CancelAction(dialog)

            }.apply {
                // The dialog can only be closed through its own buttons, not by tapping outside
                // it.
                setCanceledOnTouchOutside(false)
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
     * 把拍照返回的图片转换成byte[]，并生成bitmap
     */
    @SuppressLint("CheckResult")
    internal fun uploadPictures(
        uri: Uri,
        onSuccess: () -> Unit
    ) {
        // Reads the whole image into memory before compressing it; if opening or reading fails,
        // the error is only logged and no toast is shown.
        var inputStream: InputStream? = null
        try {
            inputStream = contentResolver?.openInputStream(uri)
            if (inputStream != null) {
                val originBytes = getBytes(inputStream)
                // Compression runs on the IO scheduler and delivers on the main thread; it works
                // on the byte array, so closing the stream in finally does not affect it.
                RxCompress.get().toBytes(originBytes, 1024)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe({
                        // An empty or null result does nothing at all, so neither onSuccess nor a
                        // toast is triggered.
                        if (it != null && it.isNotEmpty()) {
                            KLog.d(TAG, "compressBytes size = ${it.size}")
                            CameraResult.bitmap = BitmapUtil.bytes2Bimap(it)
                            CameraResult.bytes = it
                            // All three CameraResult fields are set before onSuccess, because
                            // bankCardRecognition reads base64 from there.
                            CameraResult.base64 = RxCompress.byteToBase64(it)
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

    @Throws(IOException::class)
    fun getBytes(inputStream: InputStream): ByteArray {
        val byteArrayOutputStream = ByteArrayOutputStream()
        val buffer = ByteArray(1024)
        while (true) {
            val len: Int = inputStream.read(buffer)
            if (len == -1) {
                break
            }
            byteArrayOutputStream.write(buffer, 0, len)
        }
        return byteArrayOutputStream.toByteArray()
    }

    private fun initPhotoError() {
        val builder = StrictMode.VmPolicy.Builder()
        StrictMode.setVmPolicy(builder.build())
        builder.detectFileUriExposure()
    }

    /**
     * Denial is only logged, so the chooser simply does not open.
     */
    override fun onPermissionsDenied(requestCode: Int, perms: List<String>) {
        KLog.d("onPermissionsDenied")
    }

    override fun onPermissionsGranted(requestCode: Int, perms: List<String>) {
        KLog.d("onPermissionsGranted")
    }

    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<out String>, grantResults: IntArray) {
        KLog.d("onRequestPermissionsResult")
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        // Forwarding to EasyPermissions lets it call the callbacks above and rerun showPicChoose
        // through the RC_CAMERA annotation.
        EasyPermissions.onRequestPermissionsResult(requestCode, permissions, grantResults, this)
    }

}
