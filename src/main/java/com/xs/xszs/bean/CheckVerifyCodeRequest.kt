/*
 * Pairs a user name with the code and code type to check, all nullable.
 */
package com.xs.xszs.bean

data class CheckVerifyCodeRequest(
    val userName: String?, // 手机号或邮箱号
    val code: String?, // 消息码/邮箱码
    val codeType: String? // 验证码类型
)
