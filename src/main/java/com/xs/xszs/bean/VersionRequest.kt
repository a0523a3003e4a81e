/*
 * Only version must be given; appId, phoneType and odName default to fixed strings, and channel
 * defaults to null.
 */
package com.xs.xszs.bean

data class VersionRequest(
    /**
     * 版本号，1.0.0
     */
    val version: String?,

    val channel: String? = null,
    /**
     * 应用id，固定值：1
     */
    val appId: String? = "1",
    /**
     * 操作手机：默认传1
     */
    val phoneType: String? = "1",
    /**
     * 操作系统：默认传2
     */
    val odName: String? = "2"

)
