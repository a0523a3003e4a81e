/*
 * A splash screen that, when a network connection exists, asks the server for version info and
 * then leads the user to an update dialog, a privacy consent dialog, the splash ad flow or login.
 * A version state of "0" or "1" shows the update dialog, with "1" forcing it. State "2" or a
 * failed check goes straight on. The "privacy_agreement" flag reads as true until the user agrees,
 * so it decides whether the consent dialog appears before skip. Each path that goes on past the
 * dialogs ends in skip, which routes by whether a saved token exists.
 */
package com.xs.xszs.ui

import android.os.Bundle
import android.widget.Button
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.lifecycle.ViewModelProvider
import com.xs.xszs.ui.advertising.AdvertisingModel
import com.htwt.xszs.R
import com.talnevel.utilslib.tools.UNetworkUtils
import com.xs.template.UenApp
import com.xs.template.ext.click
import com.xs.template.ext.showToast
import com.xs.template.utils.SpHelper
import com.xs.xszs.base.App
import com.xs.xszs.base.H5UrlRouter
import com.xs.xszs.base.UenLoadingActivity
import com.xs.xszs.base.UrlEnum
import com.xs.xszs.bean.VersionBean
import com.xs.xszs.ui.login.LoginActivity
import com.xs.xszs.ui.login.LoginViewModel
import com.xs.xszs.webview.WfmWebviewActivity
import com.xs.xszs.widget.CommonDialog
import listener.Md5CheckResultListener
import listener.UpdateCancelListener
import model.UiConfig
import model.UpdateConfig
import org.jetbrains.anko.startActivity
import update.UpdateAppUtils

/**
 * 启动页
 */
class SplashActivity : UenLoadingActivity() {

    private lateinit var viewModel: LoginViewModel

    override fun onCreate(savedInstanceState: Bundle?) {
        setFullScreen(true)
        super.onCreate(savedInstanceState)
    }

    override fun initView() {
        hideTitle()
        // Built directly by the factory rather than through ViewModelProvider(this), so this
        // instance is not kept in the activity's ViewModelStore.
        viewModel = ViewModelProvider.AndroidViewModelFactory(application).create(LoginViewModel::class.java)
        //网络连接
        if (UNetworkUtils.isConnected(UenApp.application)) {
            // The literal always matches the "production" branch, so a connected device always
            // checks the version.
            when ("production") {
                "dev", "production" -> checkVersion()
            }
        } else {
            // Offline, the screen only shows this toast and does not navigate anywhere.
            showToast("暂无网络，请连接网络")
        }
    }

    private fun checkVersion(){
        // The first lambda handles a response and the second a failure; a null bean or a state
        // outside "0", "1" and "2" matches no branch, so nothing follows.
        viewModel.updateVersion({
            when(it?.state){
                "2"-> if (SpHelper.getBoolean("privacy_agreement", true)) privacyDialog() else skip()
                "0","1"->{ update(it)}
            }
        }){
            if (SpHelper.getBoolean("privacy_agreement", true)) privacyDialog() else skip()
        }
    }

    private fun update(t: VersionBean?){
        var uiConfig = UiConfig()
        uiConfig.uiType = "CUSTOM"
        uiConfig.customLayoutId = R.layout.view_update_dialog_custom
        uiConfig.cancelBtnText = "以后再说"
        uiConfig.updateBtnText = "立即体验"
        var updateConfig = UpdateConfig()
        updateConfig.force = t?.state == "1"//是否强制更新
        updateConfig.needCheckMd5 = true//是否下载完成校验 Md5
        updateConfig.showNotification = true//是否使用通知栏进度条
        updateConfig.notifyImgRes = R.mipmap.ic_launcher_logo//更新时显示的图标
        // Falls back to an empty path when external storage is not available.
        updateConfig.apkSavePath = this@SplashActivity.getExternalFilesDir("apk")?.absolutePath ?: ""//APK保存路径
        // For example, phoneVersion "2.1" gives the name "xszs_2.1".
        updateConfig.apkSaveName = "xszs_${t?.phoneVersion}"//APK保存名字
        UpdateAppUtils.getInstance()
            .apkUrl(t?.downLoadUrl?:"")
            .updateTitle("发现新版本V${t?.phoneVersion}")
            .updateContent(t?.versionDetail.toString())
            .updateConfig(updateConfig)
            .uiConfig(uiConfig)
            .setUpdateCancelListener(object : UpdateCancelListener {
                override fun cancel() {
                    // Declining the update resumes the normal flow after 500 ms, posted on the
                    // root layout's view.
                    findViewById<RelativeLayout>(R.id.rl_splash).postDelayed({
                        if (SpHelper.getBoolean("privacy_agreement", true)) privacyDialog() else skip()
                    },500)
                }
            })
            .setMd5CheckResultListener(object : Md5CheckResultListener {
                override fun onResult(result: Boolean) {
                    //APK下载完毕之后，会回调 MD5校验结果
                    if (!result){
                        // A failed checksum shows a toast and closes the splash 500 ms later.
                        findViewById<RelativeLayout>(R.id.rl_splash).postDelayed({
                            showToast("下载文件签名不一致")
                            finish()
                        },500)
                    }
                }
            })
            .update()
        //已同意隐私协议时，在此初始化sdk
        if (!SpHelper.getBoolean("privacy_agreement", true)) {
            App.getInstance().initSdk()
        }
    }
    fun  skip(){
        when{
            // With a saved token, the first splash ad (null for an empty list) is stored before
            // the token refresh; if the ad query fails, the token is still refreshed.
            SpHelper.getString("token").length > 0 -> ViewModelProvider.AndroidViewModelFactory(application).create(AdvertisingModel::class.java)
                .querySplashAdvertisementInfo({ viewModel.adData.value = it.firstOrNull(); viewModel.refreshToken(this) }) { viewModel.refreshToken(this) }//开屏广告后刷新token
            else -> {
                // Without a token, the user goes to login and the splash is removed from the back
                // stack.
                startActivity<LoginActivity>()
                finish()
            }
        }
    }

    private fun privacyDialog(){
        CommonDialog(this@SplashActivity, R.style.UenCommonDialog, R.layout.dialog_privacy_policy, false).handle { d, v ->
            v.findViewById<TextView>(R.id.tv_privacy_agreement).click {
                //隐私协议
                startActivity<WfmWebviewActivity>(
                    Pair("url", H5UrlRouter.url(UrlEnum.PRIVACY_POLICY)),
                    Pair("show_title_bar", true),
                    Pair("SHOW_TITLE_CONTENT", "隐私政策")
                )
            }
            v.findViewById<TextView>(R.id.tv_service_agreement).click {
                //服务协议
                startActivity<WfmWebviewActivity>(
                    Pair("url", H5UrlRouter.url(UrlEnum.USER_AGREEMENT)),
                    Pair("show_title_bar", true),
                    Pair("SHOW_TITLE_CONTENT", "用户协议")
                )
            }
            v.findViewById<Button>(R.id.btn_no).click {
                // Declining leaves the flag unchanged, so the dialog appears again on the next
                // launch.
                d.dismiss()
                // 点击不同意退出应用
                finish()
            }
            v.findViewById<Button>(R.id.btn_yes).click {
                d.dismiss()
                // 点击同意按钮，保存值为false
                SpHelper.saveValue("privacy_agreement", false)
                App.getInstance().initSdk()
                skip()
            }
        }.show()
    }

    override fun onDestroy() {
        super.onDestroy()
        // The update utility is a singleton holding listeners that capture this activity, so they
        // are released here.
        UpdateAppUtils.clearListener()
    }


    override fun bindLayout(): Int = R.layout.activity_splash
}
