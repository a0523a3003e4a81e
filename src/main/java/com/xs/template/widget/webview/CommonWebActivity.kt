/*
 * Base web screen that loads the URL passed in the intent under KEY_COMMON_URL and attaches the
 * bridge object returned by the subclass to the page as android. A main-thread Handler accepts
 * SDK_PAY_FLAG messages that carry a string map. It stores their resultStatus and calls the page's
 * getAndroidResults so the page can read it. On destroy, pending handler messages are dropped and
 * the web cache is cleared before the superclass teardown.
 */
package com.xs.template.widget.webview

import android.os.Handler
import android.os.Message
import com.xs.template.base.BaseWebActivity
import com.xs.template.utils.KLog

/**
 * 通用WebActivity
 */
abstract class CommonWebActivity : BaseWebActivity() {

    companion object {
        const val TAG = "CommonWebActivity"

        const val KEY_COMMON_URL = "url"
    }

    /** 支付结果状态码 */
    var resultStatus: String? = null

    /** 需要加载的页面URL */
    private var pageUrl: String? = ""
    private var base64: String = ""

    override fun initView() {
        super.initView()
        if (agentWeb != null) {
            agentWeb?.jsInterfaceHolder?.addJavaObject("android", getAndroidInterface(this))
        }
    }

    override fun getUrl(): String {
        pageUrl = intent?.getStringExtra(KEY_COMMON_URL)
        KLog.d(TAG, "[initBundleData] pageUrl = $pageUrl")

        return pageUrl ?: ""
    }

    abstract fun getAndroidInterface(activity: BaseWebActivity): Any

    val SDK_PAY_FLAG = 1

    private val handler = object : Handler() {
        @Suppress("UNCHECKED_CAST")
        override fun handleMessage(msg: Message) {
            when (msg.what) {
                SDK_PAY_FLAG -> {
                    // msg.obj must be a string map, and any other object makes this cast throw.
                    val resultObj: Map<String, String> = msg.obj as MutableMap<String, String>
                    resultStatus = resultObj["resultStatus"]
                    KLog.d(TAG, "resultStatus=${resultStatus}")
                    if (agentWeb != null) {
                        agentWeb?.jsAccessEntrace?.quickCallJs("getAndroidResults")
                    }
                }
            }
        }
    }

    fun finishActivity() {
        finish()
    }

    override fun onDestroy() {
        handler.removeCallbacksAndMessages(null)
        if (agentWeb != null) {
            agentWeb?.clearWebCache()
        }
        super.onDestroy()
    }
}
