/*
 * Shows a settings screen whose two rows each open the same web view activity, one with the user
 * agreement page and one with the privacy policy page.
 */
package com.xs.xszs.ui.setting

import android.widget.LinearLayout
import com.htwt.xszs.R
import com.xs.template.base.UenBaseActivity
import com.xs.template.ext.click
import com.xs.xszs.base.H5UrlRouter
import com.xs.xszs.base.UrlEnum
import com.xs.xszs.webview.WfmWebviewActivity
import org.jetbrains.anko.startActivity

class AgreementActivity : UenBaseActivity() {

    override fun bindLayout(): Int = R.layout.activity_agreement

    override fun initView() {
        setTitleText("服务协议")
        findViewById<LinearLayout>(R.id.ll_agreement1).click {
            // Passes the address from H5UrlRouter, a flag to show the title bar, and the title
            // text as intent extras.
            startActivity<WfmWebviewActivity>(
                "url" to H5UrlRouter.url(UrlEnum.USER_AGREEMENT),
                "show_title_bar" to true,
                "SHOW_TITLE_CONTENT" to "新闪助手用户协议"
            )
        }
        findViewById<LinearLayout>(R.id.ll_agreement2).click {
            // Same extras as the first row; only the UrlEnum entry and title text differ.
            startActivity<WfmWebviewActivity>(
                "url" to H5UrlRouter.url(UrlEnum.PRIVACY_POLICY),
                "show_title_bar" to true,
                "SHOW_TITLE_CONTENT" to "新闪助手隐私协议"
            )
        }
    }

}
