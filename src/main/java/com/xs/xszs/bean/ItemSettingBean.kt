/*
 * Describes one settings row: a required title plus content text and display flags that all have
 * defaults.
 */
package com.xs.xszs.bean

data class ItemSettingBean(
    val settingTitle: String,
    val isTitleCenter: Boolean = false,
    val content: String = "",
    val isShowImg: Boolean = true,
    val isShowContent: Boolean = false,
    val isShowPadding12Dp: Boolean = true,
)
