package com.xs.xszs.bean

/**
 * 登录请求：手机号 + 短信验证码
 */
class RequestLoginBean {
    var username: String? = null   //手机号
    var password: String? = null   //验证码
}
