/*
 * Combines a QueryTransNumRequestTimeBean with a QueryTransNumRequestPageBean into one request
 * object.
 */
package com.xs.xszs.bean

data class QueryTransNumRequestBean (val data:QueryTransNumRequestTimeBean,val page:QueryTransNumRequestPageBean)
