/*
 * Runs a suspend request on the IO dispatcher and delivers its result on the main dispatcher,
 * turning every failure into one ErrorMessage for handleFailure. Calls from a ViewModel run under
 * that ViewModel's own SupervisorJob kept in a weak map; other receivers share appJob. The loading
 * dialog is closed on every exit path, including cancellation.
 */
package com.xs.template.ext

import androidx.lifecycle.ViewModel
import com.xs.template.UenApp
import com.xs.template.base.UenBaseActivity
import com.xs.template.bean.CommonResponseV1
import com.xs.template.bean.ErrorMessage
import com.xs.template.net.error.ApiException
import com.xs.template.net.error.ServerException
import com.xs.template.utils.KLog
import java.util.WeakHashMap
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import org.greenrobot.eventbus.EventBus
import retrofit2.HttpException

/** 登录失效的业务码 */
const val TOKEN_EXPIRED = 401

/**
 * Weak keys let an entry go once its ViewModel is no longer referenced.
 */
private val viewModelJobs = WeakHashMap<ViewModel, Job>()
private val appJob = SupervisorJob()

/** ViewModel 的协程 Job：ViewModel 销毁时取消 */
val ViewModel.syncJob: Job
    get() = synchronized(viewModelJobs) { viewModelJobs.getOrPut(this) { SupervisorJob() } }

/**
 * 发起接口请求：在 IO 线程执行 [call]，在主线程回调 [success]（返回的 data）或 [error]；
 * [showLoading] 时在当前页面显示加载框，[isToast] 时提示错误信息；登录失效时发出 "forced_offline"。
 */
fun <T> Any.apiCall(
    showLoading: Boolean = true,
    isToast: Boolean = true,
    call: suspend () -> CommonResponseV1<T>,
    error: (ErrorMessage) -> Unit = {},
    success: (T) -> Unit = {}
): Job {
    val job = if (this is ViewModel) syncJob else appJob
    // No dialog is shown when the top activity is not a UenBaseActivity.
    val activity = if (showLoading) UenApp.getTopTaskNoFinish() as? UenBaseActivity else null
    activity?.showLoading()
    return CoroutineScope(Dispatchers.Main + job).launch {
        try {
            val response = withContext(Dispatchers.IO) { call() }
            activity?.closeLoading()
            if (response.isSuccess()) success(response.data)
            else handleFailure(ErrorMessage(response.code.toString(), response.message), isToast, error)
        } catch (e: CancellationException) {
            activity?.closeLoading()
            // Rethrown so cancellation reaches the coroutine machinery instead of being reported
            // as a network error.
            throw e
        } catch (e: Exception) {
            activity?.closeLoading()
            KLog.e("apiCall", e.toString())
            // HTTP errors keep their status code, server and API exceptions keep their own code
            // and text, and any other exception becomes code "-1".
            val message = when (e) {
                is HttpException -> ErrorMessage(e.code().toString(), "网络请求失败(${e.code()})")
                is ServerException -> ErrorMessage(e.code, e.message)
                is ApiException -> ErrorMessage(e.code.toString(), e.message)
                else -> ErrorMessage("-1", "网络异常，请稍后重试")
            }
            handleFailure(message, isToast, error)
        }
    }
}

private fun handleFailure(message: ErrorMessage, isToast: Boolean, error: (ErrorMessage) -> Unit) {
    // Codes are compared as strings, so a response code 401 becomes "401" and matches; the event
    // is posted before the toast and the error callback.
    if (message.code == TOKEN_EXPIRED.toString()) EventBus.getDefault().post("forced_offline")
    if (isToast) showToast(message.content)
    error(message)
}
