/*
 * Opens the bank-branch picker, which needs a parent bank already stored in the view model.
 */
package com.xs.xszs.ui.auth

import android.widget.TextView
import com.xs.template.ext.isBlank
import com.xs.template.ext.showToast
import com.xs.xszs.ui.common.ChooseBankBranchActivity
import org.jetbrains.anko.startActivityForResult

internal class BusinessBankBranchClick(private val activity: BusinessAuthActivityV2) : (TextView) -> Unit {
    override fun invoke(tvBankBranch: TextView) {
        // A blank parentBankNo stops here with a toast asking for the bank first, so the picker
        // never starts without it.
        if (activity.viewModel.parentBankNo.value.isBlank()) {
            showToast("请先选择开户银行")
            return
        }
        // Request code 100 tags the result that comes back to the activity.
        activity.startActivityForResult<ChooseBankBranchActivity>(100, "parentBankNo" to activity.viewModel.parentBankNo.value)
    }


}
