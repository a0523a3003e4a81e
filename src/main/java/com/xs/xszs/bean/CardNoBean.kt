/*
 * Holds one nullable cardNo; equality and copy come from the data class.
 */
package com.xs.xszs.bean

data class CardNoBean(val cardNo: String?)
