/*
 * Ticks once per second, posting whole seconds left to the model's countDown and copying raw
 * milliseconds into the shared LoginViewModel.countValue.
 */
package com.xs.xszs.ui.setting.password

import android.os.CountDownTimer

import com.xs.xszs.ui.login.LoginViewModel

class PasswordVerificationCodeCountdown(millisInFuture: Long, private val model: SettingOrForgetPasswordModel) : CountDownTimer(millisInFuture, 1000) {
    override fun onFinish() {
        model.countDown.postValue(0)
        LoginViewModel.countValue = -1
    }

    override fun onTick(millisUntilFinished: Long) {
        // Integer division truncates, so 2999 ms remaining posts 2.
        model.countDown.postValue((millisUntilFinished / 1000).toInt())
        LoginViewModel.countValue = millisUntilFinished
    }

}
