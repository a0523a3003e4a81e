/*
 * Groups a device number, terminal name and shop id, all nullable and read-only.
 */
package com.xs.xszs.bean

data class TerminalBindRequest(
    val devNo: String?,
    val terminalName: String?,
    val shopId: String?
)
