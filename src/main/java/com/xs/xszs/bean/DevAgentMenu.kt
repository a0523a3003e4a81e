/*
 * Holds two nullable Boolean flags, operate and show, where null stays distinct from false.
 */
package com.xs.xszs.bean

data class DevAgentMenu(
    val operate: Boolean?,
    val show: Boolean?
)
