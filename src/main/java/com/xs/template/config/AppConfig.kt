/*
 * Holds login and client data in one object: accessToken and the client fields live only in
 * memory, while userName, userId and userPhone read and write SpHelper under fixed keys on every
 * access.
 */
package com.xs.template.config

import com.xs.template.utils.SpHelper

/**
 * 运行时的登录与客户端信息
 */
object AppConfig {
    var accessToken: String = ""
    /** 登录用户：登录时存下的 user_name、KEY_USERID、user_phone */
    var userName: String
        get() = SpHelper.getString("user_name")
        set(value) = SpHelper.saveValue("user_name", value)
    var userId: String
        get() = SpHelper.getString("KEY_USERID")
        set(value) = SpHelper.saveValue("KEY_USERID", value)
    var userPhone: String
        get() = SpHelper.getString("user_phone")
        set(value) = SpHelper.saveValue("user_phone", value)
    var clientInfo: String = ""
    var clientVersion: String = ""
    var clientName: String = "xszs"
    var appKey: String = "xszs"

    /** 退出登录时清空 */
    fun release() {
        accessToken = ""
        // Persisted fields are overwritten with empty strings, not removed.
        userName = ""
        userId = ""
        userPhone = ""
    }
}
