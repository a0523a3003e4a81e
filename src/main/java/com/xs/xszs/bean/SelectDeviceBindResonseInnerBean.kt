/*
 * Holds a nullable total and a nullable mutable list of rows, so callers must null-check both
 * before use.
 */
package com.xs.xszs.bean

data class SelectDeviceBindResonseInnerBean (
    val total: String?,
    val rows: MutableList<SelectDeviceBindResonseItemBean>?
)
