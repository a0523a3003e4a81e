/*
 * Marks the pending upload as "business_license" and opens the picture chooser, so results go to
 * bankCardRecognition.
 */
package com.xs.xszs.ui.agent.company

import androidx.cardview.widget.CardView
import com.xs.template.ext.hideKeyboard

internal class AgentCompanyAuthLicensePhotoClick(private val input: AgentCompanyAuthActivity) : (CardView) -> Unit {
    override fun invoke(it: CardView) {
        it.hideKeyboard()
        input.uploadType ="business_license"
        input.showPicChoose()
    }
}
