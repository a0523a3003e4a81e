/*
 * All five fields are non-null: startDate, endDate and dateUnit are strings, while page and rows
 * are Ints.
 */
package com.xs.xszs.bean

data class QueryPayeeBillBean(
    val startDate:String,
    val endDate:String,
    val dateUnit:String,
    val page:Int,
    val rows:Int
)
