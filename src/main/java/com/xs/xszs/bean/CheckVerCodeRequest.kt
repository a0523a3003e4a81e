package com.xs.xszs.bean

/**
 * Unlike CheckVerifyCodeRequest, all three fields are non-null, so callers must supply each one.
 */
data class CheckVerCodeRequest(
    val msgCode: String, // 验证码
    val phoneNumber: String, // 电话
    val type: String // 类型
)
