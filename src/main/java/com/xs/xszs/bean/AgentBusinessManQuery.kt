/*
 * Wraps an AgentBusinessMan and a Page; only page must be passed, possibly as null.
 */
package com.xs.xszs.bean

data class AgentBusinessManQuery(
    val data: AgentBusinessMan? = null,
    val page: Page?,
)
