/*
 * Holds start and end date-time strings, both nullable and unvalidated, the same shape as
 * DayInputRequest.
 */
package com.xs.xszs.bean

data class DayTradeRequest(
    val startDateTime: String?,
    val endDateTime: String?


)
