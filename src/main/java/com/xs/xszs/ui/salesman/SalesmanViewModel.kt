/*
 * Holds the form fields and summary counts for a salesman management screen, and sends repository
 * requests to send a verification code, add, list and unbind salesmen, and fetch totals. Each
 * request goes through apiCall with a call block on XsApiRepository and a success block that
 * either writes LiveData or runs a callback from the caller. A successful code send starts a
 * one-minute countdown that publishes remaining seconds to countDown and remaining milliseconds to
 * countValue, a field on LoginViewModel's companion. A failed send stops it.
 */
package com.xs.xszs.ui.salesman

import android.os.CountDownTimer
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import com.xs.template.ext.apiCall
import com.xs.template.ext.isNotBlanks
import com.xs.template.ext.showToast
import com.xs.template.widget.CustomToast
import com.xs.xszs.bean.AgentBusinessMan
import com.xs.xszs.bean.AgentBusinessManQuery
import com.xs.xszs.bean.ListAgentBusinessMan
import com.xs.xszs.bean.Page
import com.xs.xszs.bean.RequestSendVerCodeBean
import com.xs.xszs.net.XsApiRepository
import com.xs.xszs.ui.login.LoginViewModel.Companion.countValue

class SalesmanViewModel : ViewModel() {
    private val repoRepository = XsApiRepository()
    val phone = MutableLiveData<String?>()
    val code = MutableLiveData<String?>()
    val name = MutableLiveData<String?>()
    val newCount = MutableLiveData<String?>()
    val totalCount = MutableLiveData<String?>()
    val unbindCount = MutableLiveData<String?>()

    var countDownTimeUnit: CountDownTimer? = null

    var countDown: MutableLiveData<Int> = MutableLiveData()
    var btnEnabled: MutableLiveData<Boolean> = MutableLiveData()

    /**
     * Counts start at "0" so the summary has values before querySalesManCollect returns, and the
     * submit button starts disabled.
     */
    init {
        newCount.value = "0"
        totalCount.value = "0"
        unbindCount.value = "0"
        btnEnabled.value = false
    }

    /**
     * Nothing observes the fields here, so callers must invoke this after each edit of phone, code
     * or name to keep btnEnabled current.
     */
    fun checkBtn() {
        btnEnabled.value = isNotBlanks(phone.value, code.value, name.value)
    }

    fun sendVerCode() {
        apiCall(call = {
            val requestSendVerCodeBean = RequestSendVerCodeBean(
                phone.value,
                "100010",
            )
            repoRepository.sendVerCode(requestSendVerCodeBean)
        }, error = {
            stopSignInCountdown()
        }) {
            "验证码发送成功".showToast(CustomToast.SUCCESS)
            // 60000 ms with the 1000 ms tick interval set below gives one countDown update per
            // second for a minute.
            startSignInCountdown(60000)
        }
    }


    /**
     * Page size is fixed at 10, and phone filters only on userName.
     */
    fun querySalesMan(page:Int,phone: String = "", onSuccess: (data: ListAgentBusinessMan) -> Unit) {
        apiCall(false, call = {
            repoRepository.querySalesMan(AgentBusinessManQuery(AgentBusinessMan(userName = phone),
                Page(page, 10))
            )
        }) {
            onSuccess(it)
        }
    }

    fun addSalesMan(onSuccess: () -> Unit) {
        apiCall(call = {
            repoRepository.addSalesMan(
                AgentBusinessMan(
                    bussinessManName = name.value,
                    userName = phone.value,
                    verifyCode = code.value
                )
            )
        }) {
            onSuccess()
        }
    }

    fun querySalesManCollect() {
        apiCall(call = {
            repoRepository.querySalesManCollect()
        }) {
            // The result is nullable, so a null response sets all three counts to null rather than
            // keeping the old values.
            newCount.value = it?.todayAddNum
            totalCount.value = it?.totalNum
            unbindCount.value = it?.unbindNum

        }
    }

    fun unbindSalesMan(data: AgentBusinessMan, onSuccess: () -> Unit) {
        apiCall(call = {
            repoRepository.unbindSalesMan(data)
        }) {
            onSuccess()
        }
    }

    /**
     * The same search text fills both the name and the userName fields of the query.
     */
    fun queryUnbindSalesMan(page:Int,phone: String = "", onSuccess: (data: ListAgentBusinessMan) -> Unit) {
        apiCall(false, call = {
            repoRepository.queryUnbindSalesMan(AgentBusinessManQuery(AgentBusinessMan(bussinessManName = phone, userName = phone),
                Page(page, 10)))
        }) {
            onSuccess(it)
        }
    }

    /**
     * Resetting countValue to -1 is what lets startSignInCountdown accept the next start.
     */
    fun stopSignInCountdown() {
        countDownTimeUnit?.cancel()
        countDown.value = 0
        countValue = -1L
    }

    // Starts only when no countdown shared with the login screen is running
    private fun startSignInCountdown(time: Long) {
        if (countValue == -1L) {
            countDownTimeUnit = object : CountDownTimer(
                time,
                1000
            ) {
                override fun onTick(millisUntilFinished: Long) {
                    // Whole seconds left are shown, for example 42500 ms shows as 42.
                    countDown.postValue((millisUntilFinished / 1000).toInt())
                    // Milliseconds are stored here, not seconds. The value stays above -1 until
                    // onFinish or stopSignInCountdown runs, so repeated sends start no second
                    // timer.
                    countValue = millisUntilFinished
                }

                override fun onFinish() {
                    countDown.postValue(0)
                    countValue = -1L
                }
            }
            countDownTimeUnit?.start()
        }
    }
}
