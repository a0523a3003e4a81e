/*
 * Handles the album choice in the photo picker dialog: it starts a request through PhotoUtil's
 * system-intent helper, passing a SmallAuthIdCardPhotoPicked callback that uploads the chosen
 * image, then dismisses the dialog.
 */
package com.xs.xszs.ui.agent.small

import android.widget.Button
import com.xs.xszs.util.PhotoUtil
import com.xs.xszs.widget.BottomDialog

internal class SmallAuthAlbumPickClick(
        private val activity: AgentSmallAuthActivity,
        private val dialog: BottomDialog
) : (Button) -> Unit {
    override fun invoke(it: Button) {
        PhotoUtil.takePhotoWithSystemIntent(
                activity,
                0,
                SmallAuthIdCardPhotoPicked(
                        activity
                )
        )
        dialog.dismiss()
    }
}
