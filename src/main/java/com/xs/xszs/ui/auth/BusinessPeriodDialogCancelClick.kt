/*
 * Closes the period picker pvCustomTime, if there is one, without calling returnData.
 */
package com.xs.xszs.ui.auth

import android.widget.TextView

internal class BusinessPeriodDialogCancelClick(private val activity: BusinessAuthActivityV2) : (TextView) -> Unit {
    override fun invoke(ivClose: TextView) {
        activity.pvCustomTime?.dismiss()
    }




}
