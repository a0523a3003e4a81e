/*
 * Marks the pending upload as "power_attorney" before opening the picture chooser, so both result
 * handlers route the image to uploadAuthorizationPic.
 */
package com.xs.xszs.ui.agent.company

import androidx.cardview.widget.CardView
import com.xs.template.ext.hideKeyboard

internal class AgentCompanyAuthAuthorizationPhotoClick(private val input: AgentCompanyAuthActivity) : (CardView) -> Unit {
    override fun invoke(it: CardView) {
        it.hideKeyboard()
        input.uploadType = "power_attorney"
        input.showPicChoose()
    }
}
