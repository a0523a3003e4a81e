/*
 * Takes the picked image Uri and passes it to uploadPictures, along with a callback that runs
 * bankCardRecognition.
 */
package com.xs.xszs.ui.auth

import android.net.Uri

//图片选择回调
internal class PicPathSelectedCallback(private val activity: BusinessAuthActivityV2) :
    Function1<Uri, Unit> {
    override fun invoke(uri: Uri) {
        activity.uploadPictures(uri, BankCardRecognitionCallback(activity))
    }
}
