/*
 * Is a plain class rather than a data class, so equality compares references only.
 */
package com.xs.xszs.bean

class TerminalPageStartBind(
    val verifySuccess: Boolean
)
