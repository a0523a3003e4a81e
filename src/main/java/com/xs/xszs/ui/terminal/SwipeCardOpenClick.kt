/*
 * Shows a confirm dialog for opening card swiping on one terminal. Confirming fetches the shop's
 * public card list and branches on the first card's check status. A null or empty list, or status
 * 0, 1 or 3, sends the user to the public card add screen. Status 2 calls openBindBrushCard, then
 * shows a days dialog and refreshes the terminal list. The activity's devNo is set from the bean
 * before any branch, so later screens and calls read it from the activity.
 */
package com.xs.xszs.ui.terminal

import android.os.Handler
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import com.htwt.xszs.R
import com.xs.template.ext.click
import com.xs.xszs.bean.TerminalBindBean
import com.xs.xszs.widget.CommonDialog

internal class SwipeCardOpenClick(
    private val activity: TerminalManagementActivity,
    private val bean: TerminalBindBean,
) : Function1<View, Unit> {
    override fun invoke(it: View) {
        CommonDialog(activity, R.style.UenCommonDialog, R.layout.pos_open_layout)
            .handle { d, v ->
                d.setCancelable(false)
                // Neither a back press nor an outside touch closes the dialog, so only the two
                // buttons can end it.
                d.setCanceledOnTouchOutside(false)
                v.findViewById<TextView>(R.id.tv_no).click { d.dismiss() }
                v.findViewById<TextView>(R.id.tv_yes).click {
                    d.dismiss()
                    // A null shopId is sent as an empty string, and the list arrives through this
                    // callback rather than as a return value.
                    activity.viewModel.cardCommonList(activity.shopId ?: "") { list ->
                        activity.devNo = bean.devNo
                        // Null and empty lists both go to the add screen, and the return skips the
                        // status check.
                        if (list.isNullOrEmpty()) {
                            activity.goToPubCardAddAc()
                            return@cardCommonList
                        }
                        if (list.isNotEmpty()) {
                            // Only the first card's status is read; a value other than 0 to 3
                            // matches no branch, so nothing happens.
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
                                        // This is posted to the current thread's looper, so the
                                        // request starts after this callback returns; it uses the
                                        // devNo stored above.
                                        activity.tmViewModel.openBindBrushCard(
                                            activity.shopId, activity.devNo
                                        ) {
                                            CommonDialog(activity, R.style.UenCommonDialog, R.layout.pos_esti_days_layout)
                                                .handle { dialog, view ->
                                                    view.findViewById<LinearLayout>(R.id.confirmLayout).click { dialog.dismiss() }
                                                }
                                                .show()
                                            // The terminal list refresh is posted again, so it
                                            // runs after the days dialog has been shown.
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
            }
            .show()
    }
}
