/*
 * Routes a camera capture to the upload step for the current uploadType. An "identity_card" value
 * matches no branch here and does nothing.
 */
package com.xs.xszs.ui.agent.company

internal class AgentCompanyAuthCameraResultUpload(private val input: AgentCompanyAuthActivity) : () -> Unit {
    override fun invoke() {
        when (input.uploadType) {
            "power_attorney" -> input.uploadAuthorizationPic()
            "business_license" ->{
                input.bankCardRecognition()
            }
            "hand_power_attorney" ->{
                input.uploadHandAuthorizationPic()
            }
        }
    }
}
