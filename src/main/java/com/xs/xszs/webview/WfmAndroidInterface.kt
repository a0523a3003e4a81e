/*
 * Lets JavaScript in a page hosted by a BaseWebActivity open native screens, close the host, open
 * another web screen and share an image. Each call arrives as a JSON string, which is parsed with
 * JSONObject or gson and turned into activity starts on the inherited activity property. Toasts
 * and the share dialog are posted to the main looper, because bridge methods are called on a
 * WebView thread rather than the main one. Sharing needs storage permission, requested with code
 * 1000. Permission results reach EasyPermissions through onRequestPermissionsResult.
 */
package com.xs.xszs.webview

import android.Manifest
import android.content.ActivityNotFoundException
import android.content.ComponentName
import android.content.Intent
import android.net.Uri
import android.os.Handler
import android.os.Looper
import android.provider.MediaStore
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.webkit.JavascriptInterface
import android.widget.TextView
import android.widget.Toast
import androidx.lifecycle.ViewModelProvider
import com.htwt.xszs.R
import com.xs.template.base.BaseWebActivity
import com.xs.template.ext.click
import com.xs.template.ext.showToast
import com.xs.template.utils.KLog
import com.xs.template.widget.webview.AndroidInterface
import com.xs.xszs.base.App
import com.xs.xszs.base.XsConstant
import com.xs.xszs.bean.HuoDongEntered
import com.xs.xszs.bean.WebShareBean
import com.xs.xszs.ui.auth.AuthActivityV2
import com.xs.xszs.ui.main.MainCoreActivity
import com.xs.xszs.ui.merchants.BusinessInfoViewModel
import com.xs.xszs.ui.merchants.BusinessInformationActivity
import com.xs.xszs.ui.merchants.BusinessInformationInitActivity
import com.xs.xszs.util.PicUtil
import com.xs.xszs.util.PlatformUtils
import com.xs.xszs.widget.BottomDialog
import org.greenrobot.eventbus.EventBus
import org.jetbrains.anko.startActivity
import org.jetbrains.anko.startActivityForResult
import org.json.JSONObject
import pub.devrel.easypermissions.AfterPermissionGranted
import pub.devrel.easypermissions.EasyPermissions

class WfmAndroidInterface(activity: BaseWebActivity) : AndroidInterface(activity) {

    /**
     * Assigned a new instance on each 2007 request in jumpToNative and read back in its query
     * callback; as a lateinit field, reading it before the first such request throws.
     */
    private lateinit var viewModel: BusinessInfoViewModel

    /**
     * Shows a centered toast with a custom layout, posts HuoDongEntered on the default EventBus
     * and closes the host activity.
     */
    @JavascriptInterface
    fun enterActivity(id: String) {

        // The toast is built on a main-looper post, while the event post and finish below run at
        // once without waiting for it.
        Handler(Looper.getMainLooper()).post {
            val toast = Toast(App.instance)
            toast.setGravity(Gravity.CENTER, 0, 0)
            toast.duration = Toast.LENGTH_SHORT
            // Inflated with a null parent and attachToRoot false, so the layout becomes the
            // toast's whole view.
            val inflate = LayoutInflater.from(App.instance).inflate(R.layout.toast_huodong, null,false)
            toast.view = inflate
            toast.show()
        }

        EventBus.getDefault().post(HuoDongEntered())
        activity?.finish()
    }

    /**
     * Routes a JSON request from the page to a native screen chosen by its id field, and every
     * normal exit returns an empty string. Malformed JSON or a missing id makes JSONObject throw.
     */
    @JavascriptInterface
    override fun jumpToNative(str: String): String {
        KLog.d("jumpToNative", "跳转原生页面传值-$str")

        val jsonObject = JSONObject(str)
        // The id must be a JSON string, because a numeric 1001 parses as an Integer and matches no
        // branch. Listed ids with an empty branch, and ids not listed, reach the final return with
        // no navigation.
        when (jsonObject.get("id")) {
            "1001" -> { //首页
                // The page extra picks the tab that MainCoreActivity opens on: 0 here, 2 for id
                // 1004.
                activity?.startActivity<MainCoreActivity>("page" to 0)
            }
            "1002", "2004" -> { //推广中心

            }
            "1003" -> {//账户中心

            }
            "1004" -> { //业务办理页面
                activity?.startActivity<MainCoreActivity>("page" to 2)
            }
            "1005", "2001", "2003" -> { //业务办理

            }
            "2002" -> { //跳转至账号管理

                // A checkStatus of 00 starts AuthActivityV2 normally, and 01 starts it for a
                // result with request code 100. Any other value only shows a toast naming it.
                if (XsConstant.AppConfig.checkStatus == "00") {
                    activity?.startActivity<AuthActivityV2>("auth_status" to XsConstant.AppConfig.checkStatus)
                } else if (XsConstant.AppConfig.checkStatus == "01") {
                    activity?.startActivityForResult<AuthActivityV2>(100, "auth_status" to XsConstant.AppConfig.checkStatus)
                } else {
                    showToast("未知状态：${XsConstant.AppConfig.checkStatus}")
                }

            }
            "2006" -> {//跳转商户认证,

                // Optional fields become null when absent; shopId is later passed through
                // toString, so an absent shopId reaches the next screen as the string "null".
                val status = if (jsonObject.has("status"))
                    jsonObject.get("status")
                        .toString()
                else
                    null
                val shopId = if (jsonObject.has("shopId"))
                    jsonObject.get("shopId")
                        .toString()
                else
                    null
                // type is required: without it a toast is shown and the method returns at once,
                // starting nothing.
                var type = if (jsonObject.has("type"))
                    jsonObject.get("type")
                        .toString()
                else {
                    showToast("未获取到商户类型")
                    return ""
                }
                // The page's type codes are remapped before use: P becomes T, A becomes P, and any
                // other value, for example E, passes through unchanged.
                if (type == "P") type = "T"
                else if (type == "A") {
                    type = "P"
                }

                // Any status other than 01 or an empty string, including a missing (null) one,
                // opens BusinessInformationInitActivity; 01 or empty opens
                // BusinessInformationActivity. For example, status 02 leads to the init screen.
                if (status != "01" && status != "") { //继续认证
                    activity?.startActivity<BusinessInformationInitActivity>("shop_id" to shopId.toString(), "shop_type" to type.toString())
                } else { //查看认证信息
                    activity?.startActivity<BusinessInformationActivity>("shop_id" to shopId.toString(), "shop_type" to type.toString())
                }
            }
            "2007" -> {//商户认证(外联)

                val status = if (jsonObject.has("status"))
                    jsonObject.get("status").toString()
                else null

                val shopId = if (jsonObject.has("shopId"))
                    jsonObject.get("shopId").toString()
                else null

                // The T default is replaced by the type field when that field is present, using
                // the same P to T and A to P mapping as 2006. When the field is absent, the method
                // returns after a toast.
                var type = "T"
                if (jsonObject.has("type")) {
                     type  =   jsonObject.get("type").toString()
                    if (type == "P") {
                        type = "T"
                    } else if (type == "A") {
                        type = "P"
                    }
                }else{
                    showToast("未获取到商户类型")
                    return ""
                }

                // Captured once so the null check holds while the view model is built; with no
                // host activity nothing is queried or opened.
                val currentActivity = activity
                if (currentActivity != null) {
                    // The factory constructs a new BusinessInfoViewModel on each call rather than
                    // fetching a stored one, so each request queries with a fresh instance bound
                    // to the application.
                    viewModel = ViewModelProvider.AndroidViewModelFactory(currentActivity.application).create(BusinessInfoViewModel::class.java)

                    // The callback's flag picks the path. When it is true, a stored shopType of P
                    // or E opens BusinessInformationActivity, and anything else, including a null
                    // detail, opens the init screen. When it is false, status 0 opens the init
                    // screen, and any other status or none opens BusinessInformationActivity.
                    viewModel.queryVerifyDetailInfo(shopId.toString(), type) {
                        if (it) {
                            if (viewModel.detailInfo.value?.shopType == "P" || viewModel.detailInfo.value?.shopType == "E")
                                activity?.startActivity<BusinessInformationActivity>("shop_id" to shopId.toString(), "shop_type" to type.toString())
                            else
                                activity?.startActivity<BusinessInformationInitActivity>("shop_id" to shopId.toString(), "shop_type" to type.toString())
                        } else {
                            if (status == "0") {
                                activity?.startActivity<BusinessInformationInitActivity>("shop_id" to shopId.toString(), "shop_type" to type.toString())
                            } else {
                                activity?.startActivity<BusinessInformationActivity>("shop_id" to shopId.toString(), "shop_type" to type.toString())
                            }
                        }
                    }
                }

            }

        }
        return ""
    }


    /**
     * Closes the host activity when the page asks to go back.
     */
    @JavascriptInterface
    fun goBackAndroid() {

        activity?.finish()

    }

    /**
     * Opens another WfmWebviewActivity with the given url and title; title, url and haveNavTitle
     * are all required, since JSONObject.get throws on an absent key. The title bar shows only
     * when haveNavTitle prints as true, so a JSON true and the string "true" both count.
     */
    @JavascriptInterface
    fun openNativeWeb(jsonInfo: String) {
        KLog.e("openNativeWeb", jsonInfo)
        val jsonObject = JSONObject(jsonInfo)
        val title = jsonObject.get("title").toString()
        val url = jsonObject.get("url").toString()
        val haveNavTitle = jsonObject.get("haveNavTitle").toString()

        activity?.startActivity<WfmWebviewActivity>(
            "url" to url,
            "show_title_bar" to (haveNavTitle == "true"),
            "SHOW_TITLE_CONTENT" to title
        )
    }

    /**
     * The request code 1000 matches the permission requests made from the share buttons below.
     */
    @AfterPermissionGranted(1000)
    @JavascriptInterface
    fun shareBox(base: String) {
        KLog.a("sharePhoto", base)
        val bean = gson.fromJson(base, WebShareBean::class.java)

        // The payload's src is decoded and written to the media store before the dialog appears.
        // insertImage returns the new item's content URI as a string, or null, in which case uri
        // stays null and the share intents carry no stream.
        val bitmap = PicUtil.base64ToBitmap(bean.src)

        val insertImage = MediaStore.Images.Media.insertImage(activity?.contentResolver!!, bitmap, " ", null)
        KLog.e("insertImage", "insertImage$insertImage")

        val uri = insertImage?.let { Uri.parse(it) }
        KLog.e("insertImage", "insertImage$insertImage")

        Handler(Looper.getMainLooper()).post {
        val bottomDialog = BottomDialog(activity!!, R.layout.dialog_share)
        bottomDialog.handle { dialog, view ->
            val llShareCancel = view.findViewById<TextView>(R.id.tvCancel)
            llShareCancel.click {
                dialog.dismiss()
            }

            val llSharePic = view.findViewById<View>(R.id.ll_share_pic)
            llSharePic.click {

                // After saving, the page-supplied callback runs as window.name() only when the
                // name passes isCallbackName, so text that is not a plain identifier path is never
                // evaluated.
                saveImage(bean.src)
                val callback = bean.callback
                if (isCallbackName(callback)) {
                    activity?.loadUrl("javascript:window.${callback}()")
                }
                dialog.dismiss()
            }

            val llShareWechat = view.findViewById<View>(R.id.ll_share_wechat)
            llShareWechat.click {
                // Each share target first checks for the external client; without it a toast is
                // shown and the dialog closes.
                if (!PlatformUtils.isWXClientAvailable(activity!!)) {
                    showToast("请先安装微信客户端")
                    dialog.dismiss()
                    return@click
                }

                // Without both storage permissions, this click only requests them with code 1000
                // and then closes the dialog.
                if (!EasyPermissions.hasPermissions(
                        activity!!,
                        Manifest.permission.WRITE_EXTERNAL_STORAGE,
                        Manifest.permission.READ_EXTERNAL_STORAGE
                    )
                ) {
                    EasyPermissions.requestPermissions(
                        activity!!,
                        activity!!.getString(R.string.rationale_write_storage),
                        1000,
                        Manifest.permission.WRITE_EXTERNAL_STORAGE,
                        Manifest.permission.READ_EXTERNAL_STORAGE
                    )

                } else {
                    val intent = Intent()
                    // The intent targets a fixed component in an external package and sends the
                    // stored image's uri as EXTRA_STREAM. FLAG_ACTIVITY_NEW_TASK starts it in a
                    // new task.
                    val comp = ComponentName("com.tencent.mm", "com.tencent.mm.ui.tools.ShareImgUI")
                    intent.component = comp
                    intent.action = Intent.ACTION_SEND;
                    intent.type = "image/*";
                    intent.putExtra(Intent.EXTRA_STREAM, uri)
                    intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK

                    // If the target component cannot be started, the ActivityNotFoundException is
                    // caught and a failure toast is shown.
                    try {
                        activity?.startActivity(Intent.createChooser(intent, "Share"))
                    } catch (ex: ActivityNotFoundException) {
                        showToast("分享失败")
                    }
                }
                dialog.dismiss()
            }

            val llShareWechatCircle = view.findViewById<View>(R.id.ll_share_wechat_circle)
            // Same flow as the previous button, aimed at the timeline share component of the same
            // package.
            llShareWechatCircle.click {
                if (!PlatformUtils.isWXClientAvailable(activity!!)) {
                    showToast("请先安装微信客户端")
                    dialog.dismiss()
                    return@click
                }

                if (!EasyPermissions.hasPermissions(
                        activity!!,
                        Manifest.permission.WRITE_EXTERNAL_STORAGE,
                        Manifest.permission.READ_EXTERNAL_STORAGE
                    )
                ) {
                    EasyPermissions.requestPermissions(
                        activity!!,
                        activity!!.getString(R.string.rationale_write_storage),
                        1000,
                        Manifest.permission.WRITE_EXTERNAL_STORAGE,
                        Manifest.permission.READ_EXTERNAL_STORAGE
                    )

                } else {
                    val intent = Intent()
                    val comp = ComponentName("com.tencent.mm", "com.tencent.mm.ui.tools.ShareToTimeLineUI")
                    intent.component = comp
                    intent.action = Intent.ACTION_SEND;
                    intent.type = "image/*";
                    intent.putExtra(Intent.EXTRA_STREAM, uri)
                    intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK
                    try {
                        activity?.startActivity(Intent.createChooser(intent, "Share"))
                    } catch (ex: ActivityNotFoundException) {
                        showToast("分享失败")
                    }
                }
                dialog.dismiss()
            }
        }.show()
        }

    }

    /**
     * Accepts only a dotted chain of identifiers made of letters, digits, underscore and dollar
     * sign, none starting with a digit. For example, onShare and app.share_1 pass, while alert(1),
     * a..b, an empty string and null fail.
     */
    private fun isCallbackName(name: String?): Boolean {
        return name != null && Regex("^[A-Za-z_$][\\w$]*(\\.[A-Za-z_$][\\w$]*)*$").matches(name)
    }

    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<String>, grantResults: IntArray) {
        activity?.onRequestPermissionsResult(requestCode, permissions, grantResults)
        EasyPermissions.onRequestPermissionsResult(requestCode, permissions, grantResults, this)
    }

}
