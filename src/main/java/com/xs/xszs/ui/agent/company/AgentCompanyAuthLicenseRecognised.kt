/*
 * Applies a business-licence recognition response to the company auth screen. A non-blank picture
 * URL counts as success: the number, name, URL and person are copied into the activity's
 * authViewModel, the business term is filled or cleared, and the form is updated to match. The
 * preview is taken from CameraResult.bitmap, so that bitmap must still hold the image that was
 * just recognised. The method ends with refreshBtn so the button state reflects the new values.
 */
package com.xs.xszs.ui.agent.company

import android.widget.EditText
import android.widget.LinearLayout
import android.widget.TextView
import com.htwt.xszs.R
import com.kproduce.roundcorners.RoundImageView
import com.talnevel.camera.CameraResult
import com.xs.template.ext.show
import com.xs.template.ext.showToast
import com.xs.template.widget.CustomToast
import com.xs.xszs.bean.LicenseIdentityResponse

internal class AgentCompanyAuthLicenseRecognised(
    private val activity: AgentCompanyAuthActivity,
) : (LicenseIdentityResponse?) -> Unit {
    override fun invoke(response: LicenseIdentityResponse?) {
        // A null response or a blank picture URL is treated as failure, and nothing in the view
        // model or the views is touched.
        if (response?.busLicPicUrl.isNullOrBlank()) {
            showToast("识别失败", CustomToast.INFO)
            return
        }
        showToast("上传成功", CustomToast.SUCCESS)
        activity.authViewModel.licenseNo.value = response?.busLicNum
        activity.authViewModel.licenseName.value = response?.busLicName
        activity.authViewModel.licenseUrl.value = response?.busLicPicUrl
        activity.authViewModel.licensePerson.value = response?.shopPer
        // The term is all-or-nothing. If either the start or the end is blank, both are cleared
        // and the label is emptied, so no half term is left over from an earlier upload. Example:
        // a start of "2020-01-01" and an end of "2040-01-01" give the label "2020-01-01 -
        // 2040-01-01".
        if (response?.busLicValidationStart.isNullOrBlank() || response?.busLicValidation.isNullOrBlank()) {
            activity.authViewModel.licenseValidationStart.value = null
            activity.authViewModel.licenseValidationEnd.value = null
            activity.findViewById<TextView>(R.id.tv_business_term).text = ""
        } else {
            activity.authViewModel.licenseValidationStart.value = response?.busLicValidationStart
            activity.authViewModel.licenseValidationEnd.value = response?.busLicValidation
            activity.findViewById<TextView>(R.id.tv_business_term).text = "${response?.busLicValidationStart} - ${response?.busLicValidation}"
        }
        activity.findViewById<TextView>(R.id.tv_retransmission_license).show()
        activity.findViewById<RoundImageView>(R.id.iv_business_license).setImageBitmap(CameraResult.bitmap)
        activity.findViewById<LinearLayout>(R.id.ll_business_license_contents).show()
        activity.findViewById<EditText>(R.id.et_business_license_name).setText(response?.busLicName)
        activity.findViewById<EditText>(R.id.et_social_credit_code).setText(response?.busLicNum)
        activity.findViewById<EditText>(R.id.et_business_license_person).setText(response?.shopPer)
        activity.refreshBtn()
    }
}
