/*
 * Holds one row's creation time and bind count, both kept as nullable Strings.
 */
package com.xs.xszs.bean

data class SelectDeviceBindResonseItemBean (
    val createTime:String?,
    val bindNumber:String?
)
