/*
 * Pairs nullable ownCount and teamCount strings, the same shape as those fields in
 * QueryPageDataResponseBean.
 */
package com.xs.xszs.bean

data class QueryPageDataResponseResponseItemBean(
    val ownCount:String?,
    val teamCount:String?
)
