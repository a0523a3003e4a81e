/*
 * Carries returned material rows; the list and each entry may be null.
 */
package com.xs.xszs.bean

data class QuerySourceMaterialResponse(val rows: List<QuerySourceMaterialResponseItem?>?)
