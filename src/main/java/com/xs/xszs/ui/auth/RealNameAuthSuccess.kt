/*
 * Success callback that ignores the result string, sets XsConstant.AppConfig.checkStatus to "00",
 * then runs onSuccess.
 */
package com.xs.xszs.ui.auth

import com.xs.xszs.base.XsConstant

internal class RealNameAuthSuccess(private val onSuccess: () -> Unit) : (String?) -> Unit {

    override fun invoke(result: String?) {
        XsConstant.AppConfig.checkStatus = "00"
        onSuccess.invoke()
    }
}
