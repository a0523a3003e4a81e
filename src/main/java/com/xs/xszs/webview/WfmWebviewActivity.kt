package com.xs.xszs.webview

import com.xs.template.base.BaseWebActivity
import com.xs.template.widget.webview.CommonWebActivity

/**
 * 新闪助手的 H5 页面容器：以 WfmAndroidInterface 作为 js 对象 "android"
 */
class WfmWebviewActivity : CommonWebActivity() {

    override fun getAndroidInterface(activity: BaseWebActivity): Any = WfmAndroidInterface(activity)
}
