/*
 * Carries business license details as nullable strings, so any field may be absent; validity dates
 * and status stay unparsed text.
 */
package com.xs.xszs.bean

data class LicenseIdentityResponse(
    val companyStatus: String?,
    val busLicName: String?,
    val busLicNum: String?,
    val busLicPicUrl: String?,
    val busLicValidation: String?,

    val busLicValidationStart: String?,
    val fileType: String?,
    val mccCode: String?,
    val operationAddrInfo: String?,
    val shopPer: String?

)
