/*
 * Pairs a device type with a token; either may be null.
 */
package com.xs.xszs.bean

data class JPushDeviceBindRequest (
    val devType: String?,
    val token: String?
)
