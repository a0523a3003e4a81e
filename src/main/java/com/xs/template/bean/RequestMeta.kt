package com.xs.template.bean

import com.xs.template.config.AppConfig

/**
 * @Description: 请求的头数据
 */
data class RequestMeta(
    /** 接入系统标识  */
    val appKey: String,

    /** 访问令牌  */
    val accessToken: String = AppConfig.accessToken,

    /** 客户端名称 android  */
    val clientName: String = "android",

    /** 客户端版本  */
    val clientVersion: String = "unknown",

    /** 交易代码  */
    val transCode: String = "",

    /** 交易日期  */
    val transDate: String = "",

    /** 交易用户名  */
    val username: String = ""
)
