/*
 * Server error code strings for an invalid token and a failed terminal registration.
 */
package com.xs.template.net.error

object ServerErrorCode {
    val TOKEN_INVALID = "err.1000"

    /**
     * 终端注册失败
     */
    val TERMINAL_INVALID = "err.1004"


}
