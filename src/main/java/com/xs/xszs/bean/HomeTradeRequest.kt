/*
 * Carries a single nullable query date string.
 */
package com.xs.xszs.bean

data class  HomeTradeRequest(val queryDate:String?)
