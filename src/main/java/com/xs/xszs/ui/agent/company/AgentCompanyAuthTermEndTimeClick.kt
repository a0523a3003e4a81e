/*
 * Handles a tap on the end-date tab of the business-term picker. It shares the AtomicReferences
 * and one Calendar with the start-date and long-term handlers, so all of them edit the same labels
 * and wheel position. It marks the end tab active by showing the long-term option, swapping the
 * underline colours and recording TYPE_END_TIME in typeTime. It then preloads a date into the end
 * label and moves pvCustomTime to that date.
 */
package com.xs.xszs.ui.agent.company

import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import com.htwt.xszs.R
import com.xs.template.ext.show
import com.xs.template.ext.takeColor
import com.xs.template.utils.DateUtils
import java.util.Calendar
import java.util.concurrent.atomic.AtomicReference

internal class AgentCompanyAuthTermEndTimeClick(
    private val tvdLongTime: AtomicReference<TextView?>,
    private val typeTime: AtomicReference<String?>,
    private val TYPE_END_TIME: String,
    private val vdStartTime: View?,
    private val vdEndTime: View?,
    private val tvdStartTime: AtomicReference<TextView?>,
    private val tvdEndTime: AtomicReference<TextView?>,
    private val LONG_TIME: String,
    private val calendar: Calendar,
    private val activity: AgentCompanyAuthActivity,
    private val changeTime: AtomicReference<String?>
    ): (LinearLayout?) ->Unit{
    override fun invoke(it: LinearLayout?) {
        tvdLongTime.get()?.show()
        typeTime.set(TYPE_END_TIME)
        vdStartTime?.setBackgroundResource(R.color.cB8B8B8)
        vdEndTime?.setBackgroundResource(R.color.c404040)
        val startTime = tvdStartTime.get()?.text?.trim()?.toString()
        val endTime = tvdEndTime.get()?.text?.trim()?.toString()
        // The date is preloaded in this order: the existing end date, then the start date, then
        // changeTime, then today. Example: with the end blank and a start of "2021-05-01", the end
        // label becomes "2021-05-01" and the wheel moves to that day.
        if (!endTime.isNullOrBlank()) {
            // The LONG_TIME marker is not a date and cannot be parsed. The wheel therefore goes to
            // today, the label keeps the marker, and the long-term option is shown highlighted.
            if (endTime == LONG_TIME) {
                tvdLongTime.get()?.setTextColor(activity.takeColor(R.color.c404040))
                calendar.time = Calendar.getInstance().time
                tvdEndTime.get()?.text = endTime
            } else {
                calendar.time = DateUtils.string2Date(endTime, "yyyy-MM-dd")
                tvdEndTime.get()?.text = endTime
            }
        } else {
            if (startTime.isNullOrBlank()) {
                if (changeTime.get().isNullOrBlank()) {
                    calendar.time = Calendar.getInstance().time
                    tvdEndTime.get()?.text = DateUtils.date2String(calendar.time, "yyyy-MM-dd")
                } else {
                    calendar.time = DateUtils.string2Date(changeTime.get(), "yyyy-MM-dd")
                    tvdEndTime.get()?.text = changeTime.get()
                }
            } else {
                calendar.time = DateUtils.string2Date(startTime, "yyyy-MM-dd")
                tvdEndTime.get()?.text = startTime
            }
        }
        activity.pvCustomTime?.setDate(calendar)
    }

}
