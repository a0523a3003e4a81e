/*
 * Handles a tap on the start-date tab and mirrors the end-tab handler. It hides the long-term
 * option, records the start type as active and highlights the start underline. It then chooses the
 * date the picker should open on, writes that date into the start field and passes the Calendar to
 * the activity's pvCustomTime.
 */
package com.xs.xszs.ui.auth

import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import com.htwt.xszs.R
import com.xs.template.ext.hide
import com.xs.template.utils.DateUtils
import java.util.Calendar
import java.util.concurrent.atomic.AtomicReference

/**
 * @Description : 选择开始日期卡片切换
 */
internal class BusinessPeriodStartTabClick(
    private val tvdLongTime: AtomicReference<TextView?>,
    private val typeTime: AtomicReference<String?>,
    private val typeStartTime: String,
    private val vdStartTime: View?,
    private val vdEndTime: View?,
    private val tvdStartTime: AtomicReference<TextView?>,
    private val tvdEndTime: AtomicReference<TextView?>,
    private val calendar: Calendar,
    private val changeTime: AtomicReference<String?>,
    private val longTime: String,
    private val activity: BusinessAuthActivityV2
) : Function1<LinearLayout, Unit> {
    override fun invoke(p1: LinearLayout) {
        // The long-term option stays hidden while the start tab is active, and the end-tab handler
        // shows it again.
        if (tvdLongTime.get() != null) {
            tvdLongTime.get()!!.hide()
        }
        typeTime.set(typeStartTime)
        vdStartTime?.setBackgroundResource(R.color.c404040)
        vdEndTime?.setBackgroundResource(R.color.cB8B8B8)
        val sTime = tvdStartTime.get()?.text?.trim()?.toString()
        val eTime = tvdEndTime.get()?.text?.trim()?.toString()
        // An existing start date wins. Otherwise, when the end is empty, the start is seeded from
        // changeTime or from today; when the end is set, it is copied from the end date.
        if (!sTime.isNullOrBlank()) {
            calendar.time = DateUtils.string2Date(sTime, "yyyy-MM-dd")
            tvdStartTime.get()?.text = sTime
        } else {
            if (eTime.isNullOrBlank()) {
                if (changeTime.get().isNullOrBlank()) {
                    calendar.time = Calendar.getInstance().time
                    tvdStartTime.get()?.text =
                        DateUtils.date2String(calendar.time, "yyyy-MM-dd")
                } else {
                    val dateString = changeTime.get()
                    calendar.time =
                        DateUtils.string2Date(dateString, "yyyy-MM-dd")
                    tvdStartTime.get()?.text = dateString
                }
            } else {
                // A long-term end has no date to copy, so the start falls back to today, formatted
                // as yyyy-MM-dd.
                if (eTime != longTime) {
                    calendar.time = DateUtils.string2Date(eTime, "yyyy-MM-dd")
                    tvdStartTime.get()?.text = eTime
                } else {
                    calendar.time = Calendar.getInstance().time
                    tvdStartTime.get()?.text =
                        DateUtils.date2String(calendar.time, "yyyy-MM-dd")
                }
            }
        }
        // If pvCustomTime is null, only the text fields are updated.
        activity.pvCustomTime?.setDate(calendar)
    }
}
