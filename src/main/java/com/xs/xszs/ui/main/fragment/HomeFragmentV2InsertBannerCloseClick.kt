/*
 * Click handler that dismisses the given bottom dialog when the close icon is tapped.
 */
package com.xs.xszs.ui.main.fragment

import android.widget.ImageView

import com.xs.xszs.widget.BottomDialog

class HomeFragmentV2InsertBannerCloseClick(private val dialog: BottomDialog) : (ImageView) -> Unit {
    override fun invoke(it: ImageView) {
        dialog.dismiss()
    }
}
