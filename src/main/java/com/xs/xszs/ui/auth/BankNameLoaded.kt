/*
 * Fills the bank name field from the view model's bankName; the view is looked up anew on each
 * call.
 */
package com.xs.xszs.ui.auth

import android.widget.EditText
import com.htwt.xszs.R

internal class BankNameLoaded(private val activity: AuthActivityV2) : () -> Unit {
    override fun invoke() {
        val bankName: EditText = activity.findViewById(R.id.et_auth_bank_name)
        bankName.setText(activity.viewModel.bankName.value)
    }
}
