/*
 * Five nullable strings per activity; startTime and endTime stay as unparsed text.
 */
package com.xs.xszs.bean

data class QueryHotActivityResponseItem(
    val acName:String?,
    val acImageUrl:String?,
    val requestUrl:String?,
    val startTime:String?,
    val endTime:String?
)
