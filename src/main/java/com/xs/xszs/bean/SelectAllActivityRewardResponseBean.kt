/*
 * Pairs a Double earnings amount with its Int year; only year can be reassigned.
 */
package com.xs.xszs.bean

data class SelectAllActivityRewardResponseBean(
    val profitAmountMonth:Double,    //收益额
    var year:Int                     //年份
)
