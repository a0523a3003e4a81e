/*
 * Click handler for the insert-banner image. When the advertisement has a non-blank jump target,
 * it dismisses the dialog, records a count event keyed by the advertisement id, and opens the web
 * view activity on that target.
 */
package com.xs.xszs.ui.main.fragment

import android.widget.ImageView

import com.xs.xszs.bean.AdvertisingBean
import com.xs.xszs.util.JEventUtils
import com.xs.xszs.webview.WfmWebviewActivity
import com.xs.xszs.widget.BottomDialog

import org.jetbrains.anko.startActivity

class HomeFragmentV2InsertBannerClick(
    private val data: AdvertisingBean,
    private val dialog: BottomDialog,
    private val fragment: HomeFragmentV2
) : (ImageView) -> Unit {
    override fun invoke(it: ImageView) {
        // A null or blank jumpInfo makes the click do nothing, and the dialog stays open.
        if (!data.jumpInfo.isNullOrBlank()) {
            dialog.dismiss()
            JEventUtils.onCountEvent(
                fragment.requireActivity(),
                "event_home_insert_banner_" + data.advertisementInfoId
            )
            // The title bar shows only when primordialTopTabState is exactly "0", and a null
            // topTabStateName is sent as an empty string.
            fragment.activity?.startActivity<WfmWebviewActivity>(
                "url" to data.jumpInfo,
                "show_title_bar" to (data.primordialTopTabState == "0"),
                "SHOW_TITLE_CONTENT" to (data.topTabStateName ?: "")
            )
        }
    }
}
