/*
 * Holds an MCC code, name and parent code, each possibly null.
 */
package com.xs.xszs.bean

data class MCCInfo(
    val code: String?,
    val name: String?,
    val parentCode: String?
)
