/*
 * Callback that takes the shop's public card list and decides how to open card swiping for one
 * terminal. It first stores the bean's device number on the activity. A null or empty list, or
 * status 0, 1 or 3 on the first card, goes to the public card add screen. Status 2 posts
 * openBindBrushCard for that shop and device; its completion shows a days dialog and posts a
 * terminal list refresh.
 */
package com.xs.xszs.ui.terminal

import android.os.Handler
import android.widget.LinearLayout
import com.htwt.xszs.R
import com.xs.template.ext.click
import com.xs.xszs.bean.BankPubCardInfoResponse
import com.xs.xszs.bean.TerminalBindBean
import com.xs.xszs.widget.CommonDialog

internal class TerminalPublicCardStatusHandler(
    private val activity: TerminalManagementActivity,
    private val bean: TerminalBindBean,
) : Function1<List<BankPubCardInfoResponse>?, Unit> {
    override fun invoke(list: List<BankPubCardInfoResponse>?) {
        activity.devNo = bean.devNo
        // Because of this early return, the status check below always sees at least one card.
        if (list.isNullOrEmpty()) {
            activity.goToPubCardAddAc()
            return
        }
        if (list.isNotEmpty()) {
            // Only the first card counts, and unmatched statuses do nothing.
            when (list[0].cardCheckStatus) {
                "0" -> {
                    //未认证
                    activity.goToPubCardAddAc()
                }
                "1" -> {
                    //审核失败
                    activity.goToPubCardAddAc()
                }
                "2" -> {
                    //审核通过
                    Handler().post {
                        activity.tmViewModel.openBindBrushCard(
                            activity.shopId, activity.devNo
                        ) {
                            CommonDialog(activity, R.style.UenCommonDialog, R.layout.pos_esti_days_layout)
                                .handle { d, v ->
                                    v.findViewById<LinearLayout>(R.id.confirmLayout).click { d.dismiss() }
                                }
                                .show()
                            Handler().post { activity.requestTerminal() }
                        }
                    }
                }
                "3" -> {
                    //待审核
                    activity.goToPubCardAddAc()
                }
            }
        }
    }
}
