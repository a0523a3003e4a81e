/*
 * Wraps a nullable list of AgentBusinessMan rows, so callers must check for null as well as empty.
 */
package com.xs.xszs.bean

data class ListAgentBusinessMan(
    val rows: List<AgentBusinessMan>?
)
