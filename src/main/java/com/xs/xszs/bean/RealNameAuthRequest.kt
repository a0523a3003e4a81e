/*
 * Holds cerNo, userRealName and an optional ImageInfo list, all nullable.
 */
package com.xs.xszs.bean

data class RealNameAuthRequest(
    val cerNo: String?,
    val userRealName: String?,
    val imgInfos: List<ImageInfo>?
)
