/*
 * Backs the password recovery and change screens: form inputs live in LiveData fields, and each
 * request reads them when it runs. Every request goes through apiCall with a call block, an error
 * block and a trailing success block, and reports back through the caller's onSuccess or onError.
 * A successful code send starts a 60-second countdown. That countdown is tracked in
 * LoginViewModel.countValue, where -1 means none is running.
 */
package com.xs.xszs.ui.login.forget

import android.os.CountDownTimer
import androidx.lifecycle.MutableLiveData
import com.xs.template.base.BaseViewModel
import com.xs.template.bean.ErrorMessage
import com.xs.template.ext.apiCall
import com.xs.template.ext.showToast
import com.xs.template.widget.CustomToast
import com.xs.xszs.bean.ChangePasswordRequest
import com.xs.xszs.bean.CheckVerifyCodeRequest
import com.xs.xszs.bean.PasswordReset
import com.xs.xszs.bean.RequestSendVerCodeBean
import com.xs.xszs.net.XsApiRepository
import com.xs.xszs.ui.login.LoginViewModel

class ForgetPasswordModel : BaseViewModel() {

    private val TAG = "ForgetPasswordModel"

    private val repoRepository = XsApiRepository()

    val pwd1 = MutableLiveData<String>()
    val pwd2 = MutableLiveData<String>()
    var phone = MutableLiveData<String>()
    var code = MutableLiveData<String>()
    var oldPassword = MutableLiveData<String>()
    var password = MutableLiveData<String>()
    var userName = MutableLiveData<String>()
    var countDown = MutableLiveData<Int>()
    /**
     * Kept so stopSignInCountdown can cancel it; stays null until a countdown starts.
     */
    var countDownTimeUnit: CountDownTimer? = null


    /**
     * A failed send stops any countdown so the user can ask again at once.
     */
    fun sendVerCodeWithType(onSuccess: () -> Unit, onError: (message: ErrorMessage?) -> Unit, reqType: String = "100011") {
        apiCall(call = {
            repoRepository.sendVerCode(
                RequestSendVerCodeBean(
                    phone.value,
                    reqType,
                )
            )
        }, error = {
            stopSignInCountdown()
            onError(it)
        }) {
            showToast( "验证码发送成功", CustomToast.SUCCESS)
            // 1000 * 60 = 60000 ms, ticking each second, so countDown counts down from about 60 to
            // 0.
            startSignInCountdown(1000 * 60)
            onSuccess()
        }
    }


    fun stopSignInCountdown() {
        countDownTimeUnit?.cancel()
        countDown.value = 0
        // Without this reset to -1, startSignInCountdown would skip every later countdown.
        LoginViewModel.countValue = -1L
    }

    private fun startSignInCountdown(time: Long) {
        // A countdown already recorded, even one started from another screen, blocks a second
        // timer here.
        if (LoginViewModel.countValue != -1L) {
            return
        }
        countDownTimeUnit = object : CountDownTimer(time, 1000) {

            override fun onFinish() {
                countDown.postValue(0)
                LoginViewModel.countValue = -1L
            }

            override fun onTick(millisUntilFinished: Long) {
                // Whole seconds, truncated: 42500 ms left shows 42.
                countDown.postValue((millisUntilFinished / 1000).toInt())
                LoginViewModel.countValue = millisUntilFinished;
            }
        }.start()
    }

    fun retPasswordByUserName(onSuccess: () -> Unit, onError: (message: ErrorMessage?) -> Unit) {
        apiCall(call = {
            repoRepository.retPasswordByUserName(PasswordReset(null, code.value, "100011", null, pwd1.value, null, "1", phone.value))
        }, error = {
            onError(it)
        }) {
            onSuccess()
        }
    }

    /**
     * Unlike the other requests, a failure here also shows the error content as a toast.
     */
    fun updatePasswordByUserName(onSuccess: () -> Unit, onError: (message: ErrorMessage?) -> Unit) {
        apiCall(call = {
            repoRepository.updatePasswordByUserName(ChangePasswordRequest(oldPassword.value, password.value, userName.value))
        }, error = {
            onError(it)
            showToast(it?.content)
        }) {
            onSuccess()
        }
    }

    fun checkVerifyCode(onSuccess: () -> Unit, onError: (message: ErrorMessage?) -> Unit) {
        apiCall(call = {
            repoRepository.checkVerifyCode(CheckVerifyCodeRequest(phone.value, code.value, "100011"))
        }, error = {
            onError(it)
        }) {
            onSuccess()
        }
    }
}
