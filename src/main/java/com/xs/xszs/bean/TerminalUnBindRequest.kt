/*
 * Groups a device number, a reason and a shop id, all nullable and read-only.
 */
package com.xs.xszs.bean

data class TerminalUnBindRequest(
    val devNo: String?,
    val reason: String?,
    val shopId: String?
)
