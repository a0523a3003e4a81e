/*
 * Puts the shared notice title and content into the dialog's views, then binds its buttons:
 * confirm opens the invoice record page and closes the dialog, cancel only closes it.
 */
package com.xs.xszs.ui.main.fragment

import android.app.Dialog
import android.view.View
import android.widget.Button
import android.widget.TextView
import com.htwt.xszs.R
import com.xs.template.ext.click
import com.xs.xszs.base.H5UrlRouter
import com.xs.xszs.base.UrlEnum
import com.xs.xszs.webview.WfmWebviewActivity
import java.util.concurrent.atomic.AtomicReference
import org.jetbrains.anko.startActivity

/** Fills the newest-notice dialog and wires its confirm and cancel buttons. */
internal class HomeFragmentV2BillNoticeDialogSetup(
    private val noticeName: AtomicReference<String?>,
    private val noticeContent: StringBuilder,
    private val fragment: HomeFragmentV2
) : (Dialog, View) -> Unit {

    override fun invoke(d: Dialog, v: View) {
        // The title is read from the reference when the dialog is bound, so a later change is not
        // shown.
        v.findViewById<TextView>(R.id.tvDialogBillTitle).text = noticeName.get()
        v.findViewById<TextView>(R.id.tvDialogBillContent).text = noticeContent
        v.findViewById<Button>(R.id.btnDialogBillConfirm).click { _: Button ->
            // Opens the invoice record page in the web view
            fragment.activity?.startActivity<WfmWebviewActivity>("url" to H5UrlRouter.url(UrlEnum.INVOICE_RECORD))
            // The dialog closes even when the fragment has no activity and nothing was launched.
            d.dismiss()
        }
        v.findViewById<TextView>(R.id.tvDialogBillCancel).click {
            d.dismiss()
        }
    }
}
