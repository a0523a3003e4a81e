/*
 * Handles a tap on the start-date tab and mirrors the end-date handler over the same shared
 * references and Calendar. It hides the long-term option, marks the start tab active and records
 * TYPE_START_TIME. It then preloads a date into the start label and moves pvCustomTime to that
 * date.
 */
package com.xs.xszs.ui.agent.company

import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import com.htwt.xszs.R
import com.xs.template.ext.hide
import com.xs.template.utils.DateUtils
import java.util.Calendar
import java.util.concurrent.atomic.AtomicReference

internal class AgentCompanyAuthTermStartTimeClick(
    private val tvdLongTime: AtomicReference<TextView?>,
    private val typeTime: AtomicReference<String?>,
    private val TYPE_START_TIME: String,
    private val vdStartTime: View?,
    private val vdEndTime: View?,
    private val tvdStartTime: AtomicReference<TextView?>,
    private val tvdEndTime: AtomicReference<TextView?>,
    private val calendar: Calendar,
    private val changeTime: AtomicReference<String?>,
    private val LONG_TIME: String,
    private val activity: AgentCompanyAuthActivity
    ): (LinearLayout?) ->Unit{
    override fun invoke(it: LinearLayout?) {
        tvdLongTime.get()?.hide()
        typeTime.set(TYPE_START_TIME)
        vdStartTime?.setBackgroundResource(R.color.c404040)
        vdEndTime?.setBackgroundResource(R.color.cB8B8B8)
        val startTime = tvdStartTime.get()?.text?.trim()?.toString()
        val endTime = tvdEndTime.get()?.text?.trim()?.toString()
        // The date is preloaded in this order: the existing start date, then the end date, then
        // changeTime, then today.
        if (!startTime.isNullOrBlank()) {
            calendar.time = DateUtils.string2Date(startTime, "yyyy-MM-dd")
            tvdStartTime.get()?.text = startTime
        } else {
            if (endTime.isNullOrBlank()) {
                if (changeTime.get().isNullOrBlank()) {
                    calendar.time = Calendar.getInstance().time
                    tvdStartTime.get()?.text = DateUtils.date2String(calendar.time, "yyyy-MM-dd")
                } else {
                    calendar.time = DateUtils.string2Date(changeTime.get(), "yyyy-MM-dd")
                    tvdStartTime.get()?.text = changeTime.get()
                }
            } else {
                // A LONG_TIME end cannot seed the start, so today is used instead. Example: with
                // the start blank and the end set to LONG_TIME, the start label gets today's date
                // as yyyy-MM-dd.
                if (endTime == LONG_TIME) {
                    calendar.time = Calendar.getInstance().time
                    tvdStartTime.get()?.text = DateUtils.date2String(calendar.time, "yyyy-MM-dd")
                } else {
                    calendar.time = DateUtils.string2Date(endTime, "yyyy-MM-dd")
                    tvdStartTime.get()?.text = endTime
                }
            }
        }
        activity.pvCustomTime?.setDate(calendar)
    }

}
