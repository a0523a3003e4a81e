package com.xs.xszs.ui.main.fragment

import android.app.Dialog
import android.view.View
import android.widget.TextView
import com.htwt.xszs.R
import com.xs.template.ext.click

/** Wires the "not activated" dialog: cancel closes it, apply submits a trade application. */
internal class HomeFragmentV2JoinActivityDialogSetup(private val fragment: HomeFragmentV2) : (Dialog, View) -> Unit {

    override fun invoke(d: Dialog, v: View) {
        v.findViewById<TextView>(R.id.tvDialogBillCancel).click {
            d.dismiss()
        }
        v.findViewById<TextView>(R.id.tvDialogBillapply).click {
            // The dialog closes before the request; getAct is handed over as a callback, not
            // called here.
            d.dismiss()
            fragment.viewModel.tradeApply { fragment.getAct() }
        }
    }
}
