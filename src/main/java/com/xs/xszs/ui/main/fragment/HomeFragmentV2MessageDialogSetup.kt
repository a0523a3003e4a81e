/*
 * Fills a message dialog's view from one message. It sets the title and content text, makes the
 * check-details text open the details screen and then close the dialog, and makes the close icon
 * only close it. The dialog passed in is shared by both click handlers, so either one can dismiss
 * it.
 */
package com.xs.xszs.ui.main.fragment

import android.app.Dialog
import android.view.View
import android.widget.ImageView
import android.widget.TextView

import com.htwt.xszs.R
import com.xs.template.ext.click
import com.xs.xszs.bean.MessageCenterBean

class HomeFragmentV2MessageDialogSetup(
    val messageCenterBean: MessageCenterBean,
    private val fragment: HomeFragmentV2
) : (Dialog, View) -> Unit {
    override fun invoke(d: Dialog, v: View) {
        val tvMsgTitle = v.findViewById<TextView>(R.id.tv_msg_title)
        tvMsgTitle.text = messageCenterBean.noticeName
        val tvMsgContent = v.findViewById<TextView>(R.id.tv_msg_content)
        tvMsgContent.text = messageCenterBean.noticeContent
        val tvCheckDetails = v.findViewById<TextView>(R.id.tv_check_details)
        tvCheckDetails click HomeFragmentV2MessageDetailsClick(fragment, messageCenterBean, d)
        val ivMsgClose = v.findViewById<ImageView>(R.id.iv_msg_close)
        ivMsgClose click HomeFragmentV2MessageCloseClick(d)
    }

}
