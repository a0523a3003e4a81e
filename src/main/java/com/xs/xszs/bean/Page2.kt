/*
 * Like Page, but page and rows are non-null Ints.
 */
package com.xs.xszs.bean

data class Page2(
    val page: Int,
    val rows: Int
)
