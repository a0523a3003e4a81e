package com.xs.template.bean

/**
 * 版本更新请求
 */
data class VersionRequest(
    /**
     * 版本号，1.0.0
     */
    val version: String?,
    /**
     * 应用id，固定值：1
     */
    val appId: String?,
    /**
     * 渠道
     */
    val channel: String?
)
