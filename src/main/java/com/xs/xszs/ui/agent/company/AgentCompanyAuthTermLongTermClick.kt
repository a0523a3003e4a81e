/*
 * Handles the long-term option. It highlights itself and writes LONG_TIME into the end label
 * instead of a date; the start and end handlers check for this marker rather than parsing it.
 */
package com.xs.xszs.ui.agent.company

import android.widget.TextView
import com.htwt.xszs.R
import com.xs.template.ext.takeColor
import java.util.concurrent.atomic.AtomicReference

internal class AgentCompanyAuthTermLongTermClick(
    private val tvdLongTime: AtomicReference<TextView?>,
    private val activity: AgentCompanyAuthActivity,
    private val tvdEndTime: AtomicReference<TextView?>,
    private val LONG_TIME: String
    ): (TextView)->Unit{
    override fun invoke(it: TextView) {
        tvdLongTime.get()?.setTextColor(activity.takeColor(R.color.c404040))
        tvdEndTime.get()?.text = LONG_TIME
    }

}
