/*
 * Wraps one nullable user id string; equality and hashing use only it.
 */
package com.xs.xszs.bean

data class UserIdRequest(
    val userId: String?
)
