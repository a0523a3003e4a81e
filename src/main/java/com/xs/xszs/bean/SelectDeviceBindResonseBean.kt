/*
 * Wraps a nullable inner page object together with a total count that is kept as a nullable
 * String.
 */
package com.xs.xszs.bean

data class SelectDeviceBindResonseBean (
    val data: SelectDeviceBindResonseInnerBean?,
    val totalNumber: String?
)
