/*
 * Fills the business-license section from the view model. It shows the license block and the
 * re-upload link, then writes the stored name, number, owner and period into their fields.
 */
package com.xs.xszs.ui.auth

import android.widget.EditText
import android.widget.LinearLayout
import android.widget.TextView
import com.htwt.xszs.R
import com.xs.template.ext.isNotBlanks
import com.xs.template.ext.show

internal class BusinessLicenseInfoShow(private val activity: BusinessAuthActivityV2):()->Unit {
    override fun invoke() {
        activity.findViewById<LinearLayout>(R.id.ll_business_license).show()
        activity.findViewById<TextView>(R.id.tv_re_upload1).show()

        activity.findViewById<EditText>(R.id.et_business_auth_name).setText(activity.viewModel.licenseName.value)
        activity.findViewById<EditText>(R.id.et_business_auth_no).setText(activity.viewModel.licenseNo.value)
        activity.findViewById<EditText>(R.id.et_business_owner_name).setText(activity.viewModel.ownerName.value)
        // When isNotBlanks accepts both dates, the period reads "A - B" and a null side prints as
        // empty; otherwise the label is cleared.
        if (isNotBlanks(activity.viewModel.startTime.value ,activity.viewModel.endTime.value))
            activity.findViewById<TextView>(R.id.tv_business_period).text = "${activity.viewModel.startTime.value ?: ""} - ${activity.viewModel.endTime.value?:""}"
        else
            activity.findViewById<TextView>(R.id.tv_business_period).text = ""
    }
}
