/*
 * Holds a file type and photos string, plus a shop id that callers may leave out.
 */
package com.xs.xszs.bean

/**
 * shopId defaults to null, so two-argument construction is valid.
 */
data class IdentityBean(val fileType: String?, val photos: String?,val shopId:String? = null)
