/*
 * Input checks built on whole-string regexes. Each check returns false for an empty string, since
 * every pattern needs at least one character.
 */
package com.xs.template.utils

/**
 * 输入校验
 */
object VerifyUtils {

    /** 密码只含字母、数字 */
    @JvmStatic
    fun verifyPassword(password: String) = Regex("^[A-Za-z0-9]+$").matches(password)

    /** 密码过于简单（纯数字或纯字母）时返回 true */
    @JvmStatic
    fun verifyPwdStrength(password: String) = Regex("^(\\d+|[A-Za-z]+)$").matches(password)

    /** 店铺名称只含中文、字母、数字 */
    @JvmStatic
    fun verifyShopName(name: String) = Regex("^[\\u4e00-\\u9fa5A-Za-z0-9]+$").matches(name)

    @JvmStatic
    fun checkEmail(email: String) = Regex("^[\\w.+-]+@[\\w-]+(\\.[\\w-]+)+$").matches(email)

    /**
     * Zero and leading zeros are rejected: "10" passes, while "0" and "010" fail.
     */
    @JvmStatic
    fun isPositiveInteger(value: String) = Regex("^[1-9]\\d*$").matches(value)
}
