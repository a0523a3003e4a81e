/*
 * Forwards a service provider performance error to onError; a null message throws
 * NullPointerException at the !! instead.
 */
package com.xs.xszs.ui.achievement

import com.xs.template.bean.ErrorMessage

internal class AchievementServiceProviderPerformanceFailure(
    private val onError: (ErrorMessage) -> Unit
) : (ErrorMessage?) -> Unit {
    override fun invoke(message: ErrorMessage?) {
        onError.invoke(message!!)
    }
}
