/*
 * Carries two nullable flags, operate and show, for one menu entry.
 */
package com.xs.xszs.bean

data class AddMerchartMenu(
    val operate: Boolean?,
    val show: Boolean?
)
