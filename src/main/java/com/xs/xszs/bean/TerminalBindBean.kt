/*
 * Describes one bound device, keeping daily trade count and amount as strings; only reportStatus
 * can be reassigned.
 */
package com.xs.xszs.bean

data class TerminalBindBean(
    val deviceTypeName: String?,
    val deviceTypeCode: String?,
    val devNo: String?,
    val devBindTime: String?,
    val devStatus: String?,
    val dailyTotalTradeCnt: String?,
    val dailyTotalAmount: String?,
    val devPicUrl: String?,
    val termType: String?,
    var reportStatus: String?
)
