package com.xs.xszs.bean

/**
 * Phone number and code type for a verification-code request, both nullable.
 */
data class RequestSendVerCodeBean(
    val phoneNumber: String?,//手机号码
    val type: String?, //验证码类型
)
