/*
 * Shared error callback that drops the message it is given and does nothing.
 */
package com.xs.xszs.ui.auth

internal object CompanyAuthErrorIgnored : (String) -> Unit {
    override fun invoke(it: String) {
    }
}
