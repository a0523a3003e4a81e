/*
 * Wraps historical material results, where a null rows list differs from an empty one.
 */
package com.xs.xszs.bean

data class QueryHisSourceMaterialResponse(
    val rows: List<QuerySourceMaterialResponseItem>?
)
