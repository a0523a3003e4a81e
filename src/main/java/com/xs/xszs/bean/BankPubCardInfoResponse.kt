/*
 * Carries one bank card's details: encrypted and plain card and mobile numbers, quota limits,
 * balance and branch data. Every field is nullable, and the class is Serializable so an instance
 * can be written out whole.
 */
package com.xs.xszs.bean

import java.io.Serializable

/**
 * Every parameter has a default, so it can be built with no arguments. Only bankAccountType ("BC")
 * and amount ("0.01") default to non-null. id, enableUsed and disableDesc can be changed after
 * construction.
 */
data class BankPubCardInfoResponse(
    val bGIcons: String? = null,
    val cardType: String? = null,
    val encCardNo: String? = null,
    val encMobile: String? = null,
    var id: String? = null,
    val mobile: String? = null,
    val savePath: String? = null,
    val signed: String? = null,
    val sort: Int?=null,
    val userId: Int?=null,
    val perQuota: String?=null,
    val dailyQuota: String?=null,
    val monthlyQuota: String?=null,
    var enableUsed:String? = null,
    var disableDesc:String? = null,
    val aviBalance: String? = null,
    val isSupportProtocol: String? =null,
    val bankName: String? = null,
    val cardNo: String? = null,
    val bankAccountType: String? = "BC",
    val bankBranchName: String? = null,
    val bankBranchNo: String? = null,
    val cardUrl: String? = null,
    val bankCode: String? = null,
    val bankNo: String? = null,
    val parentBankNo:String? = null,
    val accountName: String? = null,
    val cardCheckStatus: String? = null,
    val cardNoShow: String? = null,
    val amount:String? = "0.01"
) : Serializable
