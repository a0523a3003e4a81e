/*
 * Click handler for a popular-activity item. It records a count event keyed by the advertisement
 * id, then opens the web view on the item's jump target if one is set.
 */
package com.xs.xszs.ui.main.fragment

import android.view.View

import com.xs.xszs.bean.AdvertisingBean
import com.xs.xszs.util.JEventUtils
import com.xs.xszs.webview.WfmWebviewActivity

import org.jetbrains.anko.startActivity

class HomeFragmentV2PopularActivityClick(private val fragment: HomeFragmentV2, private val item: AdvertisingBean)
    : (View) -> Unit {
    override fun invoke(it: View) {
        // Unlike the insert-banner click, the event is counted even when jumpInfo is null or blank
        // and nothing opens.
        JEventUtils.onCountEvent(
            fragment.requireActivity(),
            "event_home_down_bottom_" + item.advertisementInfoId
        )
        if (!item.jumpInfo.isNullOrBlank()) {
            fragment.activity?.startActivity<WfmWebviewActivity>(
                "url" to item.jumpInfo,
                "show_title_bar" to (item.primordialTopTabState == "0"),
                "SHOW_TITLE_CONTENT" to (item.topTabStateName ?: "")
            )
        }
    }
}
