/*
 * Date option of the ID end-time dialog: it dismisses the dialog, then opens the activity's date
 * picker with tv_id_end_time as its target and a fixed title string.
 */
package com.xs.xszs.ui.agent.small

import android.widget.TextView
import com.htwt.xszs.R
import com.xs.xszs.widget.BottomDialog

internal class SmallAuthIdEndTimePickDateClick(private val dialog: BottomDialog, private val activity: AgentSmallAuthActivity
) : (TextView) -> Unit {
    override fun invoke(it: TextView) {
        dialog.dismiss()
        val tvIdEndTime = activity.findViewById<TextView>(R.id.tv_id_end_time)
        activity.pickDateDialog(tvIdEndTime, "失效时间")
    }
}
