/*
 * Click handler that closes the activity's custom time picker, if one was built.
 */
package com.xs.xszs.ui.auth

import android.widget.TextView

internal class AuthDateDialogCancelClick(private val activity: AuthActivityV2) : (TextView?) -> Unit {
    override fun invoke(view: TextView?) {
        activity.pvCustomTime?.dismiss()
    }
}
