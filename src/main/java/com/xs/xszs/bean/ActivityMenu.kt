/*
 * Pairs two nullable flags saying whether a menu entry is operable and shown.
 */
package com.xs.xszs.bean

data class ActivityMenu(
    val operate: Boolean?,
    val show: Boolean?
)
