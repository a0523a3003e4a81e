/*
 * Holds one user's profile fields as a data class; every property is nullable except userStatus,
 * which must always be given a non-null value.
 */
package com.xs.xszs.bean

data class BaseUser(
    val age: Int?,
    val allotFlag: String?,
    val departmentId: String?,
    val email: String?,
    val orgLvl: String?,
    val password: String?,
    val phone: String?,
    val role: String?,
    val sex: String?,
    val userId: String?,
    val userName: String?,
    val userReallyName: String?,
    val userStatus: String,
    val merBusPicSwitch: String?
)
