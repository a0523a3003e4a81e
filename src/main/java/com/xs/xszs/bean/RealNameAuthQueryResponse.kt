/*
 * Holds account, bank card, certificate and contact fields as nullable read-only strings, plus an
 * optional ImageInfo list.
 */
package com.xs.xszs.bean

/**
 * Generated equals, hashCode and copy cover all sixteen properties, including imgInfos.
 */
data class RealNameAuthQueryResponse(
    val accountName: String?,
    val accountType: String?,
    val bankCode: String?,
    val bankName: String?,
    val bankNo: String?,
    val cardNo: String?,
    val cardType: String?,
    val cerNo: String?,
    val certAddress: String?,
    val certDistrict: String?,
    val certValidation: String?,
    val certValidationStart: String?,
    val mobile: String?,
    val parentBankNo: String?,
    val userRealName: String?,
    val imgInfos: List<ImageInfo>?,
)
