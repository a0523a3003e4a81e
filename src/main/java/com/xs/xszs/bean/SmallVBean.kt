/*
 * Holds a response code, message, apply status and apply result, all nullable.
 */
package com.xs.xszs.bean

data class SmallVBean(
    val rspCod: String?,
    val rspMsg: String?,
    val applyStatus: String?,
    val applyResult: String?
)
