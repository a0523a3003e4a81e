/*
 * Holds a start and end date-time as nullable strings, and nothing here checks their format or
 * order.
 */
package com.xs.xszs.bean

data class DayInputRequest(
    val startDateTime: String?,
    val endDateTime: String?


)
