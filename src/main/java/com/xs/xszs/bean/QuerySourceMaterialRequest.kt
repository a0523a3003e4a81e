/*
 * Pairs a Data payload with a Page for material queries; both nullable.
 */
package com.xs.xszs.bean

data class QuerySourceMaterialRequest(val data: Data?, val page: Page?)
