/*
 * Adapts a no-argument action into a String? callback that ignores the result value.
 */
package com.xs.xszs.ui.auth

internal class CompanyAuthSuccess(private val onSuccess: () -> Unit) : (String?) -> Unit {
    override fun invoke(result: String?) {
        onSuccess()
    }
}
