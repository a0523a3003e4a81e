/*
 * Wraps four repository requests for the withdrawal screen, each run through apiCall with its
 * result passed to a caller's callback. Withdrawal submission and the password check each use
 * their own flag to block overlapping calls: it is set before the request and cleared in both the
 * error and success callbacks, so a repeat call is ignored until the first answers.
 */
package com.xs.xszs.ui.withdrawal

import com.xs.template.base.BaseViewModel
import com.xs.template.bean.ErrorMessage
import com.xs.template.ext.apiCall
import com.xs.xszs.bean.ApplyWithdrawRequest
import com.xs.xszs.bean.OrgAccountBalanceData
import com.xs.xszs.bean.PreWithdrawBean
import com.xs.xszs.bean.PreWithdrawRequest
import com.xs.xszs.net.XsApiRepository

class WithdrawalViewModel : BaseViewModel() {

    /**发起提现 防重复点击**/
    @Volatile
    var isRepeatedClicks = false

    /**
     * Guards checkIsWithDrawPwd the same way isRepeatedClicks guards applyWithdraw.
     */
    @Volatile
    var isRepeatedV2Clicks = false
    private val repoRepository = XsApiRepository()

    /**
     * 查询地区提现额度
     */
    fun getOrgAccountBalance(showLoading: Boolean, onSuccess: (OrgAccountBalanceData?) -> Unit) {
        apiCall(showLoading, call = {
            repoRepository.getOrgAccountBalance()
        }) {
            onSuccess.invoke(it)
        }
    }

    /**
     * 提现计算手续费
     */
    fun preWithdraw(data: PreWithdrawRequest, onSuccess: (PreWithdrawBean?) -> Unit) {
        apiCall(call = {
            repoRepository.preWithdraw(data)
        }) {
            onSuccess.invoke(it)
        }
    }

    /**
     * 发起提现请求
     */
    fun applyWithdraw(data: ApplyWithdrawRequest, onSuccess: () -> Unit, onError: (ErrorMessage) -> Unit) {
        if (isRepeatedClicks) {
            //防重复提交，上一次请求结果未出之前禁止调用
            return
        }
        // Set before the request starts, so a tap arriving while it is in flight returns early
        // above.
        isRepeatedClicks = true
        apiCall(isToast = false, call = {
            repoRepository.applyWithdraw(data)
        }, error = {
            onError.invoke(it)
            isRepeatedClicks = false
        }) {
            onSuccess.invoke()
            isRepeatedClicks = false
        }
    }

    /**
     * 校验是否之前设置过提现密码
     */
    fun checkIsWithDrawPwd(onSuccess: (Boolean) -> Unit) {
        if (isRepeatedV2Clicks) {
            //防重复提交，上一次请求结果未出之前禁止调用
            return
        }
        isRepeatedV2Clicks = true
        apiCall(call = {
            repoRepository.isWithDrawPwd()
        }, error = {
            isRepeatedV2Clicks = false
        }) {
            // Only the exact string "Y" means a password is set; any other value, including null,
            // gives false.
            onSuccess.invoke(it == "Y")
            isRepeatedV2Clicks = false
        }
    }
}
