/*
 * Handles a tap on the end-date tab of the business-period picker. It shows the long-term option,
 * records the end type as active and highlights the end underline. It then works out which date
 * the picker should open on and passes that Calendar to the activity's pvCustomTime. Views and
 * strings are held in AtomicReferences, so the handler reads whatever they hold at the moment of
 * the click.
 */
package com.xs.xszs.ui.auth

import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import com.htwt.xszs.R
import com.xs.template.ext.show
import com.xs.template.ext.takeColor
import com.xs.template.utils.DateUtils
import java.util.Calendar
import java.util.concurrent.atomic.AtomicReference

internal class BusinessPeriodEndTabClick(
    private val tvdLongTime: AtomicReference<TextView?>,
    private val typeTime: AtomicReference<String?>,
    private val typeEndTime: String,
    private val vdStartTime: View?,
    private val vdEndTime: View?,
    private val tvdStartTime: AtomicReference<TextView?>,
    private val tvdEndTime: AtomicReference<TextView?>,
    private val longTime: String,
    private val calendar: Calendar,
    private val activity: BusinessAuthActivityV2,
    private val changeTime: AtomicReference<String?>
) : Function1<LinearLayout, Unit> {
    override fun invoke(p1: LinearLayout) {
        if (tvdLongTime.get() != null) {
            tvdLongTime.get()!!.show()
        }
        // The end type is stored so that later code can tell which field the picker is editing.
        typeTime.set(typeEndTime)
        vdStartTime?.setBackgroundResource(R.color.cB8B8B8)
        vdEndTime?.setBackgroundResource(R.color.c404040)
        //获取开始和结束日期
        val sTime = tvdStartTime.get()?.text?.trim()?.toString()
        val eTime = tvdEndTime.get()?.text?.trim()?.toString()
        //结束时间重新赋值
        if (!eTime.isNullOrBlank()) {
            if (eTime != longTime) {
                calendar.time = DateUtils.string2Date(eTime, "yyyy-MM-dd")
                tvdEndTime.get()?.text = eTime
            } else {
                tvdLongTime.get()?.setTextColor(takeColor(activity, R.color.c404040))
                calendar.time = Calendar.getInstance().time
                tvdEndTime.get()?.text =
                    eTime
            }
        } else {
            // With no end date, the fallback order is the start date, then changeTime, then today,
            // and the chosen value is also written into the end field.
            if (sTime.isNullOrBlank()) {
                if (changeTime.get().isNullOrBlank()) {
                    calendar.time = Calendar.getInstance().time
                    tvdEndTime.get()?.text =
                        DateUtils.date2String(calendar.time, "yyyy-MM-dd")
                } else {
                    val dateString = changeTime.get()
                    calendar.time =
                        DateUtils.string2Date(dateString, "yyyy-MM-dd")
                    tvdEndTime.get()?.text = dateString
                }
            } else {
                calendar.time = DateUtils.string2Date(sTime, "yyyy-MM-dd")
                tvdEndTime.get()?.text = sTime
            }
        }
        // pvCustomTime may be null, and then only the labels change.
        activity.pvCustomTime?.setDate(calendar)
    }
}
