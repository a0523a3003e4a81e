/*
 * Click handler for the date picker's confirm action: returnData is called before dismiss, while
 * the picker is still showing.
 */
package com.xs.xszs.ui.bill

import android.widget.TextView

class BillDateDialogConfirmClick(private val activity: BillActivity) : Function1<TextView?, Unit> {
    override fun invoke(p1: TextView?) {
        activity.pvCustomTime?.returnData()
        activity.pvCustomTime?.dismiss()
    }
}
