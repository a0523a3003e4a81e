/*
 * Backs the set-password and forgot-password screens. It holds the form inputs as LiveData, sends
 * and checks verification codes for the phone number, checks the old password, and submits reset
 * or change requests. Each request goes through apiCall to XsApiRepository and reports back
 * through the onSuccess and onError callbacks the caller passes in. pwdType picks the code type
 * used by the reset and code-check requests. A resend countdown starts after a code is sent
 * successfully. Whether one may start is decided by the static LoginViewModel.countValue, and
 * stopSignInCountdown resets it to -1.
 */
package com.xs.xszs.ui.setting.password

import android.os.CountDownTimer
import androidx.lifecycle.MutableLiveData
import com.xs.template.base.BaseViewModel
import com.xs.template.bean.ErrorMessage
import com.xs.template.ext.apiCall
import com.xs.template.ext.showToast
import com.xs.template.utils.SpHelper
import com.xs.template.widget.CustomToast
import com.xs.xszs.bean.ChangePasswordRequest
import com.xs.xszs.bean.CheckVerifyCodeRequest
import com.xs.xszs.bean.PasswordReset
import com.xs.xszs.bean.RequestSendVerCodeBean
import com.xs.xszs.net.XsApiRepository
import com.xs.xszs.ui.login.LoginViewModel

class SettingOrForgetPasswordModel : BaseViewModel() {

    /**
     * Handle of the running countdown, kept so stopSignInCountdown can cancel it. It stays null
     * until the first countdown starts.
     */
    var countDownTimeUnit: CountDownTimer? = null

    private val repoRepository = XsApiRepository()

    val pwd1 = MutableLiveData<String>()
    val pwd2 = MutableLiveData<String>()
    /**
     * Picks the verification code type: 1 maps to "100012" and 2 maps to "100013". With any other
     * value, retWithDrawPwdByUserName and checkVerifyCode return without a request or a callback.
     */
    val pwdType = MutableLiveData<Int>()

    var phone = MutableLiveData<String>()
    var code = MutableLiveData<String>()
    var oldPassword = MutableLiveData<String>()
    var userName = MutableLiveData<String>()

    var countDown = MutableLiveData<Int>()

    init {
        pwdType.value = 1
        // Prefills phone from the stored "user_phone" value, with an empty string when nothing is
        // stored.
        phone.value = SpHelper.getString("user_phone", "")
    }

    fun sendVerCodeWithType(
        onSuccess: () -> Unit,
        onError: (ErrorMessage) -> Unit,
        reqType: String = "100012" //100012-找回密码 100013-更改密码
    ) {
        // If the send fails, the countdown is stopped before onError runs. If it succeeds, a
        // countdown of 60 * 1000 = 60000 ms is requested before onSuccess runs.
        apiCall(
            call = {
                repoRepository.sendVerCode(
                    RequestSendVerCodeBean(phone.value, reqType)
                )
            },
            error = {
                stopSignInCountdown()
                onError.invoke(it)
            },
            success = {
                showToast("验证码发送成功", CustomToast.SUCCESS)
                startSignInCountdown(60 * 1000L)
                onSuccess.invoke()
            }
        )
    }

    /**
     * 停止倒计时
     */
    fun stopSignInCountdown() {
        countDownTimeUnit?.cancel()
        countDown.value = 0
        // -1 is the marker that startSignInCountdown checks, so resetting it here lets the next
        // successful send start a new timer.
        LoginViewModel.countValue = -1L
    }

    /**
     * 开始倒计时
     */
    private fun startSignInCountdown(allTime: Long) {
        // A new timer is created only while countValue is -1. Otherwise nothing starts, and
        // countDownTimeUnit keeps its previous value.
        if (LoginViewModel.countValue == -1L) {
            countDownTimeUnit = PasswordVerificationCodeCountdown(allTime, this).start()
        }
    }

    fun retWithDrawPwdByUserName(
        onSuccess: () -> Unit,
        onError: (ErrorMessage) -> Unit
    ) {

        var reqCodeType = ""
        when (pwdType.value) {
            1 -> {
                reqCodeType = "100012"
            }

            2 -> {
                reqCodeType = "100013"
            }
        }
        // For example, pwdType 3 or null leaves reqCodeType empty, so the method returns and
        // neither onSuccess nor onError is called.
        if (reqCodeType.isEmpty())
            return

        // The reset sends the code, the code type, the new password from pwd1, "1" and the phone.
        // The remaining PasswordReset arguments are null. pwd2 is not read here.
        apiCall(
            call = {
                repoRepository.retWithDrawPwdByUserName(
                    PasswordReset(
                        null,
                        code.value,
                        reqCodeType,
                        null,
                        pwd1.value,
                        null,
                        "1",
                        phone.value
                    )
                )
            },
            error = {
                onError.invoke(it)
            },
            success = WithdrawalPasswordResetSuccess(onSuccess)
        )
    }


    fun updateWithPwdByUserName(
        onSuccess: () -> Unit,
        onError: (ErrorMessage) -> Unit
    ) {

        // Sends the old password, the new password from pwd1 and userName. The callbacks are
        // wrapped by WithdrawalPasswordChangeFailure and WithdrawalPasswordChangeSuccess, not
        // invoked directly.
        apiCall(
            call = {
                repoRepository.updateWithPwdByUserName(
                    ChangePasswordRequest(
                        oldPassword.value,
                        pwd1.value,
                        userName.value,
                    )
                )
            },
            error = WithdrawalPasswordChangeFailure(onError),
            success = WithdrawalPasswordChangeSuccess(onSuccess)
        )
    }

    fun checkOldPassword(
        onSuccess: () -> Unit,
        onError: (ErrorMessage) -> Unit
    ) {

        // Reuses ChangePasswordRequest with the new-password argument set to null, so only the old
        // password and user name are submitted.
        apiCall(
            call = {
                repoRepository.checkOldPassword(
                    ChangePasswordRequest(
                        oldPassword.value,
                        null,
                        userName.value,
                    )
                )
            },
            error = {
                onError.invoke(it)
            },
            success = {
                onSuccess.invoke()
            }
        )
    }

    fun checkVerifyCode(
        onSuccess: () -> Unit,
        onError: (ErrorMessage) -> Unit
    ) {

        var reqCodeType = ""
        when (pwdType.value) {
            1 -> {
                reqCodeType = "100012"
            }

            2 -> {
                reqCodeType = "100013"
            }

            3 -> {
                reqCodeType = ""
            }
        }
        // Type 3 maps explicitly to an empty code type. Like any unknown type, it returns without
        // a request and without calling either callback.
        if (reqCodeType.isEmpty())
            return

        apiCall(
            call = {
                repoRepository.checkVerifyCode(
                    CheckVerifyCodeRequest(
                        phone.value,
                        code.value,
                        reqCodeType
                    )
                )
            },
            error = {
                onError.invoke(it)
            },
            success = {
                onSuccess.invoke()
            }
        )
    }
}
