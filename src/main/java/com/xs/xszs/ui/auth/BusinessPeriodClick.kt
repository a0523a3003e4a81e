/*
 * Tapping the business-period row opens the date dialog through the activity's pickDateDialog.
 */
package com.xs.xszs.ui.auth

import android.widget.RelativeLayout

internal class BusinessPeriodClick(private val activity: BusinessAuthActivityV2) : (RelativeLayout) -> Unit {
    override fun invoke(rlPickPeriod: RelativeLayout) {
        activity.pickDateDialog()
    }


}
