/*
 * Sends a finished album pick to the upload step chosen by the activity's uploadType. The
 * "business_license" value goes to bankCardRecognition, and an unmatched value does nothing.
 */
package com.xs.xszs.ui.agent.company

//上传调用的方法
internal class AgentCompanyAuthAlbumResultUpload(private val activity: AgentCompanyAuthActivity) : () -> Unit {
    override fun invoke() {
        when (activity.uploadType) {
            "business_license" -> activity.bankCardRecognition()
            "identity_card" -> activity.uploadIDCardPic()
            "power_attorney" -> activity.uploadAuthorizationPic()
            "hand_power_attorney" -> activity.uploadHandAuthorizationPic()
        }
    }
}
