/*
 * Top-level helpers for checking phone numbers, masking text, copying to the clipboard, and
 * reading the login role and org level stored in SpHelper.
 */
package com.xs.xszs.util

import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context
import com.xs.template.ext.showToast
import com.xs.template.utils.SpHelper
import com.xs.xszs.base.XsConstant

/**
 * 手机号校验：11 位、1 开头、第二位 3-9，不合规时提示
 */
fun String?.checkPhoneV2(): Boolean {
    if (this.isNullOrBlank()) {
        showToast("请输入手机号")
        return false
    }
    // The whole string must match: eleven digits, starting with 1, with a second digit from 3 to
    // 9.
    if (!Regex("^1[3-9]\\d{9}$").matches(this)) {
        showToast("手机号格式有误")
        return false
    }
    return true
}

/**
 * 敏感信息脱敏：保留首尾，中间以 * 代替（两个字只保留最后一个）
 */
fun String.checkSensitive(): String = when {
    // For example, "abcd" becomes "a**d" and "ab" becomes "*b", while a single character or an
    // empty string stays as it is.
    length <= 1 -> this
    length == 2 -> "*" + last()
    else -> first() + "*".repeat(length - 2) + last()
}

/**
 * 复制到剪贴板
 */
fun Context.clipBoard(text: String) {
    val cm = getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
    cm.setPrimaryClip(ClipData.newPlainText(null, text))
    showToast("复制成功")
}

/** 登录角色：业务员 "1" */
fun isSalesmanRole() = SpHelper.getString(XsConstant.SpKey.LOGIN_ROLE) == "1"

/** 登录角色：服务商 "0" */
fun isServiceProviderRole() = SpHelper.getString(XsConstant.SpKey.LOGIN_ROLE) == "0"

/** 一级机构 */
fun isOrgLvl1() = SpHelper.getString(XsConstant.SpKey.LOGIN_ORG_LV) == "1"
