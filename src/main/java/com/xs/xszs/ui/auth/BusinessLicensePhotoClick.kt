/*
 * Tapping the license photo area opens the activity's picture chooser through showPicChoose.
 */
package com.xs.xszs.ui.auth

import android.widget.FrameLayout

internal class BusinessLicensePhotoClick(private val activity: BusinessAuthActivityV2) : (FrameLayout) -> Unit {
    override fun invoke(layoutPic: FrameLayout) {
        activity.showPicChoose()
    }


}
