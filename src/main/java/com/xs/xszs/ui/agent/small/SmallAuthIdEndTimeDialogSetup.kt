/*
 * Binds the three buttons of the ID end-time bottom dialog once its view is inflated. tc_cancel
 * closes the dialog, tv_v1 opens a date picker for the end time, and tv_v2 marks the end time as
 * long-term. Each handler gets the dialog so it can dismiss it.
 */
package com.xs.xszs.ui.agent.small

import android.view.View
import android.widget.TextView
import com.htwt.xszs.R
import com.xs.template.ext.click
import com.xs.xszs.widget.BottomDialog

internal class SmallAuthIdEndTimeDialogSetup(private val activity: AgentSmallAuthActivity): (BottomDialog, View) -> Unit {
    override fun invoke(d: BottomDialog, v: View) {
        // These casts throw if the layout lacks the id or it is not a TextView.
        val tcCancel = v.findViewById<View>(R.id.tc_cancel) as TextView
        tcCancel.click(
                SmallAuthIdEndTimeDialogCancelClick(d)
        )
        val tvV1 = v.findViewById<View>(R.id.tv_v1) as TextView
        tvV1.click(
                SmallAuthIdEndTimePickDateClick(d, activity)
        )
        val tvV2 = v.findViewById<View>(R.id.tv_v2) as TextView
        tvV2.click(
                SmallAuthIdEndTimeLongTermClick(d, activity)
        )
    }

}
