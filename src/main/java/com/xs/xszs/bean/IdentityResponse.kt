/*
 * Holds fourteen nullable string fields, covering identity details, card and bank details, mobile
 * and address.
 */
package com.xs.xszs.bean

/**
 * The data class equality and copy() cover all fourteen fields, and any of them may be null.
 */
data class IdentityResponse(val fileType: String?, val idName: String?,val idNo:String?,val sex:String?,val validity:String?,val cardUrl:String?,val cardType:String?,val cardNo:String?,val bankNo:String?,val bankName:String?,val bankCode:String?,val parentBankNo:String?,val mobile:String?,val address:String?)
