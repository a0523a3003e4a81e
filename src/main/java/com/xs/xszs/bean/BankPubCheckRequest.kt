package com.xs.xszs.bean

import java.io.Serializable

/**
 * Serializable, so it can be passed whole; every field is a nullable String, including the amount.
 */
data class BankPubCheckRequest(
    val shopId: String?, //商户编号
    val accountName: String?,//用户名
    val bankAccountType: String?,//           账户类型
    val bankBranchName: String?,//            开户支行名
    val bankBranchNo: String?, //联行号
    val bankName: String?,//              开户银行名称
    val bankNo: String?, //       开户联行号编号
    val cardNo: String?, //银行卡号
    val parentBankNo: String?,//             开户支行联行号
    val amount: String?,//          鉴权打款金额

    )  : Serializable
