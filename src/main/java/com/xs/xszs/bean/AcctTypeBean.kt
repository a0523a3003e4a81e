/*
 * Holds an account type code and its description, both nullable.
 */
package com.xs.xszs.bean

data class AcctTypeBean(
        /** 账户类型编码  */
        val type: String?,
        /** 账户类型描述  */
        val describe: String?)
