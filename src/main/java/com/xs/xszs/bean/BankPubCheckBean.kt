/*
 * Wraps a single nullable payment status string in a data class.
 */
package com.xs.xszs.bean

 data class BankPubCheckBean(val payStatus:String?)
