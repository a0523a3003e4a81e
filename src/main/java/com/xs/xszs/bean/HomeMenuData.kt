/*
 * Holds one menu entry record; every field is nullable with a default, so any omitted argument
 * still builds an instance.
 */
package com.xs.xszs.bean

/**
 * Only menuLink is a var, so it alone can be reassigned after construction.
 */
data class HomeMenuData(
    val createTime: String? = "0",
    val createUser: Int? = 0,
    val dataStatus: String? = "1",
    val dataVersion: Int? = 0,
    val id: Int? = 0,
    val menuIcon: String? = "",
    var menuLink: String? = "",
    val menuName: String? = "",
    val menuSort: Int? = 0,
    val menuStatus: String? = "1",
    val updateTime: String? = "0",
    val updateUser: Int? = 0,
    val menuLocalIcon: Int? = 0
)
