/*
 * Carries a shop id, device number and platform together; each may be null.
 */
package com.xs.xszs.bean

data class OpenBindBrushCardRequest(
    val shopId: String?,
    val devNo: String?,
    val platform: String?
)
