/*
 * Pairs a picture address with a link; both may be null.
 */
package com.xs.xszs.bean

data class QueryRotationChartResponseBean(
    val pictureUrl: String?,
    val url: String?
)
