package com.xs.template.bean

import java.io.Serializable

/**
 * @Description: 头中的元数据
 */
data class ResponseMeta(
    /** 接入系统标识  */
    val appKey: String,

    /** 访问令牌  */
    val accessToken: String = "",

    /** 用户名  */
    val username: String = "",

    /** 服务器请求流水号  */
    val transNonce: String = "",

    /** 响应状态码  */
    val statusCode: Int

) : Serializable
