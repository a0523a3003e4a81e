/*
 * Gives web pages JavaScript-callable methods that return app configuration, user details and
 * client details, and lets a page save or share base64 images and close its activity. Getters
 * return either a raw string or Gson JSON that wraps the value as the data of a WebBaseBean. The
 * instance registers on EventBus when built and handles WebEvent posts on the main thread, which
 * can call back into the page or reload it. It unregisters from a background loop once the
 * activity is finishing. Image methods first check the storage permission and otherwise request it
 * with RC_STORAGE, and denials come back through the EasyPermissions callbacks.
 */
package com.xs.template.widget.webview

import android.Manifest
import android.app.Activity
import android.graphics.Bitmap
import android.webkit.JavascriptInterface
import com.google.gson.Gson
import com.talnevel.utilslib.tools.UFileUtil
import com.talnevel.utilslib.tools.UImageUtils
import com.xs.template.R
import com.xs.template.UenApp
import com.xs.template.base.BaseWebActivity
import com.xs.template.bean.WebEvent
import com.xs.template.config.AppConfig
import com.xs.template.ext.doInBackground
import com.xs.template.ext.showToast
import com.xs.template.utils.KLog
import com.xs.template.utils.PicUtil
import com.xs.template.utils.Utils
import com.xs.template.widget.share.QQShareManager
import com.xs.template.widget.share.SharePlatform
import java.io.File
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import org.jetbrains.anko.doAsync
import org.jetbrains.anko.uiThread
import org.json.JSONException
import org.json.JSONObject
import pub.devrel.easypermissions.AfterPermissionGranted
import pub.devrel.easypermissions.AppSettingsDialog
import pub.devrel.easypermissions.EasyPermissions

open class AndroidInterface(activity: BaseWebActivity): EasyPermissions.PermissionCallbacks {

    val TAG = "AndroidInterface"
    protected val gson = Gson()
    /**
     * Name of the page's window function that onEventThread calls with the event data for code 0.
     */
    protected var callBack = ""
    var activity: BaseWebActivity? = null
        protected set

    init {
        EventBus.getDefault().register(this)
        this.activity = activity

        // Unregister from EventBus once the activity is finishing
        doInBackground {
            while (!activity.isFinishing){
                Thread.sleep(200)
            }
            EventBus.getDefault().unregister(this)
        }
    }

    @JavascriptInterface
    open fun getAppKey(): String{
        return AppConfig.appKey
    }

    @JavascriptInterface
    open fun getLocationInfo(): String{
        return ""
    }

    @JavascriptInterface
    open fun getAppToken(): String{
        return AppConfig.accessToken
    }

    @JavascriptInterface
    open fun getAppTokenJson(): String{
        // The token is placed in the data field, so the page gets code, message and data in one
        // object.
        return gson.toJson(WebBaseBean(data = WebTokenBean(AppConfig.accessToken)))
    }

    @JavascriptInterface
    open fun getUserName(): String{
        return AppConfig.userPhone
    }

    @JavascriptInterface
    open fun getUserInfo(): String{
        return gson.toJson(WebBaseBean(data = WebUserInfo(AppConfig.userId, AppConfig.userName, AppConfig.userPhone)))
    }

    @JavascriptInterface
    open fun clearWebViewCache(){
        activity?.clearWebViewCache()
    }

    @JavascriptInterface
    open fun getClientInfo(): String{

        val sdkVersion = AppConfig.clientVersion
        val channelNo = AppConfig.clientName
        val mobileNo = Utils.getUDID(UenApp.application)
        val clientType = "Android"
        val extra_param = AppConfig.clientInfo
        val systemInfo = WebClientInfo(sdkVersion, clientType, channelNo, mobileNo, extra_param)
        return gson.toJson(WebBaseBean(data = systemInfo))
    }

    @JavascriptInterface
    @Throws(JSONException::class)
    open fun jumpToNative(str: String): String {
        // Parses the input and reads its id, throwing JSONException to the caller for malformed
        // JSON or a missing id; otherwise returns an empty string.
        JSONObject(str).get("id")
        return ""
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    open fun onEventThread(event: WebEvent) {
        KLog.d("onEventThread", event.data)
        // Code 0 puts event.data into the script as raw text, so it must already be a valid
        // JavaScript expression such as a JSON literal. Code 1 reloads the page, and any other
        // code is ignored.
        when(event.code){
            0 -> {
                this@AndroidInterface.activity?.loadUrl("javascript:window.$callBack(${event.data})")
            }
            1 ->{
                this@AndroidInterface.activity?.reload()
            }
        }
    }

    @JavascriptInterface
    open fun goBack() {
        activity?.finish()
    }

    @JavascriptInterface
    open fun finishActivity() {
        activity?.finish()
    }

    @JavascriptInterface
    open fun saveImageToGallery(base64: String) {
        saveImage(base64)
    }

    open fun saveImage(base64: String) {
        // activity!! throws if no activity is held. Without the permission nothing is saved and
        // the permission is only requested, so the page has to call again after it is granted.
        if (EasyPermissions.hasPermissions(activity!!, Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
            KLog.d("saveImage $base64")
            showToast("正在保存图片...")
            // Decoding and writing happen off the main thread, and only the result toast returns
            // to the UI thread.
            doAsync {
                val bitmap = PicUtil.base64ToBitmap(base64)
                var path = ""
                // path stays empty when decoding yields no bitmap, which the toast then reports as
                // a failure.
                bitmap?.apply{
                    path = PicUtil.saveImageToGallery1(UenApp.application, this)
                }
                // Recycled after the save attempt to free its pixel memory, since nothing else
                // uses this bitmap.
                bitmap?.apply {
                    if (!isRecycled) {
                            recycle()
                    }
                }
                uiThread {
                    showToast(if (path.isNullOrBlank().not()) "图片保存成功" else "图片保存失败")
                }
            }

        }else{
            activity?.let {
                EasyPermissions.requestPermissions(
                        it, it.getString(R.string.rationale_write_storage),
                        RC_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE)
            }
        }
    }

    @JavascriptInterface
    @Throws(JSONException::class)
    @AfterPermissionGranted(RC_STORAGE)
    open fun sharePhotoQQ(base: String) {
        KLog.a(TAG, base)
        //base64ToFile
        if (EasyPermissions.hasPermissions(activity!!, Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
            // Expects a JSON string whose src field holds the base64 image.
            val bitmap = PicUtil.base64ToBitmap(JSONObject(base).get("src").toString())
            val filePath =
                UFileUtil.getAppExternalDirectory(UenApp.application) + File.separator + "share"
            val directory = filePath+ File.separator
            // Saves as JPEG into the share folder under the app's external directory. Only on
            // success does it share to QQ the file that UImageUtils resolves for the same
            // directory and format.
            if (UImageUtils.save(bitmap, directory, Bitmap.CompressFormat.JPEG)) {
                val mQQShareManager = QQShareManager(activity as Activity?,
                    activity?.getString(R.string.qq_app_id))
                mQQShareManager.shareImage(UImageUtils.pictureFile(directory, Bitmap.CompressFormat.JPEG),
                    null, "", "", SharePlatform.QQ, null)
            }
        }else{
            activity?.let {
                EasyPermissions.requestPermissions(
                    it, it.getString(R.string.rationale_write_storage),
                    RC_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE)
            }

        }
    }

    override fun onPermissionsGranted(requestCode: Int, perms: MutableList<String>) {

    }

    /**
     * For a permanent denial it shows a settings dialog with RC_CAMERA_SETTINGS as the request
     * code. Otherwise it only shows the storage rationale as a toast.
     */
    override fun onPermissionsDenied(requestCode: Int, perms: MutableList<String>) {
        activity?.let {
            if (EasyPermissions.somePermissionPermanentlyDenied(it, perms)) {
                AppSettingsDialog.Builder(it)
                        .setRationale(activity?.getString(R.string.rationale_write_storage))
                        .setTitle("温馨提示")
                        .setNegativeButton("取消")
                        .setPositiveButton("前往设置")
                        .setRequestCode(RC_CAMERA_SETTINGS)
                        .build()
                        .show()
            } else {
                showToast(activity?.getString(R.string.rationale_write_storage))
            }
        }
    }

    /**
     * The activity sees the result first, then EasyPermissions routes it to this object's granted
     * and denied callbacks.
     */
    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<String>, grantResults: IntArray) {
        activity?.onRequestPermissionsResult(requestCode, permissions, grantResults)
        EasyPermissions.onRequestPermissionsResult(
                requestCode, permissions, grantResults, this)
    }

    companion object {
        const val RC_STORAGE = 1000
        const val RC_CAMERA_SETTINGS = 1002
    }


}
