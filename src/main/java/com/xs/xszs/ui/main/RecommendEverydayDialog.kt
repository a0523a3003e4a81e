/*
 * Shows a shareable card dialog: the caller passes text, a card image and QR data through init
 * before showing it, and the buttons copy the text, share the image to two fixed external share
 * screens, or save it to storage. Sharing and saving both run through getBitmapToShareOrSave,
 * which scales the card and stamps a QR code at a user-chosen spot. Each of the three actions
 * needs write-storage permission; when it is missing, EasyPermissions asks for it and, once
 * granted, calls the same annotated method again through its request code. Only the text and QR
 * data survive recreation, so after a restore the bitmap is null and share and save do nothing.
 */
package com.xs.xszs.ui.main

import android.Manifest
import android.content.ActivityNotFoundException
import android.content.ComponentName
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Paint
import android.net.Uri
import android.os.Bundle
import android.provider.MediaStore
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.Window
import android.view.WindowManager
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import androidx.fragment.app.DialogFragment

import com.htwt.xszs.R
import com.talnevel.utilslib.tools.UFileUtil
import com.talnevel.utilslib.tools.UImageUtils
import com.xs.template.ext.click
import com.xs.template.ext.showToast
import com.xs.template.utils.SpHelper
import com.xs.template.widget.CustomToast
import com.xs.xszs.util.PlatformUtils
import com.xs.xszs.util.QrCodeGenerator
import com.xs.xszs.util.clipBoard
import com.xs.xszs.util.BitmapUtil

import java.io.File

import pub.devrel.easypermissions.AfterPermissionGranted
import pub.devrel.easypermissions.AppSettingsDialog
import pub.devrel.easypermissions.EasyPermissions

/**
 * Also receives permission results so the annotated share and save methods can be re-run after a
 * grant.
 */
class RecommendEverydayDialog : DialogFragment(), EasyPermissions.PermissionCallbacks {
    private var bitmap: Bitmap? = null
    private var txtContent: String? = null
    private var qrData: String? = null
    /**
     * Must be called before the dialog is shown, since onCreateView reads these fields right away.
     */
    fun init(txtContent: String?, bitmap: Bitmap?, qrData: String?) {
        this.txtContent = txtContent
        this.bitmap = bitmap
        this.qrData = qrData
    }

    /**
     * Dims the activity behind by half and clears the window background so only the layout's own
     * shapes show.
     */
    override fun onStart() {
        super.onStart()
        dialog?.window?.apply {
            val layoutParams = attributes
            layoutParams.dimAmount = 0.5F
            layoutParams.flags = layoutParams.flags or WindowManager.LayoutParams.FLAG_DIM_BEHIND
            attributes = layoutParams
            setBackgroundDrawableResource(android.R.color.transparent);
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The bitmap is not restored here because it is never written to the bundle.
        if (savedInstanceState != null) {
            this.txtContent = savedInstanceState.getString("txtContent")
            this.qrData = savedInstanceState.getString("qrData")
        }
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        outState.putString("txtContent", txtContent)
        outState.putString("qrData", qrData)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        dialog?.requestWindowFeature(Window.FEATURE_NO_TITLE)
        dialog?.window?.decorView?.setPadding(0,0,0,0)
        val attributess = dialog?.window?.attributes
        // -1 is MATCH_PARENT, so the dialog window fills the screen.
        attributess?.width = -1
        attributess?.height = -1 //-2表示包裹内容
        dialog?.window?.attributes = attributess
        val view = inflater.inflate(R.layout.dialog_recommend, container)
        val cardIv = view.findViewById<ImageView>(R.id.cardIv)
        val tvContent = view.findViewById<TextView>(R.id.tvContent)
        val gotoSettingTv = view.findViewById<TextView>(R.id.gotoSettingTv)
        val tvCopy = view.findViewById<TextView>(R.id.tvCopy)
        val wefriendLayout = view.findViewById<LinearLayout>(R.id.wefriendLayout)
        val pyouquanLayout = view.findViewById<LinearLayout>(R.id.pyouquanLayout)
        val savepicLayout = view.findViewById<LinearLayout>(R.id.savepicLayout)
        val dismissView = view.findViewById<TextView>(R.id.dismissView)
        cardIv.setImageBitmap(bitmap)
        tvContent.text = txtContent
        // The result for request code 100 goes to the host activity, not this fragment, and the
        // dialog closes at once.
        gotoSettingTv.click {
            val intent = Intent()
            intent.setClass(requireActivity(),QrCodeSettingActivity::class.java)
            activity?.startActivityForResult(intent,100)
            dismiss()
        }
        tvCopy.click {
            // A null text is copied as an empty string.
            activity?.clipBoard(if(txtContent.isNullOrEmpty()) "" else txtContent!!)
            showToast("已复制")
        }
        wefriendLayout.click {
            if (!PlatformUtils.isWXClientAvailable(requireActivity())) {
                showToast("请先安装微信客户端")
                dismiss()
            } else {
                shareWeHaoyou()
            }
        }
        pyouquanLayout.click {
            if (!PlatformUtils.isWXClientAvailable(requireActivity())) {
                showToast("请先安装微信客户端")
                dismiss()
            } else {
                sharePengyouQuan()
            }
        }
        savepicLayout.click {
            savePicture()
        }
        dismissView.click {
            dismiss()
        }
        return view
    }

    /**
     * EasyPermissions calls this again after RC_SHARE_WE_HAOYOU is granted, so the user does not
     * have to tap twice.
     */
    @AfterPermissionGranted(RC_SHARE_WE_HAOYOU)
    private fun shareWeHaoyou() {
        this.bitmap?.let {
            if (EasyPermissions.hasPermissions(activity!!, Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                // insertImage returns null when the media store write fails; then a toast is shown
                // and the rest of the let block is skipped.
                val uri = Uri.parse(MediaStore.Images.Media.insertImage(activity?.contentResolver, getBitmapToShareOrSave(), null, null) ?: run { showToast("分享失败"); return@let })
                val intent = Intent()
                // Targets one fixed package's share activity; if it is missing, startActivity
                // throws ActivityNotFoundException and the catch below handles it.
                intent.component = ComponentName("com.tencent.mm", "com.tencent.mm.ui.tools.ShareImgUI")
                intent.action = Intent.ACTION_SEND
                intent.type = "image/*"
                intent.putExtra(Intent.EXTRA_STREAM, uri)
                intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK
                try {
                    activity?.startActivity(Intent.createChooser(intent, "Share"))
                    dismiss()
                } catch (e: ActivityNotFoundException) {
                    showToast("分享失败")
                }
            } else {
                EasyPermissions.requestPermissions(this, getString(R.string.rationale_write_storage), RC_SHARE_WE_HAOYOU, Manifest.permission.WRITE_EXTERNAL_STORAGE)
            }
        }
    }

    /**
     * Same flow as shareWeHaoyou, but it sends to the timeline share activity under its own
     * request code.
     */
    @AfterPermissionGranted(RC_SHARE_PENGYOUQUAN)
    private fun sharePengyouQuan() {
        this.bitmap?.let {
            if (EasyPermissions.hasPermissions(activity!!, Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                val uri = Uri.parse(MediaStore.Images.Media.insertImage(activity?.contentResolver, getBitmapToShareOrSave(), null, null) ?: run { showToast("分享失败"); return@let })
                val intent = Intent()
                intent.component = ComponentName("com.tencent.mm", "com.tencent.mm.ui.tools.ShareToTimeLineUI")
                intent.action = Intent.ACTION_SEND
                intent.type = "image/*"
                intent.putExtra(Intent.EXTRA_STREAM, uri)
                intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK
                try {
                    activity?.startActivity(Intent.createChooser(intent, "Share"))
                    dismiss()
                } catch (e: ActivityNotFoundException) {
                    showToast("分享失败")
                }
            } else {
                EasyPermissions.requestPermissions(this, getString(R.string.rationale_write_storage), RC_SHARE_PENGYOUQUAN, Manifest.permission.WRITE_EXTERNAL_STORAGE)
            }
        }
    }

    /**
     * The settings are read under keys prefixed with the stored user id, so each user keeps their
     * own choice; the defaults are QR shown at position 2.
     */
    private fun getBitmapToShareOrSave():Bitmap {
        val keyPrefix = SpHelper.getString("KEY_USERID", "")
        val showQrCode:Boolean = SpHelper.getBoolean(keyPrefix + "RecommendEveryDay_KEY_SHOW_QRCODE_", true)
        val qrCodePosition:Int = SpHelper.getInt(keyPrefix + "RecommendEveryDay_KEY_QRCODE_POSITION_", 2)
        // The card is drawn on a fixed 747x1162 canvas, and all margins below are in that pixel
        // space.
        var bitmap = BitmapUtil.getScaledBitmap(this.bitmap, 747,1162)
        val QRCODE_MARGIN_LEFT = 212F
        val QRCODE_MARGIN_BOTTOM = 249F
        val QRCODE_MARGIN_RIGHT = 212F
        val QRCODE_MARGIN_TOP = 472F
        // The QR code is 145x145; if it comes back null while showQrCode is true, the !! below
        // throws.
        var qrCodeBitmap = QrCodeGenerator.createQRCodeBitmap(qrData, 145, 145, "0")
        val canvas = Canvas(bitmap)
        if (showQrCode){
            when(qrCodePosition){
                // Position 0 puts the code bottom-left, with its right edge at 212: x = 212 - 145
                // = 67, y = 1162 - 249 = 913.
                0->{
                    canvas.drawBitmap(qrCodeBitmap!!, QRCODE_MARGIN_LEFT - qrCodeBitmap.width, 1162 - QRCODE_MARGIN_BOTTOM, Paint())
                }
                // Position 2 puts the code bottom-right, with its left edge at 747 - 212 = 535, so
                // its right edge at 680 leaves the same 67 margin as position 0; y = 913.
                2->{
                    canvas.drawBitmap(qrCodeBitmap!!, 747 - QRCODE_MARGIN_RIGHT, 1162 - QRCODE_MARGIN_BOTTOM, Paint())
                }
                else->{
                    // Any other value centres the code near the top: x = (747 - 145) / 2 = 301, y
                    // = 472.
                    canvas.drawBitmap(qrCodeBitmap!!, (747 - qrCodeBitmap.width) / 2F, QRCODE_MARGIN_TOP, Paint())
                }
            }
        }
        return bitmap
    }

    @AfterPermissionGranted(RC_SAVE_PIC)
    private fun savePicture() {
        this.bitmap?.let {
            if (EasyPermissions.hasPermissions(activity!!, Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                // Using millisecond timestamp names gives each save a new file instead of
                // overwriting the last one.
                val picName = "${System.currentTimeMillis()}.jpg"
                savePictureImpl(getBitmapToShareOrSave(), picName, Bitmap.CompressFormat.JPEG)
            } else {
                EasyPermissions.requestPermissions(this, getString(R.string.rationale_write_storage), RC_SAVE_PIC, Manifest.permission.WRITE_EXTERNAL_STORAGE)
            }
        }
    }

    private fun savePictureImpl(src: Bitmap, imageName: String, imageFormat: Bitmap.CompressFormat) {
        val picDirPath = UFileUtil.getAppExternalDirectory(activity) + File.separator + "code"
        UFileUtil.isDir(picDirPath)
        val picFilePath = picDirPath + File.separator + imageName
        val rst = UImageUtils.save(src, picFilePath, imageFormat)
        // If the write fails, no message is shown and the dialog stays open.
        if (rst) {
            val file = File(picFilePath)
            // The media scanner broadcast makes the new file show up in the gallery.
            val intent = Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE)
            val uri = Uri.fromFile(file)
            intent.data = uri
            activity?.sendBroadcast(intent)
            showToast("图片已保存至相册中", CustomToast.SUCCESS)
            dismiss()
        }
    }

    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<String?>, grantResults: IntArray) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        EasyPermissions.onRequestPermissionsResult(requestCode, permissions, grantResults, this)
    }

    override fun onPermissionsGranted(requestCode: Int, perms: List<String>) {}
    override fun onPermissionsDenied(requestCode: Int, perms: List<String>) {
        // If the user chose "don't ask again", only the system settings screen can grant the
        // permission, so the user is sent there.
        if (EasyPermissions.somePermissionPermanentlyDenied(this, perms)) {
            AppSettingsDialog.Builder(this)
                    .setRationale(getString(R.string.rationale_write_storage))
                    .setTitle("温馨提示")
                    .setNegativeButton("取消")
                    .setPositiveButton("前往设置")
                    .setRequestCode(1000).build().show()
        } else {
            showToast(getString(R.string.persission_save_photo))
        }
    }

    /**
     * The request codes must be distinct so each grant re-runs the right annotated method.
     */
    companion object {
        const val RC_SHARE_WE_HAOYOU = 200
        const val RC_SHARE_PENGYOUQUAN = 201
        const val RC_SAVE_PIC = 202
    }
}
