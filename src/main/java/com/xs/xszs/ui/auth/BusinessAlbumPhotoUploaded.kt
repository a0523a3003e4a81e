/*
 * Callback passed to uploadPictures for album picks; invoking it runs the activity's
 * bankCardRecognition.
 */
package com.xs.xszs.ui.auth

internal class BusinessAlbumPhotoUploaded(private val activity: BusinessAuthActivityV2):()->Unit {

    override fun invoke() {
        activity.bankCardRecognition()
    }
}
