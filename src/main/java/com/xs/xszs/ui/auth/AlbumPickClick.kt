/*
 * Click handler for the album button: it asks PhotoUtil to pick an image, hands the result to
 * PicPathSelectedCallback, and then closes the bottom dialog.
 */
package com.xs.xszs.ui.auth

import android.widget.Button
import com.xs.xszs.util.PhotoUtil
import com.xs.xszs.widget.BottomDialog

/**
 * @Description : 选择相册
 */
internal class AlbumPickClick(
    private val activity: BusinessAuthActivityV2,
    private val dialog: BottomDialog
) : Function1<Button, Unit> {
    override fun invoke(p1: Button) {
        PhotoUtil.takePhotoWithSystemIntent(
            activity,
            0,
            PicPathSelectedCallback(activity)
        )
        dialog.dismiss()
    }
}
