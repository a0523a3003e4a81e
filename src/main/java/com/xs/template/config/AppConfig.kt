package com.xs.template.config

/**
 * 运行时的登录与客户端信息
 */
object AppConfig {
    var accessToken: String = ""
    var userName: String = ""
    var userId: String = ""
    var userPhone: String = ""
    var clientInfo: String = ""
    var clientVersion: String = ""
    var clientName: String = "xszs"
    var appKey: String = "xszs"

    /** 退出登录时清空 */
    fun release() {
        accessToken = ""
        userName = ""
        userId = ""
        userPhone = ""
    }
}
