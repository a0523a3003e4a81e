package com.xs.xszs.ui.main.fragment

internal object HomeFragmentV2JPushClosure : () -> Unit {

    override fun invoke() {
    }
}
