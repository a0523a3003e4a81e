/*
 * Copies an ID card recognition response into AuthViewModel. Type "2" fills the front image, ID
 * number, name and address. Any other type fills the back image and validity dates. A null
 * response or field leaves empty strings, and onSuccess runs in both branches.
 */
package com.xs.xszs.ui.auth

import com.xs.template.ext.isNotBlank
import com.xs.xszs.bean.IdentityResponse

internal class IdCardRecognised(
    private val type: String,
    private val model: AuthViewModel,
    private val onSuccess: () -> Unit
) : (IdentityResponse?) -> Unit {

    override fun invoke(response: IdentityResponse?) {
        if (type == "2") {
            model.frontPath.value = response?.cardUrl ?: ""
            model.cerNo.value = response?.idNo ?: ""
            model.userRealName.value = response?.idName ?: ""
            model.idDetailAddress.value = response?.address ?: ""
        } else {
            model.backPath.value = response?.cardUrl ?: ""
            val timeQuantum = response?.validity
            if (timeQuantum.isNotBlank()) {
                // For example, validity "a.b-c.d" gives startTime "a-b" and endTime "c-d". Text
                // without a dash sets only startTime.
                val list = timeQuantum!!.split("-")
                model.startTime.value = list[0].replace(".", "-")
                if (list.size > 1) {
                    model.endTime.value = list[1].replace(".", "-")
                }
            }
        }
        onSuccess.invoke()
    }
}
