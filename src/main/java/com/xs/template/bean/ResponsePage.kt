/*
 * Page position of a response, plus total pages and total records.
 */
package com.xs.template.bean

import java.io.Serializable

data class ResponsePage(
    // 页码
    val pageNumber: Int,
    // 每页条数
    val pageSize: Int,
    // 总页数
    val totalPages: Int,
    // 总记录数
    val totalElements: Int,
) : Serializable
