/*
 * Album option of the store photo dialog: starts the system picker with request code 0 and passes
 * uploadImage as the callback to uploadPictures for the returned path.
 */
package com.xs.xszs.ui.agent.company

import android.widget.Button
import com.xs.xszs.util.PhotoUtil
import com.xs.xszs.widget.BottomDialog

internal class AgentCompanyStoresAlbumPickClick(
    private val activity: AgentCompanyStoresInfoActivity,
    private val dialog: BottomDialog
) : (Button) -> Unit {
    override fun invoke(it: Button) {
        PhotoUtil.takePhotoWithSystemIntent(
            activity,
            0
        ) { path ->
            activity.uploadPictures(path) { activity.uploadImage() }
        }
        // Runs right after the picker starts, so the dialog closes without waiting for a picked
        // image.
        dialog.dismiss()
    }
}
