package com.xs.xszs.ui.auth

internal class BusinessAuthViewModelCompanyAuthClosure4(private val onSuccess: () -> Unit) : (String?) -> Unit {
    override fun invoke(result: String?) {
        onSuccess()
    }
}
