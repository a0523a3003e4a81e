/*
 * Forwards a license recognition response to a non-null handler; the !! throws
 * NullPointerException when the response is null.
 */
package com.xs.xszs.ui.agent.company

import com.xs.xszs.bean.LicenseIdentityResponse

internal class AgentCompanyLicenseRecognitionSuccess(
    private val onSuccess: (LicenseIdentityResponse) -> Unit
) : (LicenseIdentityResponse?) -> Unit {
    override fun invoke(resp: LicenseIdentityResponse?) {
        onSuccess(resp!!)
    }
}
