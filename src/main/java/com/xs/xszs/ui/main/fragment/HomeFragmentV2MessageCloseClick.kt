/*
 * Click handler that dismisses the given dialog when the message close icon is tapped.
 */
package com.xs.xszs.ui.main.fragment

import android.app.Dialog
import android.widget.ImageView

class HomeFragmentV2MessageCloseClick(private val dialog: Dialog) : (ImageView) -> Unit {
    override fun invoke(it: ImageView) {
        dialog.dismiss()
    }
}
