/*
 * Handles confirm on the business-term picker. Both the start and end labels must be non-blank
 * after trimming; otherwise a toast asks for the term and the picker stays open. When both are
 * filled, returnData delivers the selection before dismiss closes the picker.
 */
package com.xs.xszs.ui.agent.company

import android.widget.TextView
import com.xs.template.ext.showToast
import java.util.concurrent.atomic.AtomicReference

internal class AgentCompanyAuthTermPickerConfirmClick(private val tvdStartTime: AtomicReference<TextView?>,
                               private val tvdEndTime: AtomicReference<TextView?>,
                                private val activity: AgentCompanyAuthActivity
) : (TextView?)->Unit{
    override fun invoke(it: TextView?) {
        val startTime = tvdStartTime.get()?.text?.trim()?.toString()
        val endTime = tvdEndTime.get()?.text?.trim()?.toString()
        if (startTime.isNullOrBlank() || endTime.isNullOrBlank()) {
            showToast("请选择经营期限时间")
        } else {
            activity.pvCustomTime?.returnData()
            activity.pvCustomTime?.dismiss()
        }
    }
}
