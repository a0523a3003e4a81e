/*
 * Prepares a front-side ID card upload: it sets uploadType "identity_card" and photoType "2",
 * configures the detector with (true, 1), and opens the chooser.
 */
package com.xs.xszs.ui.agent.company

import androidx.cardview.widget.CardView
import com.xs.template.ext.hideKeyboard

internal class AgentCompanyAuthIdCardFrontPhotoClick(private val input: AgentCompanyAuthActivity) : (CardView) -> Unit {
    override fun invoke(it: CardView) {
        it.hideKeyboard()
        input.uploadType = "identity_card"
        input.photoType = "2"
        input.idCardDetectManager.initConfig(true, 1)
        input.showPicChoose()
    }
}
