/*
 * The re-upload link calls the same showPicChoose as the photo area.
 */
package com.xs.xszs.ui.auth

import android.widget.TextView

internal class BusinessLicenseReuploadClick(private val activity: BusinessAuthActivityV2) : (TextView) -> Unit {
    override fun invoke(view: TextView) {
        activity.showPicChoose()
    }


}
