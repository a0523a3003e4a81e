/*
 * On each edit, stores the card number in the view model. The text is read from
 * et_bank_no_add_bank with spaces removed, not from the Editable.
 */
package com.xs.xszs.ui.auth

import android.text.Editable
import android.widget.EditText
import com.htwt.xszs.R
import com.xs.template.ext.takeTextWithOutSpace
import com.xs.xszs.bean.CommonTextWatcher

class BusinessCardNumberWatcher(private val activity: BusinessAuthActivityV2) :CommonTextWatcher {
    override fun afterTextChanged(s: Editable?) {
        activity.viewModel.cardNo.value = activity.findViewById<EditText>(R.id.et_bank_no_add_bank).takeTextWithOutSpace()
    }
}
