/*
 * Holds a response code and message, both nullable strings.
 */
package com.xs.xszs.bean

data class CommonRspBean(val rspCod: String?, val rspMsg: String?)
