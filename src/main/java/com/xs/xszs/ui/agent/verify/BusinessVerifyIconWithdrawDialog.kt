/*
 * Wires the withdraw dialog's two buttons. Cancel only dismisses it. Retry calls withDraw("1") on
 * the hosting ChangeVerifyInfoActivity, and that call's callback dismisses the dialog and moves
 * the fragment to status 6 with this bean.
 */
package com.xs.xszs.ui.agent.verify

import android.app.Dialog
import android.view.View
import android.widget.TextView
import com.xs.template.ext.click
import com.htwt.xszs.R
import com.xs.xszs.bean.QueryVerifyDetailInfoResponseBean

internal class BusinessVerifyIconWithdrawDialog(
    private val fragment: BusinessVerifyFragment,
    private val bean: QueryVerifyDetailInfoResponseBean,
) : Function2<Dialog, View, Unit> {
    override fun invoke(dialog: Dialog, v: View) {
        (v.findViewById<View>(R.id.cancel) as TextView).click {
            dialog.dismiss()
        }
        (v.findViewById<View>(R.id.retry) as TextView).click {
            // Nothing happens if the fragment has no activity or the activity is of another type.
            fragment.activity?.apply {
                if (this is ChangeVerifyInfoActivity) {
                    withDraw("1") {
                        dialog.dismiss()
                        fragment.updateStatus(
                            6,
                            bean
                        )
                    }

                }
            }
        }
    }
}
