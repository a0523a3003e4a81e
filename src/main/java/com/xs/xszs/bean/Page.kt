/*
 * Holds page and rows as nullable Ints; either may be null.
 */
package com.xs.xszs.bean

data class Page(
    val page: Int?,
    val rows: Int?
)
