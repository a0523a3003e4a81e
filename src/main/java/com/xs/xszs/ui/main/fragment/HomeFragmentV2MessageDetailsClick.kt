/*
 * Click handler that opens the message details screen with the message's id and then dismisses the
 * message dialog.
 */
package com.xs.xszs.ui.main.fragment

import android.app.Dialog
import android.widget.TextView

import com.xs.xszs.bean.MessageCenterBean

import org.jetbrains.anko.startActivity

class HomeFragmentV2MessageDetailsClick(
    private val fragment: HomeFragmentV2,
    private val messageCenterBean: MessageCenterBean,
    private val dialog: Dialog
) : (TextView) -> Unit {
    override fun invoke(textView: TextView) {
        fragment.activity?.startActivity<MessageDetailsActivity>(
            "noticeId" to messageCenterBean.id
        )
        // The dialog is dismissed even when the fragment has no activity and nothing was started.
        dialog.dismiss()
    }
}
