/*
 * Passes a picture recognition result, which may be null, straight to the wrapped success handler.
 */
package com.xs.xszs.ui.card

import com.xs.xszs.bean.RecognizePicResponse

class PubCardPhotoRecognised(private val onSuccess: (RecognizePicResponse?) -> Unit) : (RecognizePicResponse?) -> Unit {
    override fun invoke(recognizePicResponse: RecognizePicResponse?) {
       onSuccess.invoke(recognizePicResponse)
    }

}
