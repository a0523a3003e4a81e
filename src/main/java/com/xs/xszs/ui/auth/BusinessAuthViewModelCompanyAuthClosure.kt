package com.xs.xszs.ui.auth

internal object BusinessAuthViewModelCompanyAuthClosure : (String) -> Unit {
    override fun invoke(it: String) {
    }
}
