package com.xs.xszs.bean

/**
 * Two nullable permission flags: whether the entry may be operated and shown.
 */
data class RecommondAgentMenu(
    val operate: Boolean?,   //是否操作权限
    val show: Boolean?       //是否展示权限
)
