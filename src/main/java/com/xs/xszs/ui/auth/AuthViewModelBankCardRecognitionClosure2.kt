package com.xs.xszs.ui.auth

import com.xs.template.bean.ErrorMessage

internal class AuthViewModelBankCardRecognitionClosure2(private val onError: () -> Unit): (ErrorMessage?) -> Unit {

    override fun invoke(message: ErrorMessage?) {
        onError.invoke()
    }
}
