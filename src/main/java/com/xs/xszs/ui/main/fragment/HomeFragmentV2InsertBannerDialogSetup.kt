/*
 * Fills the insert-banner dialog's view. It binds the close icon to dismissal, loads the
 * advertisement image, and makes a tap on that image run the banner click handler with the same
 * data, dialog and fragment.
 */
package com.xs.xszs.ui.main.fragment

import android.view.View
import android.widget.ImageView

import com.htwt.xszs.R
import com.xs.template.ext.click
import com.xs.template.ext.showImage
import com.xs.xszs.bean.AdvertisingBean
import com.xs.xszs.widget.BottomDialog

class HomeFragmentV2InsertBannerDialogSetup(
    private val data: AdvertisingBean,
    private val fragment: HomeFragmentV2
) : ((BottomDialog, View) -> Unit) {
    override fun invoke(dialog: BottomDialog, v: View) {
        val ivClose = v.findViewById<ImageView>(R.id.iv_insert_banner_close)
        ivClose click HomeFragmentV2InsertBannerCloseClick(dialog)
        val img = v.findViewById<ImageView>(R.id.iv_insert_banner_img)
        img.showImage(data.advertisementImgUrl)
        // This uses the same view id as img, so the image that is shown and the click target are
        // one view.
        val ivImg = v.findViewById<ImageView>(R.id.iv_insert_banner_img)
        ivImg click HomeFragmentV2InsertBannerClick(data, dialog, fragment)
    }
}
