/*
 * Callback with no arguments that does nothing when invoked.
 */
package com.xs.xszs.ui.main.fragment

internal object HomeFragmentV2PushBindingIgnored : () -> Unit {

    override fun invoke() {
    }
}
