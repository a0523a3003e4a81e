/*
 * Receives a picked image Uri, hands it to uploadPictures, and passes a follow-up lambda that
 * calls handleLicensePic.
 */
package com.xs.xszs.ui.auth

import android.net.Uri

internal class AccountLicensePicked(private val activity: AuthActivityV2) : (Uri) -> Unit {
    override fun invoke(path: Uri) {
        activity.uploadPictures(path) {
            activity.handleLicensePic()
        }
    }
}
