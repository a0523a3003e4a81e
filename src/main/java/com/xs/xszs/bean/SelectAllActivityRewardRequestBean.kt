/*
 * Holds one non-null Int year to query, such as 2021.
 */
package com.xs.xszs.bean

data class SelectAllActivityRewardRequestBean(
    val actDate:Int  //查询年份（ex:2021）
)
