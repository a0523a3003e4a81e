/*
 * Holds two nullable flags: whether the menu is shown and whether it can be operated.
 */
package com.xs.xszs.bean

data class MyMerchartMenu(
    //是否具有操作权限
    val operate: Boolean?,
    //是否需要展示
    val show: Boolean?
)
