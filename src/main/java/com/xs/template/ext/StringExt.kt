/*
 * Form-input validators that call showToast with a message and return false at the first rule a
 * value fails, plus emptiness checks over strings, collections, JSON objects and arrays, and a
 * formatter that spaces a phone number for display. Checks run in order, so one call shows at most
 * one message.
 */
package com.xs.template.ext

import com.xs.template.utils.VerifyUtils
import org.json.JSONObject

/**
 * 校验手机号码
 */
fun String?.checkPhone(): Boolean {
    if (this?.isBlank() == true) {
        showToast("手机号不能为空")
        return false
    } else if (this != null && this.length == 11) {
        val regex = Regex("^(?:\\+?86)?1(?:3\\d{3}|5[^4\\D]\\d{2}|8\\d{3}|7(?:[0-35-9]\\d{2}|4(?:0\\d|1[0-2]|9\\d))|9[0-35-9]\\d{2}|6[2567]\\d{2}|4[579]\\d{2})\\d{6}\$")
        // matchEntire requires the whole string to match the pattern, not just a part of it.
        if (regex.matchEntire(this) == null) {
            showToast("手机号格式有误")
            return false
        } else {
            return true
        }
    } else {
        showToast("手机号长度有误")
        return false
    }
}

/**
 * 校验验证码
 */
fun String?.checkSmsCode(): Boolean {
    if (this?.isBlank() == true) {
        showToast("验证码不能为空")
        return false
    } else if (this?.length == 6) {
        return true
    } else {
        showToast("验证码长度有误")
        return false
    }
}

/**
 * 判断密码格式
 */
fun String?.checkPwd(): Boolean {
    // Null is treated as the empty string, so it fails the length rule.
    if ((this ?: "").length < 8 || (this ?: "").length > 20) {
        showToast("密码长度只能为8~20位")
        return false
    } else if (!VerifyUtils.verifyPassword(this ?: "")) {
        showToast("密码不能含有特殊字符")
        return false
    } else if (VerifyUtils.verifyPwdStrength(this ?: "")) {
        showToast("密码过于简单，请重新设置")
        return false
    } else {
        return true
    }
}

/**
 * 判断身份证号是否填写
 */
fun String?.checkIdentity(): Boolean {
    if (this?.isBlank() == true) {
        showToast("身份证号不能为空")
        return false
    } else if (this?.length == 18) {
        return true
    } else {
        showToast("身份证号长度有误")
        return false
    }
}

/**
 * 已勾选协议
 */
fun Boolean?.checkPolicy(content: String? = null): Boolean {
    // Null returns false without a toast; false shows content if given, otherwise the default
    // message.
    if (this != null) {
        if (!this) {
            if (content != null) {
                showToast(content)
            } else {
                showToast("请勾选协议")
            }
        }
        return this
    } else {
        return false
    }
}

/**
 * 判断是否为空
 */
fun <T> isBlank(obj: T): Boolean {
    // Null counts as blank; types not checked below are never blank, e.g. 0 or an empty Set
    // returns false.
    obj ?: return true
    if (obj is String) {
        return obj.isEmpty()
    }
    if (obj is List<*>) {
        return obj.size == 0
    }
    if (obj is Map<*, *>) {
        return obj.size == 0
    }
    if (obj is JSONObject) {
        return obj.length() == 0
    }
    if (obj is Array<*>) {
        return obj.size == 0
    }
    return false
}

fun <T> isNotBlank(obj: T) = !isBlank(obj)

@JvmName("isBlankExt")
fun <T> T.isBlank() = isBlank(this)

@JvmName("isNotBlankExt")
fun <T> T.isNotBlank() = !isBlank(this)

/**
 * Returns false at the first blank argument; with no arguments it returns true.
 */
fun isNotBlanks(vararg array: Any?): Boolean {
    array.forEach {
        if (isBlank(it)) {
            return false
        }
    }
    return true
}

/**
 * 用于页面显示手机号
 */
fun String?.toPhoneNumberShow(): String {
    // Inserts spaces after the third and seventh digits, and another after the twelfth character
    // if more remain; phoneStart tracks the growing length, e.g. 12345678901 becomes 123 4567
    // 8901.
    var mobiles = this ?: ""
    var phoneStart = mobiles.length
    if (phoneStart >= 3) {
        mobiles = mobiles.substring(0, 3) + " " + mobiles.substring(3, phoneStart)
        phoneStart++
    }
    if (phoneStart >= 8) {
        mobiles = mobiles.substring(0, 8) + " " + mobiles.substring(8, phoneStart)
        phoneStart++
    }
    if (phoneStart > 13) {
        mobiles = mobiles.substring(0, 13) + " " + mobiles.substring(13, phoneStart)
    }
    return mobiles
}
