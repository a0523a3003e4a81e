/*
 * Holds nullable oldPassword, password and userName; generated toString prints all three.
 */
package com.xs.xszs.bean

data class ChangePasswordRequest(
    val oldPassword: String?,
    val password: String?,
    val userName: String?
)
