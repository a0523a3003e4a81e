/*
 * Handles a failed withdrawal request: error code 1035 opens the activity's password error dialog,
 * and any other error shows its content as an info toast.
 */
package com.xs.xszs.ui.withdrawal

import com.xs.template.bean.ErrorMessage
import com.xs.template.ext.showToast
import com.xs.template.widget.CustomToast

internal class WithdrawalApplyFailure(private val activity:WithdrawalActivity) : (ErrorMessage?) -> Unit {
    override fun invoke(it:ErrorMessage?) {
        if (it?.code == "1035") {
            activity.passwordErrorDialog()
        } else {
            it?.content.showToast(CustomToast.INFO)
        }
    }
}
