/*
 * Carries user name, password, code and registration fields, every one a nullable String.
 */
package com.xs.xszs.bean

data class PasswordReset(
     val addType: String?,
     val code: String?,
     val codeType: String?,
     val parentOrgId: String?,
     val password: String?,
     val recommendId: String?,
     val registerType: String?,
     val userName: String?
)
