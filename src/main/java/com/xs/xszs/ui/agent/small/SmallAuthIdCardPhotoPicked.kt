/*
 * Receives the Uri of the chosen ID card photo and passes it to the activity's upload routine,
 * with SmallAuthIdCardPhotoUploaded as the completion callback.
 */
package com.xs.xszs.ui.agent.small

import android.net.Uri

internal class SmallAuthIdCardPhotoPicked(private val activity: AgentSmallAuthActivity) : (Uri) -> Unit {
    override fun invoke(path: Uri) {
        activity.uploadPictures(
                path,
                SmallAuthIdCardPhotoUploaded(
                        activity
                )
        )
    }
}
