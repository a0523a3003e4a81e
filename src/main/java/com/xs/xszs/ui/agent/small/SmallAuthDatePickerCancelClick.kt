/*
 * Closes the activity's date picker without calling returnData; a null picker makes this a no-op.
 */
package com.xs.xszs.ui.agent.small

import android.widget.TextView

internal class SmallAuthDatePickerCancelClick(private val activity: AgentSmallAuthActivity) : (TextView?) -> Unit {
    override fun invoke(view: TextView?) {
        activity.pvCustomTime?.dismiss()
    }
}
