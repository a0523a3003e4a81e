/*
 * Adapts a no-argument action into a String callback; the data string is ignored.
 */
package com.xs.xszs.ui.setting.password

internal class WithdrawalPasswordResetSuccess(private val onSuccess: () -> Unit ):(String)->Unit{

    override fun invoke(data: String) {
        onSuccess()
    }
}
