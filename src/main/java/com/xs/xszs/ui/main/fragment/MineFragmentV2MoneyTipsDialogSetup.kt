/*
 * Wires up a two-button tips dialog in which cancel and call both just close it; as a stateless
 * object, one instance serves every dialog.
 */
package com.xs.xszs.ui.main.fragment

import android.app.Dialog
import android.view.View
import android.widget.TextView
import com.htwt.xszs.R
import com.xs.template.ext.click

internal object MineFragmentV2MoneyTipsDialogSetup: (Dialog, View) -> Unit {

    override fun invoke(d: Dialog, v: View) {
        val tv_cancel = v.findViewById<TextView>(R.id.tv_cancel)
        val tv_call = v.findViewById<TextView>(R.id.tv_call)

        tv_cancel.click { d.dismiss() }
        tv_call.click { d.dismiss() }
    }

}
