/*
 * Counts down in one-second ticks. Each tick posts the whole seconds left to the view model and
 * stores the raw milliseconds in a shared value.
 */
package com.xs.xszs.ui.login

import android.os.CountDownTimer

class SignInCodeCountdown(private val time: Long, private val model: LoginViewModel) : CountDownTimer(time, 1000) {
    override fun onFinish() {
        model.countDown.postValue(0)
        LoginViewModel.countValue = -1L
    }

    override fun onTick(millisUntilFinished: Long) {
        // Integer division truncates, so 4999 ms posts 4.
        model.countDown.postValue((millisUntilFinished.div(1000)).toInt())
        LoginViewModel.countValue = millisUntilFinished
    }
}
