/*
 * Forwards a finished ID card detection to the activity's uploadIDCardPic.
 */
package com.xs.xszs.ui.agent.company

internal class AgentCompanyAuthIdCardDetectedUpload(private val input: AgentCompanyAuthActivity) : () -> Unit {
    override fun invoke() {
        input.uploadIDCardPic()
    }
}
