/*
 * Activity record with nullable identifiers, type, flag and trade rule list.
 */
package com.xs.xszs.bean

data class OpenActBean(
    val acId: String?,
    val acName: String?,
    val acNo: String?,
    val acType: String?,
    val flag: String?,
    val actRuleList: List<TradeActRule>?
)
