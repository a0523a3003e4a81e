package com.xs.template.widget.webview

/**
 * 给网页的登录 token
 */
data class WebTokenBean(val token: String)

/**
 * 给网页的用户信息
 */
data class WebUserInfo(val userId: String, val userName: String, val userPhone: String)

/**
 * 给网页的客户端信息
 */
data class WebClientInfo(
    val sdkVersion: String,
    val clientType: String,
    val channelNo: String,
    val mobileNo: String,
    val extra_param: String
)
