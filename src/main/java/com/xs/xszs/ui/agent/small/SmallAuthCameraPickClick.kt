/*
 * Handles the camera choice in the picker dialog by starting the activity's ID card detection
 * flow, then dismissing the bottom dialog.
 */
package com.xs.xszs.ui.agent.small

import android.widget.Button
import com.xs.xszs.widget.BottomDialog

internal class SmallAuthCameraPickClick(
        private val activity: AgentSmallAuthActivity,
        private val dialog: BottomDialog,
) : (Button) -> Unit {
    override fun invoke(it: Button) {
        activity.idCardDetectManager.startGetLicense()
        dialog.dismiss()
    }
}
