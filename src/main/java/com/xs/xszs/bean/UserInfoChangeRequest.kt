/*
 * Groups three nullable contact strings; callers may leave any of them null.
 */
package com.xs.xszs.bean

data class UserInfoChangeRequest(
    val busContact: String?,
    val busPhone: String?,
    val email: String?
)
