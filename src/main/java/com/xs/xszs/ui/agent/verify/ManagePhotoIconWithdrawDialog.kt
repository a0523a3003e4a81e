/*
 * Fills a cancel-or-confirm dialog that asks whether to withdraw a business-photo review, acting
 * as a (Dialog, View) callback that finds its views in the dialog root. Cancel only dismisses.
 * Confirm asks the hosting ChangeVerifyInfoActivity to withdraw with "2", then dismisses and moves
 * the fragment to status 6.
 */
package com.xs.xszs.ui.agent.verify

import android.app.Dialog
import android.view.View
import android.widget.TextView
import com.htwt.xszs.R
import com.xs.template.ext.click
import com.xs.xszs.bean.QueryVerifyDetailInfoResponseBean

internal class ManagePhotoIconWithdrawDialog(
        private val fragment: ManagePhotoFragment,
        private val bean: QueryVerifyDetailInfoResponseBean
) : (Dialog, View) -> Unit {
    override fun invoke(dialog: Dialog, root: View) {
        val contentView = root.findViewById<TextView>(R.id.tv_content)
        contentView.text = "经营照片审核中，请确认是否撤销？"
        val cancelView = root.findViewById<TextView>(R.id.tv_cancel)
        cancelView.click { dialog.dismiss() }
        val confirmView = root.findViewById<TextView>(R.id.tv_confirm)
        confirmView.click {
            val activity = fragment.activity
            // If the fragment is detached or hosted by another activity, confirm does nothing and
            // the dialog stays open.
            if (activity != null && activity is ChangeVerifyInfoActivity) {
                // Dismissal and the status update run only inside withDraw's callback, so they
                // happen only when the activity invokes it.
                activity.withDraw("2") {
                    dialog.dismiss()
                    fragment.updateStatus(6, bean)
                }
            }
        }
    }

}
