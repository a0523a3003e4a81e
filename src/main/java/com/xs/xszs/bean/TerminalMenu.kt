/*
 * Holds two nullable flags, operate and show, where null is distinct from false.
 */
package com.xs.xszs.bean

data class TerminalMenu(
    val operate: Boolean?,
    val show: Boolean?
)
