/*
 * Handles a tap on the long-term option: it marks the long-term label with the selected colour and
 * writes the long-term text into the end-date field. Both tab handlers check for this text and
 * open the picker on today instead of parsing it.
 */
package com.xs.xszs.ui.auth

import android.widget.TextView
import com.htwt.xszs.R
import com.xs.template.ext.takeColor
import java.util.concurrent.atomic.AtomicReference

/**
 * @Description : 选择长期
 */
internal class BusinessPeriodLongTermClick(
    private val tvdLongTime: AtomicReference<TextView?>,
    private val activity: BusinessAuthActivityV2,
    private val tvdEndTime: AtomicReference<TextView?>,
    private val longTime: String
) : Function1<TextView, Unit> {
    override fun invoke(p1: TextView) {
        tvdLongTime.get()?.setTextColor(takeColor(activity, R.color.c404040))
        tvdEndTime.get()?.text = longTime
    }

}
