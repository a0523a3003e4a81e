/*
 * A single shared no-op String callback for messages that need no handling.
 */
package com.xs.xszs.ui.auth

internal object BusinessAuthMessageIgnored : (String) -> Unit {

    override fun invoke(it: String) {
    }
}
