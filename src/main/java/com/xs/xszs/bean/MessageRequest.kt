/*
 * Wraps one notice id for a message request; the id may be null.
 */
package com.xs.xszs.bean

data class MessageRequest(
    val noticeId: String?
)
