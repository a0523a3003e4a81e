/*
 * Runs after a picture has been picked and routes it by the activity's uploadType. Any value not
 * matched here, including one that was never set, does nothing.
 */
package com.xs.xszs.ui.agent.company

internal class AgentCompanyAuthPickedPictureUpload(
    private val activity: AgentCompanyAuthActivity,
) : () -> Unit {
    override fun invoke() {
        when (activity.uploadType) {
            "identity_card" -> activity.uploadIDCardPic()
            "business_license" -> activity.bankCardRecognition()
            "power_attorney" -> activity.uploadAuthorizationPic()
            "hand_power_attorney" -> activity.uploadHandAuthorizationPic()
        }
    }
}
