/*
 * Holds inputMerchantNum, inputOrgNum and orgId as read-only nullable strings, with no numeric
 * parsing.
 */
package com.xs.xszs.bean

data class DayInputBean(
    val inputMerchantNum: String?,
    val inputOrgNum: String?,
    val orgId: String?
)
