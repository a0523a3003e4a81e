package com.xs.xszs.bean

/**
 * Holds a refresh token and scope; device is 1 unless another value is passed.
 */
data class RefreshTokenRequest(
    val refreshToken: String?,  //刷新token
    val scope: String?,
    val device: Int = 1             //设备类型
)
