/*
 * Holds a shop's property and id plus five picture URL strings, all mutable and nullable.
 */
package com.xs.xszs.bean

/**
 * Every field defaults to null, so an empty instance can be built and filled in field by field.
 */
data class CompanyStoresRequest (var shopProperty :String?=null,
                                 var shopId: String?=null,
                                 var businessPremisesPicUrl1 :String?=null,
                                 var businessPremisesPicUrl2 :String?=null,
                                 var cashierDeskPicUrl :String?=null,
                                 var shopHeaderPicUrl :String?=null,
                                 var handheldIDCardPicUrl :String?=null)
