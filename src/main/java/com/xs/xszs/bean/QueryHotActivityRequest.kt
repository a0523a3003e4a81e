/*
 * Carries one required Page2 value; as a data class it gets value equality and copy().
 */
package com.xs.xszs.bean

data class QueryHotActivityRequest(
    val page: Page2
)
