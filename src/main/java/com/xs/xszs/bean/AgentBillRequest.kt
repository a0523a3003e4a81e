/*
 * Carries page, row count and optional month and trade-type filters.
 */
package com.xs.xszs.bean

/**
 * Both filters default to null, so callers may pass only page and rows.
 */
data class AgentBillRequest(
    val page: String?,
    val rows: String?,
    val billMonth : String?=null,
    val tradeType : String?=null,
)
