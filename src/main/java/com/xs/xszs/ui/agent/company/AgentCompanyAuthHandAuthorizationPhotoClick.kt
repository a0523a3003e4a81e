/*
 * Marks the pending upload as "hand_power_attorney" and opens the picture chooser, so both result
 * handlers route the image to uploadHandAuthorizationPic.
 */
package com.xs.xszs.ui.agent.company

import androidx.cardview.widget.CardView
import com.xs.template.ext.hideKeyboard

internal class AgentCompanyAuthHandAuthorizationPhotoClick(private val input: AgentCompanyAuthActivity) : (CardView) -> Unit {
    override fun invoke(it: CardView) {
        it.hideKeyboard()
        input.uploadType = "hand_power_attorney"
        input.showPicChoose()
    }
}
