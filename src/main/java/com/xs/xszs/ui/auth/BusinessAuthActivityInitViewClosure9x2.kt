package com.xs.xszs.ui.auth

internal object BusinessAuthActivityInitViewClosure9x2 : (String) -> Unit {

    override fun invoke(it: String) {
    }
}
