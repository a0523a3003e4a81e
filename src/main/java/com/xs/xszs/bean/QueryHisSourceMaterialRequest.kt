/*
 * Wraps a historical material query as a nullable Data payload plus a nullable Page.
 */
package com.xs.xszs.bean

data class QueryHisSourceMaterialRequest(
    val data: Data?,
    val page: Page?
)
