/*
 * Carries a push message's content, title and type, each of them nullable.
 */
package com.xs.xszs.push

data class PushMsgEntity(
    val push_content: String?,
        val push_title: String?,
        val push_type: String?
)
