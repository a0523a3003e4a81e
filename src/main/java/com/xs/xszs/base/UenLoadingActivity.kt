/*
 * Base activity that shows one reusable loading dialog, restores the saved access token on each
 * resume and forces default configuration values onto its resources.
 */
package com.xs.xszs.base

import android.content.res.Configuration
import android.os.Bundle
import android.util.Log
import com.htwt.xszs.R
import com.xs.template.base.UenBaseActivity
import com.xs.template.config.AppConfig
import com.xs.template.utils.SpHelper
import com.talnevel.utilslib.widget.common.ULoadingDialog

/**
 * 可以显示 loadview 的 BaseActivity
 */
abstract class UenLoadingActivity : UenBaseActivity() {

    protected var isCancelable = true
    private var loadingDialog: ULoadingDialog? = null
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        Log.e("Top", this.javaClass.simpleName)
    }


    /**
     * The dialog is created on first use and then reused, so isCancelable only takes effect if set
     * before the first call; the isFinishing check avoids showing a window for an activity that is
     * closing.
     */
    override fun showLoadingView() {
        if (isFinishing) return
        if (loadingDialog == null) {
            loadingDialog = ULoadingDialog(this, "", R.anim.anim_loading_dialog, isCancelable)
        }
        if (loadingDialog != null && !loadingDialog!!.isShowing) {
            loadingDialog!!.show()
        }
    }

    override fun onResume() {
        super.onResume()

        // Refills AppConfig.accessToken from the "token" preference whenever it is null or empty
        // on resume.
        if (AppConfig.accessToken.isNullOrEmpty()) {
            AppConfig.accessToken = SpHelper.getString("token", AppConfig.accessToken)
        }
    }



    override fun closeLoadingView() {
        if (loadingDialog != null && loadingDialog!!.isShowing) {
            loadingDialog!!.dismiss()
        }
    }


    /**
     * Every call resets the resources' configuration to defaults, such as a font scale of 1.0, so
     * system settings like font size do not change the layout.
     */
    override fun getResources() = super.getResources().also { resources ->
        val configuration: Configuration = Configuration()
        configuration.setToDefaults() //设置默认
        resources?.updateConfiguration(configuration, resources.displayMetrics)
    }


}
