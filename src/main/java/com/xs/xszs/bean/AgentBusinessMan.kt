/*
 * Holds mutable, nullable text fields; every property defaults to null, so the no-argument
 * constructor works.
 */
package com.xs.xszs.bean

data class AgentBusinessMan(
    var appOdName: String? = null,
    var bindTime: String? = null,
    var unbindTime: String? = null,
    var bussinessManName: String? = null,
    var orgId: String? = null,
    var orgType: String? = null,
    var remark: String? = null,
    var userName: String? = null,
    var verifyCode: String? = null
)
