/*
 * Carries the page number and page size a paged request asks for.
 */
package com.xs.template.bean

data class RequestPage(
    // 页码
    val pageNumber: Int,
    // 每页条数
    val pageSize: Int,
)
