/*
 * Opens the message center screen on click without using the clicked layout, and does nothing if
 * the fragment has no activity.
 */
package com.xs.xszs.ui.main.fragment

import android.widget.RelativeLayout
import org.jetbrains.anko.startActivity

internal class HomeFragmentV2NoticeBoardClick(private val fragment: HomeFragmentV2) : (RelativeLayout?) -> Unit {

    override fun invoke(layout: RelativeLayout?) {
        fragment.activity?.startActivity<MessageCenterActivity>()
    }
}
