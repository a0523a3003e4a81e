/*
 * Handles the end of an ID-card photo upload in the small auth flow by forwarding to the
 * activity's idCardRecognition.
 */
package com.xs.xszs.ui.agent.small

internal class SmallAuthIdCardPhotoUploaded(private val activity: AgentSmallAuthActivity): () -> Unit {
    override fun invoke() {
        activity.idCardRecognition()
    }
}
