/*
 * Confirm button of the period dialog. It reads the start and end labels held in the shared
 * AtomicReferences and returns the picker's data only when both have text.
 */
package com.xs.xszs.ui.auth

import android.widget.TextView
import com.xs.template.ext.showToast
import java.util.concurrent.atomic.AtomicReference

internal class BusinessPeriodDialogConfirmClick(private val startTimeRef: AtomicReference<TextView?>, private val endTimeRef: AtomicReference<TextView?>,private val activity: BusinessAuthActivityV2) : (TextView) -> Unit {
    override fun invoke(tvSure: TextView) {
        // Either reference may hold null, which yields a null string that counts as missing.
        val startTime = startTimeRef.get()?.text?.trim()?.toString()
        val endTime = endTimeRef.get()?.text?.trim()?.toString()
        if (startTime.isNullOrBlank() || endTime.isNullOrBlank()) {
            showToast("请选择经营期限时间")
            return
        }
        // Reached only with both dates filled: returnData runs first, then the picker is
        // dismissed.
        activity.pvCustomTime?.returnData()
        activity.pvCustomTime?.dismiss()
    }

}
