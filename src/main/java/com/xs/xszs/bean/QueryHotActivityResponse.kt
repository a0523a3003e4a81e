/*
 * Holds a nullable list of QueryHotActivityResponseItem rows, so a null list and an empty list are
 * separate cases.
 */
package com.xs.xszs.bean

data class QueryHotActivityResponse(
    val rows:List<QueryHotActivityResponseItem>?
)
