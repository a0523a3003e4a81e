/*
 * Takes the range confirmed in the time picker and saves start, end and a month-or-day unit in the
 * activity's view model. It then shows "start-end" in the date label, sets the page back to 1 and
 * calls initData.
 */
package com.xs.xszs.ui.achievement

import android.widget.TextView
import com.htwt.xszs.R
import com.xs.xszs.ui.merchant.IOnPickTimeConfirmed
import com.xs.xszs.ui.merchant.TimePickManager

class AchievementDateRangePicked internal constructor(
    private val activity: AchievementActivity
) : IOnPickTimeConfirmed {
    override fun onTimeconfirmed(startTime: String, endTime: String) {
        // A start time with a single '.' only has year and month
        val type = if (TimePickManager.countChar(startTime, '.') == 1) {
            AchievementActivity.DATE_UNIT_TYPE_MONTH
        } else {
            AchievementActivity.DATE_UNIT_TYPE_DAY
        }

        activity.viewModel.selectedDateTimeStart.value = startTime
        activity.viewModel.selectedDateTimeEnd.value = endTime
        activity.viewModel.dateUnit.value = type
        activity.findViewById<TextView>(R.id.tv_achievement_date).text =
            "${activity.viewModel.selectedDateTimeStart.value}-${activity.viewModel.selectedDateTimeEnd.value}"
        activity.viewModel.page.value = 1
        activity.initData()
    }
}
