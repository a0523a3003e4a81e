/*
 * Starts the ID card detector through startGetLicense, then closes the bottom dialog.
 */
package com.xs.xszs.ui.auth

import android.widget.Button
import com.xs.xszs.widget.BottomDialog

internal class IdCardScanClick(private val activity: AuthActivityV2, private val dialog: BottomDialog) : (Button) -> Unit {
    override fun invoke(button: Button) {
        activity.idCardDetectManager.startGetLicense()
        dialog.dismiss()
    }
}
