/*
 * Wraps the paged rows together with a total count kept as a string.
 */
package com.xs.xszs.bean

data class QeryTransNumResponseBean(
    val pageData: QeryTransNumResponseInnerBean?,
    val totalNumber: String?
)
