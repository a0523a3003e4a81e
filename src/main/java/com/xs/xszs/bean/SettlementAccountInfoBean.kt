/*
 * Holds settlement bank account details as nullable Strings, so callers must null-check each one,
 * including the two status codes whose values are listed beside them.
 */
package com.xs.xszs.bean

data class SettlementAccountInfoBean(/**账户名称*/
    val accountName: String?,
    /**银行账号*/
    val cardNo: String?,
    /**银行分行名称*/
    val bankBranch: String?,
    /**支行编号*/
    val bankBranchNo: String?,
    /**银行名称*/
    val bankName: String?,
    val parentBankNo: String?,
    /**银行大编号*/
    val bankNo: String?,
    /**卡号校验状态，00-成功，01-失败*/
    val cardCheckStatus: String?,
    /**出款通道状态 ACTIVE-正常,INACTIVE-关闭，如果为关闭则提示：您的出款通道被关闭，无法进行提现操作，请先将账户信息修改，修改完成后再将出款通道打开*/
    val payStatusError: String?
)
