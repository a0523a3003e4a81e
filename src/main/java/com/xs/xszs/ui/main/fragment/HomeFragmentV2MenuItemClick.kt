/*
 * Click handler for a home menu entry that picks its destination from the menu data. The entry
 * named 业务员管理 always opens the salesman screen. An entry with menuStatus "1" opens its link in the
 * web view without a title bar. Any other entry shows an info toast.
 */
package com.xs.xszs.ui.main.fragment

import android.widget.LinearLayout

import com.htwt.xszs.R
import com.xs.template.ext.showToast
import com.xs.template.widget.CustomToast
import com.xs.xszs.bean.HomeMenuData
import com.xs.xszs.ui.salesman.SalesmanActivity
import com.xs.xszs.webview.WfmWebviewActivity

import org.jetbrains.anko.startActivity

class HomeFragmentV2MenuItemClick(
    private val menuData: HomeMenuData,
    private val fragment: HomeFragmentV2
) : (LinearLayout) -> Unit {

    override fun invoke(it: LinearLayout) {
        // This check runs first and returns, so this entry opens the salesman screen whatever its
        // menuStatus.
        if (menuData.menuName == "业务员管理") {
            fragment.activity?.startActivity<SalesmanActivity>()
            return
        }
        if (menuData.menuStatus == "1") {
            // Only 机具管理 gets the status bar color #F66954, and every other entry passes an empty
            // string.
            fragment.activity?.startActivity<WfmWebviewActivity>(
                "url" to menuData.menuLink,
                "show_title_bar" to false,
                "SHOW_TITLE_CONTENT" to menuData.menuName,
                "statusBarColor" to if (menuData.menuName == "机具管理") "#F66954" else ""
            )
        } else {
            fragment.getString(R.string.function_is_develop).showToast(CustomToast.INFO)
        }
    }
}
