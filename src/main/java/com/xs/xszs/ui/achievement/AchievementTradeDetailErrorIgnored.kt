/*
 * Discards every error, null included, so a failed trade detail load shows nothing.
 */
package com.xs.xszs.ui.achievement

import com.xs.template.bean.ErrorMessage

internal object AchievementTradeDetailErrorIgnored : (ErrorMessage?) -> Unit {
    override fun invoke(message: ErrorMessage?) {
        // Errors are ignored here
    }
}
