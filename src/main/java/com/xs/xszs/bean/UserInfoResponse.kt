/*
 * Holds a nullable BaseUser with non-null permission strings and integer role lists.
 */
package com.xs.xszs.bean

data class UserInfoResponse(
    val baseUser: BaseUser?,
    val permissions: List<String>,
    val roles: List<Int>
)
