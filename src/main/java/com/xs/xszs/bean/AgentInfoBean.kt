/*
 * Read-only holder of four nullable strings, each required by the constructor.
 */
package com.xs.xszs.bean

data class AgentInfoBean(
    val name: String?,
    val orgNo: String?,
    val phone: String?,
    val type: String?
)
