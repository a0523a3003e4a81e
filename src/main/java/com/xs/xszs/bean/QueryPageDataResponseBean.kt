/*
 * Keeps ownCount, teamCount and total as nullable strings, plus a nullable merchantRegisterList of
 * QueryPageDataResponseItemBean entries.
 */
package com.xs.xszs.bean

data class QueryPageDataResponseBean(
    val ownCount:String?,
    val teamCount:String?,
    val total:String?,
    val merchantRegisterList:List<QueryPageDataResponseItemBean>?
)
