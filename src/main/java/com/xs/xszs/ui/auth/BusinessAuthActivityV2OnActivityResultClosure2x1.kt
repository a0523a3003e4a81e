package com.xs.xszs.ui.auth

internal class BusinessAuthActivityV2OnActivityResultClosure2x1(private val activity: BusinessAuthActivityV2):()->Unit {

    override fun invoke() {
        activity.bankCardRecognition()
    }
}
