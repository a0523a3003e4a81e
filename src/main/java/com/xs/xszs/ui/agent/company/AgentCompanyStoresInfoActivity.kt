/*
 * Collects five store photos for a merchant application (shop front, cashier desk, two interior
 * shots and a hand-held ID card) and submits their uploaded URLs. initView reads the intent
 * extras, and initDataData fills the slots from the server or from a local cache. Each pick then
 * runs showPicDialog, onActivityResult, uploadPictures and uploadImage in turn; uploadImage stores
 * the returned URL in authViewModel and re-checks the submit button. The field typePicture ties a
 * dialog, its activity result and the upload callback to one slot. When picCheckStatus is blank or
 * "3", the URLs are read from and written back to the cache entry "buss_photos_<shopId>", so a
 * half-finished set comes back next time.
 */
package com.xs.xszs.ui.agent.company

import android.Manifest
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.os.StrictMode
import android.view.View
import android.widget.Button
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.cardview.widget.CardView
import androidx.lifecycle.ViewModelProvider
import com.htwt.xszs.R
import com.kproduce.roundcorners.RoundButton
import com.kproduce.roundcorners.RoundImageView
import com.talnevel.camera.CameraResult
import com.talnevel.utilslib.image.compress.RxCompress
import com.xs.template.ext.click
import com.xs.template.ext.hide
import com.xs.template.ext.show
import com.xs.template.ext.showImage
import com.xs.template.ext.showToast
import com.xs.template.utils.KLog
import com.xs.template.utils.SpHelper
import com.xs.template.widget.CustomToast
import com.xs.xszs.base.DataCacheManager
import com.xs.xszs.base.UenLoadingActivity
import com.xs.xszs.bean.CompanyStoresRequest
import com.xs.xszs.bean.SmallVGetBean
import com.xs.xszs.bean.SmallVRequest
import com.xs.xszs.ui.agent.small.AgentSmallAuthViewModel
import com.xs.xszs.ui.common.ImageViewModel
import com.xs.xszs.util.BitmapUtil
import com.xs.xszs.widget.BottomDialog
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import java.io.ByteArrayOutputStream
import java.io.IOException
import java.io.InputStream
import org.jetbrains.anko.startActivity
import pub.devrel.easypermissions.AfterPermissionGranted
import pub.devrel.easypermissions.AppSettingsDialog
import pub.devrel.easypermissions.EasyPermissions

/*
 * 多合一商户入驻：门店照片
 */
class AgentCompanyStoresInfoActivity : UenLoadingActivity(),
    EasyPermissions.PermissionCallbacks {

    /**
     * Slot identifiers stored in typePicture. Each one selects a thumbnail, its container
     * FrameLayout, its re-upload label and one authViewModel URL field. The two interior slots,
     * 1031 and 1032, share one sample image in the dialog.
     */
    companion object {
        const val TYPE_PICTURE_1 = "101"
        const val TYPE_PICTURE_2 = "102"
        const val TYPE_PICTURE_31 = "1031"
        const val TYPE_PICTURE_32 = "1032"
        const val TYPE_PICTURE_4 = "104"
    }

    internal var authType: String? = null
    internal var shopId: String? = null
    internal var shopName: String? = null
    internal var shopProperty: String? = null
    internal var settleAccountType: String? = null
    /**
     * Selects where photos come from: blank or "3" means the local cache is read in initDataData
     * and written in onDestroy; any other value means the server result is used and nothing is
     * cached.
     */
    internal var picCheckStatus: String? = null
    private lateinit var authViewModel: AgentCompanyAuthViewModel
    private lateinit var imageViewModel: ImageViewModel
    private lateinit var smallAuthViewModel: AgentSmallAuthViewModel

    /**
     * Size of the tapped slot's FrameLayout, captured in onActivityResult and used by uploadImage
     * to scale the preview bitmap. It stays 0 if the view is missing.
     */
    private var imgHeight = 0
    private var imgWidth = 0
    /**
     * The slot currently being filled. It is set by each tap before the dialog opens and read
     * again when the upload callback fires, so it must still name the same slot at that point.
     */
    private var typePicture: String? = null
    internal var imageUri: Uri? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        isCancelable = false
    }

    override fun bindLayout(): Int = R.layout.activity_agent_company_stores_info

    override fun initView() {
        hideTitle()
        // The skip link appears only when the stored switch "merBusPicSwitch" is "1" and the
        // caller passed KEY_FOR_SMALL_JINJIAN. It jumps to the rate step, returns RESULT_OK and
        // finishes.
        if ("1" == SpHelper.getString("merBusPicSwitch", "")) {
            if (intent.getBooleanExtra("KEY_FOR_SMALL_JINJIAN", false)) {
                findViewById<TextView>(R.id.tv_center_right_skip).show()
                findViewById<TextView>(R.id.tv_center_right_skip).click {
                    // shopId, shopName and authType are assigned further down in initView, but
                    // this lambda reads them only when tapped, so they hold the intent values by
                    // then.
                    startActivity<AgentCompanyRateAuthActivity>(
                            "shopId" to shopId,
                            "shopName" to shopName,
                            "from" to authType
                    )
                    setResult(RESULT_OK)
                    finish()
                }
            }
        }
        findViewById<ImageView>(R.id.iv_left_common_titlee).click {
            finish()
        }
        initPhotoError()
        smallAuthViewModel = ViewModelProvider.AndroidViewModelFactory(application)
                .create(AgentSmallAuthViewModel::class.java)
        authViewModel = ViewModelProvider.AndroidViewModelFactory(application).create(AgentCompanyAuthViewModel::class.java)
        imageViewModel = ViewModelProvider.AndroidViewModelFactory(application).create(ImageViewModel::class.java)
        authType = intent?.getStringExtra("process_type")
        shopId = intent?.getStringExtra("shopId")
        shopName = intent?.getStringExtra("shopName")
        shopProperty = intent?.getStringExtra("shopProperty")
        settleAccountType = intent?.getStringExtra("settleAccountType")
        picCheckStatus = intent?.getStringExtra("picCheckStatus")
        // Any other process_type keeps the layout's default button text and visible sections.
        when (authType) {
            "company_single" -> {
                findViewById<RoundButton>(R.id.btn_next_step).text = "提交"
            }
            "individual_single" -> {
                findViewById<RoundButton>(R.id.btn_next_step).text = "提交"
            }
            "small_v_single" -> {
                findViewById<View>(R.id.title_settle_agent).hide()
                findViewById<RoundButton>(R.id.btn_next_step).text = "提交"
            }
            "small_v" -> {
                // In the non-single small_v flow the settlement section is hidden and the button
                // leads on to a further step instead of submitting.
                findViewById<TextView>(R.id.tv_settlement_account).hide()
                findViewById<LinearLayout>(R.id.ll_right_2).hide()
                findViewById<RoundButton>(R.id.btn_next_step).text = "下一步"
            }
        }
        initDataData()
        initListener()
    }

    private fun initDataData() {
        val data = SmallVGetBean(shopProperty, shopId)
        // The server result is ignored when picCheckStatus is blank or "3". In that case only the
        // cached copy is shown, and nothing is shown if there is no cache. The button state is
        // recomputed either way.
        smallAuthViewModel.smallVGetData(data) { result ->
            if (picCheckStatus.isNullOrBlank() || picCheckStatus == "3") {
                DataCacheManager.get<SmallVRequest>("buss_photos_$shopId")?.let {
                    updateData(it)
                }
            } else {
                updateData(result)
            }
            refreshBtn()
        }
    }

    /**
     * Only non-blank URLs overwrite the ViewModel fields and reveal their re-upload label, so a
     * blank field never clears a photo already set. Every thumbnail, however, is passed to
     * showImage, including null ones.
     */
    private fun updateData(result: SmallVRequest?) {
        if (!result?.shopHeaderPicUrl.isNullOrBlank()) {
            findViewById<TextView>(R.id.tv_retransmission_1).show()
            authViewModel.shopHeaderPicUrl.value = result?.shopHeaderPicUrl
        }
        if (!result?.cashierDeskPicUrl.isNullOrBlank()) {
            findViewById<TextView>(R.id.tv_retransmission_2).show()
            authViewModel.cashierDeskPicUrl.value = result?.cashierDeskPicUrl
        }
        if (!result?.businessPremisesPicUrl1.isNullOrBlank()) {
            findViewById<TextView>(R.id.tv_retransmission_31).show()
            authViewModel.businessPremisesPicUrl1.value = result?.businessPremisesPicUrl1
        }
        if (!result?.businessPremisesPicUrl2.isNullOrBlank()) {
            findViewById<TextView>(R.id.tv_retransmission_32).show()
            authViewModel.businessPremisesPicUrl2.value = result?.businessPremisesPicUrl2
        }
        if (!result?.handheldIDCardPicUrl.isNullOrBlank()) {
            findViewById<TextView>(R.id.tv_retransmission_4).show()
            authViewModel.handheldIDCardPicUrl.value = result?.handheldIDCardPicUrl
        }
        findViewById<RoundImageView>(R.id.iv_store_pic_1)
            .showImage(result?.shopHeaderPicUrl)

        findViewById<RoundImageView>(R.id.iv_store_pic_2)
            .showImage(result?.cashierDeskPicUrl)

        findViewById<RoundImageView>(R.id.iv_store_pic_31)
            .showImage(result?.businessPremisesPicUrl1)

        findViewById<RoundImageView>(R.id.iv_store_pic_32)
            .showImage(result?.businessPremisesPicUrl2)

        findViewById<RoundImageView>(R.id.iv_store_pic_4)
            .showImage(result?.handheldIDCardPicUrl)
    }

    /**
     * Submission is enabled only when all five URLs are non-blank. For example, four uploads plus
     * a blank ID-card URL leave the button disabled.
     */
    private fun refreshBtn() {
        findViewById<RoundButton>(R.id.btn_next_step).isEnabled =
            !authViewModel.shopHeaderPicUrl.value.isNullOrBlank() && !authViewModel.cashierDeskPicUrl.value.isNullOrBlank()
                    && !authViewModel.businessPremisesPicUrl1.value.isNullOrBlank() && !authViewModel.businessPremisesPicUrl2.value.isNullOrBlank()
                    && !authViewModel.handheldIDCardPicUrl.value.isNullOrBlank()
    }

    /**
     * The thumbnail card and its re-upload label each open the same dialog for their slot.
     */
    private fun initListener() {
        findViewById<TextView>(R.id.tv_retransmission_1).click {
            typePicture = TYPE_PICTURE_1
            showPicDialog()
        }
        findViewById<CardView>(R.id.cv_store_pic_1).click {
            typePicture = TYPE_PICTURE_1
            showPicDialog()
        }
        findViewById<TextView>(R.id.tv_retransmission_2).click {
            typePicture = TYPE_PICTURE_2
            showPicDialog()
        }
        findViewById<CardView>(R.id.cv_store_pic_2).click {
            typePicture = TYPE_PICTURE_2
            showPicDialog()
        }
        findViewById<TextView>(R.id.tv_retransmission_31).click {
            typePicture = TYPE_PICTURE_31
            showPicDialog()
        }
        findViewById<CardView>(R.id.cv_store_pic_31).click {
            typePicture = TYPE_PICTURE_31
            showPicDialog()
        }
        findViewById<TextView>(R.id.tv_retransmission_32).click {
            typePicture = TYPE_PICTURE_32
            showPicDialog()
        }
        findViewById<CardView>(R.id.cv_store_pic_32).click {
            typePicture = TYPE_PICTURE_32
            showPicDialog()
        }
        findViewById<TextView>(R.id.tv_retransmission_4).click {
            typePicture = TYPE_PICTURE_4
            showPicDialog()
        }
        findViewById<CardView>(R.id.cv_store_pic_4).click {
            typePicture = TYPE_PICTURE_4
            showPicDialog()
        }
        findViewById<RoundButton>(R.id.btn_next_step).click {
            // Sends the ViewModel's current URLs, not the thumbnails. The button and an
            // AgentCompanyStoresOpenNextStep bound to this activity are handed on to
            // companyStoresSubmit as well.
            val data = CompanyStoresRequest()
            data.shopId = shopId
            data.shopProperty = shopProperty
            data.shopHeaderPicUrl = authViewModel.shopHeaderPicUrl.value
            data.cashierDeskPicUrl = authViewModel.cashierDeskPicUrl.value
            data.businessPremisesPicUrl2 = authViewModel.businessPremisesPicUrl2.value
            data.businessPremisesPicUrl1 = authViewModel.businessPremisesPicUrl1.value
            data.handheldIDCardPicUrl = authViewModel.handheldIDCardPicUrl.value
            authViewModel.companyStoresSubmit(
                data,
                findViewById<RoundButton>(R.id.btn_next_step),
                AgentCompanyStoresOpenNextStep(this)
            )
        }
    }

    /**
     * 上传图片
     */
    internal fun uploadImage() {
        // The callback value is taken as the uploaded URL. A null or blank value returns early,
        // leaving the slot, its thumbnail and the button unchanged.
        imageViewModel.uploadImageV2 {
            if (it.isNullOrBlank()) return@uploadImageV2
            val resultBitmap =
                if ((CameraResult.bitmap?.width ?: 0) < (CameraResult.bitmap?.height ?: 0)) {
                    BitmapUtil.zoomImage(
                        BitmapUtil.rotate(CameraResult.bitmap, -90),
                        imgWidth,
                        imgHeight
                    )
                } else {
                    BitmapUtil.zoomImage(CameraResult.bitmap, imgWidth, imgHeight)
                }

            when (typePicture) {
                TYPE_PICTURE_1 -> {
                    authViewModel.shopHeaderPicUrl.value = it
                    findViewById<TextView>(R.id.tv_retransmission_1).show()
                    findViewById<RoundImageView>(R.id.iv_store_pic_1).setImageBitmap(resultBitmap)
                }
                TYPE_PICTURE_2 -> {
                    authViewModel.cashierDeskPicUrl.value = it
                    findViewById<TextView>(R.id.tv_retransmission_2).show()
                    findViewById<RoundImageView>(R.id.iv_store_pic_2).setImageBitmap(resultBitmap)
                }
                TYPE_PICTURE_31 -> {
                    authViewModel.businessPremisesPicUrl1.value = it
                    findViewById<TextView>(R.id.tv_retransmission_31).show()
                    findViewById<RoundImageView>(R.id.iv_store_pic_31).setImageBitmap(resultBitmap)
                }
                TYPE_PICTURE_32 -> {
                    authViewModel.businessPremisesPicUrl2.value = it
                    findViewById<TextView>(R.id.tv_retransmission_32).show()
                    findViewById<RoundImageView>(R.id.iv_store_pic_32).setImageBitmap(resultBitmap)
                }
                TYPE_PICTURE_4 -> {
                    authViewModel.handheldIDCardPicUrl.value = it
                    findViewById<TextView>(R.id.tv_retransmission_4).show()
                    findViewById<RoundImageView>(R.id.iv_store_pic_4).setImageBitmap(resultBitmap)
                }
            }
            // Runs after each successful upload, so the button turns on as soon as the fifth URL
            // arrives.
            refreshBtn()
        }
    }

    /**
     * EasyPermissions calls this method again after request 1111 is granted, so the dialog opens
     * without a second tap.
     */
    @AfterPermissionGranted(1111)
    private fun showPicDialog() {
        val perms = arrayOf(
            Manifest.permission.CAMERA,
            Manifest.permission.WRITE_EXTERNAL_STORAGE
        )
        // Both camera and storage must be granted. If either is missing, a request is made and the
        // dialog waits for the re-invocation.
        if (!EasyPermissions.hasPermissions(this, *perms)) {
            EasyPermissions.requestPermissions(
                this, getString(R.string.rationale_camera_storage),
                1111, *perms
            )
            return
        }
        BottomDialog(this, R.layout.dialog_business_auth_tips)
            .handle { d, v ->
                val btAlbum = v.findViewById<View>(R.id.btn_auth_album) as Button
                val btCamera = v.findViewById<View>(R.id.btn_auth_camera) as Button
                val ivClose = v.findViewById<View>(R.id.iv_dialog_serv_close) as ImageView
                val ivPic = v.findViewById<View>(R.id.iv_business_pic_dialog) as ImageView
                val tvTitle = v.findViewById<View>(R.id.tv_dialog_business_auth) as TextView
                // The dialog's title and sample picture follow the slot chosen in typePicture.
                when (typePicture) {
                    TYPE_PICTURE_1 -> {
                        tvTitle.text = "店铺门头照示意图"
                        ivPic.setImageResource(R.drawable.ic_stores_1)
                    }
                    TYPE_PICTURE_2 -> {
                        tvTitle.text = "店铺收银台照示意图"
                        ivPic.setImageResource(R.drawable.ic_stores_2)
                    }
                    TYPE_PICTURE_31, TYPE_PICTURE_32 -> {
                        tvTitle.text = "店铺内景照示意图"
                        ivPic.setImageResource(R.drawable.ic_stores_3)
                    }
                    TYPE_PICTURE_4 -> {
                        tvTitle.text = "手持身份证"
                        ivPic.setImageResource(R.drawable.ic_stores_4)
                    }
                }
                // The album, camera and close actions receive this activity and the dialog
                // instance d, so they can dismiss the dialog.
                btAlbum.click(AgentCompanyStoresAlbumPickClick(this, d))
                btCamera.click(AgentCompanyStoresCameraPickClick(this, d))
                ivClose.click(AgentCompanyStoresPhotoDialogCloseClick(d))
            }.show()
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Cancelled or failed results are ignored and leave typePicture and the slot untouched.
        if (resultCode == RESULT_OK) {
            // The slot's on-screen size is taken before the upload starts, because uploadImage
            // scales the preview to it.
            when (typePicture) {
                TYPE_PICTURE_1 -> {
                    imgWidth = findViewById<FrameLayout>(R.id.fl_store_pic_1)?.width ?: 0
                    imgHeight = findViewById<FrameLayout>(R.id.fl_store_pic_1)?.height ?: 0
                }
                TYPE_PICTURE_2 -> {
                    imgWidth = findViewById<FrameLayout>(R.id.fl_store_pic_2)?.width ?: 0
                    imgHeight = findViewById<FrameLayout>(R.id.fl_store_pic_2)?.height ?: 0
                }
                TYPE_PICTURE_31 -> {
                    imgWidth = findViewById<FrameLayout>(R.id.fl_store_pic_31)?.width ?: 0
                    imgHeight = findViewById<FrameLayout>(R.id.fl_store_pic_31)?.height ?: 0
                }
                TYPE_PICTURE_32 -> {
                    imgWidth = findViewById<FrameLayout>(R.id.fl_store_pic_32)?.width ?: 0
                    imgHeight = findViewById<FrameLayout>(R.id.fl_store_pic_32)?.height ?: 0
                }
                TYPE_PICTURE_4 -> {
                    imgWidth = findViewById<FrameLayout>(R.id.fl_store_pic_4)?.width ?: 0
                    imgHeight = findViewById<FrameLayout>(R.id.fl_store_pic_4)?.height ?: 0
                }
            }
            when (requestCode) {
                // Request 0 is an album pick: the image is the returned intent's data URI, and a
                // missing URI does nothing.
                0 -> {
                    if (null != data) {
                        data.data?.let {
                            uploadPictures(it) {
                                uploadImage()
                            }
                        }
                    }
                }
                // Request 1 is a camera capture: it reads the URI held in imageUri, and shows an
                // error toast if that is null.
                1 -> {
                    if (imageUri != null) uploadPictures(imageUri!!) {
                        uploadImage()
                    } else
                        showToast("上传失败，请重新拍照", CustomToast.ERROR)
                }
            }
        }
    }

    /**
     * Reads the URI fully into memory on the calling thread, then compresses on the io scheduler.
     * On the main thread it fills CameraResult's bitmap, bytes and base64 before calling
     * onSuccess. An empty compression result silently skips onSuccess, while a compression error
     * only shows a toast.
     */
    internal fun uploadPictures(
        imgUri: Uri,
        onSuccess: () -> Unit
    ) {
        // The stream is closed in finally right after getBytes returns. Compression works on the
        // copied array, so it does not need the stream.
        var inputStream: InputStream? = null
        try {
            inputStream = contentResolver?.openInputStream(imgUri)
            if (inputStream != null) {
                val bytes: ByteArray = getBytes(inputStream)
                RxCompress.get().toBytes(bytes, 1024)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe({
                        if (it != null && it.isNotEmpty()) {
                            KLog.d(TAG, "compressBytes size = ${it.size}")
                            CameraResult.bitmap = BitmapUtil.bytes2Bimap(it)
                            CameraResult.bytes = it
                            CameraResult.base64 = RxCompress.byteToBase64(it)
                            onSuccess()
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
        val byteBuffer =
            ByteArrayOutputStream()
        val buffer = ByteArray(1024)
        var len = 0
        while (inputStream.read(buffer).also { len = it } != -1) {
            byteBuffer.write(buffer, 0, len)
        }
        return byteBuffer.toByteArray()
    }

    // Replaces the VM policy with an empty one
    private fun initPhotoError() {
        val builder = StrictMode.VmPolicy.Builder()
        StrictMode.setVmPolicy(builder.build())
        builder.detectFileUriExposure()
    }

    override fun onPermissionsGranted(requestCode: Int, perms: List<String>) {
    }

    /**
     * If any permission is permanently denied, the user is sent to the app settings via request
     * code 1000. Otherwise a plain notice is shown.
     */
    override fun onPermissionsDenied(requestCode: Int, perms: List<String>) {
        val rationale = getString(R.string.rationale_camera_storage)
        val denied = getString(R.string.denied_relevant_authority)
        if (EasyPermissions.somePermissionPermanentlyDenied(this, perms)) {
            AppSettingsDialog.Builder(this)
                .setRationale(rationale)
                .setTitle("温馨提示")
                .setNegativeButton("取消")
                .setPositiveButton("前往设置")
                .setRequestCode(1000)
                .build()
                .show()
        } else {
            AlertDialog.Builder(this)
                .setTitle("温馨提示")
                .setMessage(denied)
                .setPositiveButton("我知道了", null)
                .create().show()
        }
    }

    override fun onRequestPermissionsResult(
        requestCode: Int,
        permissions: Array<String>,
        grantResults: IntArray
    ) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        // Forwarding the result lets EasyPermissions call onPermissionsGranted or
        // onPermissionsDenied and re-run the @AfterPermissionGranted method.
        EasyPermissions.onRequestPermissionsResult(requestCode, permissions, grantResults, this)
    }

    override fun onDestroy() {
        super.onDestroy()
        // Uses the same condition as initDataData, so the cache is saved only in the mode that
        // reads it back.
        if (picCheckStatus.isNullOrBlank() || picCheckStatus == "3") {
            toBack()
        }
    }

    /**
     * Saves all five current URLs, null ones included, under "buss_photos_<shopId>". A later visit
     * with the same shopId restores them through updateData.
     */
    private fun toBack() {
        val data = SmallVRequest()
        data.shopId = shopId
        data.shopProperty = shopProperty
        data.shopHeaderPicUrl = authViewModel.shopHeaderPicUrl.value
        data.cashierDeskPicUrl = authViewModel.cashierDeskPicUrl.value
        data.businessPremisesPicUrl2 = authViewModel.businessPremisesPicUrl2.value
        data.businessPremisesPicUrl1 = authViewModel.businessPremisesPicUrl1.value
        data.handheldIDCardPicUrl = authViewModel.handheldIDCardPicUrl.value
        DataCacheManager.update(
            "buss_photos_$shopId",
            data
        )
    }
}
