/*
 * Holds paging as integer page and rows, unlike the string paging fields in
 * QueryTradePaymentRequest.
 */
package com.xs.xszs.bean

data class QueryTransNumRequestPageBean (val page:Int,val rows:Int)
