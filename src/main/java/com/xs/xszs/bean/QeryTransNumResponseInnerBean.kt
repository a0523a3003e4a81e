/*
 * Holds the list of rows, and that list itself may be null.
 */
package com.xs.xszs.bean

data class QeryTransNumResponseInnerBean(
        val rows: List<QeryTransNumResponseItemBean>?
)
