/*
 * Holds one record made of a type string and four value strings, each of which may be null.
 */
package com.xs.xszs.bean

data class HomeTradeInfo(val type:String?,val firstValue:String?,val secondValue:String?,val threeValue:String?,val fourValue:String?)
