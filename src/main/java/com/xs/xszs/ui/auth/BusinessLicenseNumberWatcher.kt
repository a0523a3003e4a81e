/*
 * Copies the license-number field's text into the view model's licenseNo after every edit; the
 * other two callbacks do nothing.
 */
package com.xs.xszs.ui.auth

import android.text.Editable
import android.text.TextWatcher

class BusinessLicenseNumberWatcher(private val activity: BusinessAuthActivityV2) : TextWatcher {
    override fun afterTextChanged(s: Editable?) {
        activity.viewModel.licenseNo.value = s.toString()
    }

    override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
    }

    override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
    }
}
