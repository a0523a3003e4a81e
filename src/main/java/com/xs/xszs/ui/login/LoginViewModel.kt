/*
 * Drives the phone-and-SMS-code login screen: it sends verification codes with a resend countdown,
 * logs in, refreshes the token, loads user info and checks for updates. Each network action goes
 * through apiCall with separate call, error and success blocks. Results are written to
 * AppConfig.accessToken and to SpHelper keys that refreshToken later reads back. Login runs login
 * then fetch, and refresh runs refreshToken then fetchToken, so refreshToken needs the keys a
 * prior login saved. Countdown state sits in the companion object so a new instance can resume a
 * running countdown.
 */
package com.xs.xszs.ui.login

import android.app.Activity
import android.os.CountDownTimer
import androidx.lifecycle.MutableLiveData
import com.meituan.android.walle.WalleChannelReader
import com.xs.template.UenApp
import com.xs.template.base.BaseViewModel
import com.xs.template.bean.ErrorMessage
import com.xs.template.config.AppConfig
import com.xs.template.ext.apiCall
import com.xs.template.ext.showToast
import com.xs.template.utils.KLog
import com.xs.template.utils.SpHelper
import com.xs.template.widget.CustomToast
import com.xs.xszs.bean.AdvertisingBean
import com.xs.xszs.bean.RefreshTokenRequest
import com.xs.xszs.bean.RequestLoginBean
import com.xs.xszs.bean.RequestSendVerCodeBean
import com.xs.xszs.bean.VersionBean
import com.xs.xszs.bean.VersionRequest
import com.xs.xszs.net.XsApiRepository
import com.xs.xszs.ui.main.MainCoreActivity
import org.jetbrains.anko.startActivity

class LoginViewModel : BaseViewModel() {

    private val TAG = "登录[LoginViewModel]"

    private val repoRepository = XsApiRepository()

    // 用户信息是否被选中
    val isSelectedUserInfo = MutableLiveData<Boolean>()

    /**
     * phone starts from the saved user_phone key, which login writes back, so the last number used
     * is prefilled.
     */
    val phone = MutableLiveData<String>()
    val pwd = MutableLiveData<String>()
    /**
     * code holds the SMS code; login sends it as the password field, while pwd is only reset to
     * empty here.
     */
    val code = MutableLiveData<String>()

    //广告信息
    val adData = MutableLiveData<AdvertisingBean>()

    // 仅用作静态登录倒计时
    var countDown = MutableLiveData<Int>()
    /**
     * Kept so stopSignInCountdown can cancel the timer; null when this instance started none.
     */
    var countDownTimeUnit: CountDownTimer? = null

    companion object {
        /**
         * Remaining countdown in milliseconds, shared across instances; -1 means none recorded,
         * and assigning 0 also stores -1, so an expired countdown reads as none.
         */
        var countValue: Long = -1
            set(value) {
                // 0 countValue = -1
                field = if(value == 0L) -1 else value
            }
    }

    init {
        isSelectedUserInfo.value = false
        // 记住用户名
        phone.value = SpHelper.getString("user_phone", "")
        // 重置密码
        pwd.value = ""
        code.value = ""

        // Resumes an unfinished countdown, e.g. countValue 45000 shows 45 and starts a timer for
        // the remaining 45000 ms.
        if(countValue != -1L) {
            countDown.value = (countValue/1000).toInt()
            countDownTimeUnit = SignInCodeCountdown(countValue, this).start()
        }
    }

    fun stopSignInCountdown() {
        countDownTimeUnit?.cancel()
        countDown.value = 0
        // Resetting to -1 lets the next successful send start a fresh timer.
        countValue = -1
    }

    // 开启登录倒计时
    private fun startSignInCountdown(time: Long) {
        // Starts only when no countdown is recorded, so sending while time is left does not stack
        // a second timer.
        if(countValue == -1L) {
            countDownTimeUnit = SignInCodeCountdown(time, this).start()
        }
    }

    /**
     * 获取短信验证码
     */
    fun sendVerCodeWithType(onSuccess: () -> Unit, onError: (message: ErrorMessage?) -> Unit, reqType: String = "100006") {
        // On success a 60000 ms countdown starts before onSuccess runs; on error any countdown is
        // cancelled and reset before onError runs.
        apiCall(
            call = {
                val bean = RequestSendVerCodeBean(
                    phoneNumber = phone.value,
                    type = reqType
                )
                repoRepository.sendVerCode(bean)
            },
            error = {
                stopSignInCountdown()  // 异常中断
                onError(it)
            },
            success = {
                showToast("短信验证码发送成功", CustomToast.SUCCESS)
                // 开启登录倒计时
                startSignInCountdown(60*1000)
                onSuccess()
            })
    }

    /**
     * 登录
     */
    fun login(activity: Activity) {
        // On success the access token goes to AppConfig and is saved with scope, phone and refresh
        // token, with missing fields saved as empty strings, then fetch loads user info with the
        // same activity.
        apiCall(
            call = {
                val bean = RequestLoginBean()
                bean.username = phone.value
                bean.password = code.value
                repoRepository.login(bean)
            },
            error = LoginFailureLog,
            success = { data ->
                AppConfig.accessToken = data?.access_token ?: ""
                // 存储token
                SpHelper.saveValue("token", AppConfig.accessToken)
                // 保存登录scope
                SpHelper.saveValue("socope", data?.scope ?: "")
                // 用户手机号
                SpHelper.saveValue("user_phone", phone.value ?: "")
                // 刷新token
                SpHelper.saveValue("refresh_token", data?.refresh_token ?: "")
                fetch(activity)
            })
    }

    /**
     * 刷新token
     * 如果寄主未检查清楚登录信息或还未登录，不得调用此方法！！！
     */
    fun refreshToken(activity: Activity) {
        // The request is built from the refresh_token and socope values a previous login or
        // refresh saved; new values are saved under the same keys, then fetchToken runs instead of
        // fetch.
        apiCall(false, false,
            call = {
                val ssoToken = SpHelper.getString("refresh_token")
                val preSSO = SpHelper.getString("socope")
                val bean = RefreshTokenRequest(ssoToken, preSSO)
                repoRepository.refreshToken(bean)
            },
            error = TokenRefreshFailure(activity),
            success = { data ->
                AppConfig.accessToken = data?.access_token ?: ""
                // 存储token
                SpHelper.saveValue("token", AppConfig.accessToken)
                // 保存登录scope
                SpHelper.saveValue("socope", data?.scope ?: "")
                // 用户手机号
                SpHelper.saveValue("user_phone", phone.value ?: "")
                // 刷新token
                SpHelper.saveValue("refresh_token", data?.refresh_token ?: "")
                fetchToken(activity)
            })
    }
    /**
     * 获取用户信息
     */
    fun fetch(activity: Activity) {
        // Errors split by code: "401" returns to LoginActivity, while any other failure still
        // opens MainCoreActivity, and either way this activity finishes.
        apiCall(false, false,
            call = {
                repoRepository.fetch()
            },
            error = {
                if("401" == it?.code) {
                    showToast("服务商状态异常\n请联系客服")
                    // 跳转到登录
                    activity.startActivity<LoginActivity>()
                    activity.finish()
                } else {
                    // 跳转到主界面
                    activity.startActivity<MainCoreActivity>()
                    activity.finish()
                }
            },
            success = LoginUserInfoLoaded(activity))
    }

    /**
     * 升级
     */
    fun updateVersion(onSuccess: (data: VersionBean?) -> Unit, onError: () -> Unit) {
        // The channel name read from the APK maps to a code string, with any unlisted channel sent
        // as "0".
        apiCall(
            call = {
                // 读取渠道号
                val channel = WalleChannelReader.getChannel(UenApp.getApplication())
                KLog.w(TAG, "当前渠道信息：$channel")
                var channel2 = when(channel) {
                    "huawei" -> "1"
                    // 应用宝
                    "yingyongbao" -> "2"
                    "xiaomi" -> "3"
                    "oppo" -> "4"
                    "vivo" -> "5"
                    else -> "0"
                }
                var ssoCode = ""
                var osType = "2"
                val serverCode = "production"
                when(serverCode) {
                    "dev", "production", "pre" -> {
                        // serverCode is fixed to "production", so this branch runs and the request
                        // carries ssoCode "1" and osType "2".
                        ssoCode = "1"
                        osType = "2"
                    }
                    "blf" -> {
                        ssoCode = "2"
                        osType = "3"
                    }
                    else -> {
                        ssoCode = "1"
                        osType = "2"
                    }
                }

                val bean = VersionRequest(AppConfig.clientVersion, channel2, ssoCode, null, osType)
                repoRepository.updateVersion(bean)
            },
            error = VersionCheckFailure(onError),
            success = VersionCheckLoaded(onSuccess))
    }

    /**
     * 刷新用户凭证
     */
    private fun fetchToken(activity: Activity) {
        // Same user-info request as fetch, reached after a token refresh and using its own error
        // and success handlers.
        apiCall(false, false,
            call = {
                repoRepository.fetch()
            },
            error = RefreshedUserInfoFailure(activity),
            success = RefreshedUserInfoLoaded(activity, this))
    }
}
