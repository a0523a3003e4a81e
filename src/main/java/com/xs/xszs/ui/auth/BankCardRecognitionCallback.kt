/*
 * Callback that calls bankCardRecognition on the given activity when it is invoked.
 */
package com.xs.xszs.ui.auth

internal class BankCardRecognitionCallback(
    private val activity: BusinessAuthActivityV2,
) : Function0<Unit> {
    override fun invoke() {
        activity.bankCardRecognition()
    }
}
