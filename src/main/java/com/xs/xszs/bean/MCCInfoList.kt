/*
 * Wraps a list of MCCInfo entries; the list itself may be null.
 */
package com.xs.xszs.bean

data class MCCInfoList(
    val mccInfos: List<MCCInfo>?
)
