/*
 * Formats and computes money amounts. Double, Float and String amounts are shown with thousands
 * separators and two decimals. The BigDecimal helpers parse decimal strings, combine them and
 * round up to two places. Empty inputs usually give "0.00", and unparsable strings make BigDecimal
 * throw NumberFormatException.
 */
package com.xs.template.utils

import android.text.TextUtils

import java.math.BigDecimal
import java.text.DecimalFormat

object AmountUtil {

    /**
     * 格式化金额
     */
    fun formatAmountWithComma(amount: Double?): String {
        // Null and zero both return "0.00" directly; 1234.5 formats as "1,234.50", using the
        // default locale's symbols.
        return if (amount != null && amount != 0.0) {
            val df = DecimalFormat("#,##0.00")
            df.format(amount)
        } else {
            "0.00"
        }
    }

    /**
     * 格式化金额
     */
    fun formatAmountWithComma(amount: Float?): String {
        return if (amount != null && amount != 0f) {
            val df = DecimalFormat("#,##0.00")
            df.format(amount)
        } else {
            "0.00"
        }
    }

    /**
     * 格式化金额
     */
    fun formatAmountWithComma(amount: String?): String {
        // Text that is not a number becomes null, so it returns "0.00" instead of failing.
        val toDouble = amount?.toDoubleOrNull()
        return if (toDouble != null && toDouble != 0.0) {
            val df = DecimalFormat("#,##0.00")
            df.format(toDouble)
        } else {
            "0.00"
        }
    }

    fun formatInteger(amount: String?): String {
        return when {
            null == amount -> "0"
            amount.isBlank() -> "0"
            // Text that is not a positive integer is returned unchanged; "1234567" becomes
            // "1,234,567".
            !VerifyUtils.isPositiveInteger(amount) -> amount
            else -> DecimalFormat(",###").format(amount.toInt()).toString()
        }
    }

    fun changeTwoDecimals(text: String?): String {
        return if (TextUtils.isEmpty(text)) {
            "0.00"
        } else {
            // ROUND_UP rounds away from zero: "1.231" gives "1.24" and "-1.231" gives "-1.24".
            BigDecimal(text).setScale(2, BigDecimal.ROUND_UP).toString()
        }
    }

    fun changeMultiplyDecimals(money: String, rate: String): String {
        return if (TextUtils.isEmpty(money) || TextUtils.isEmpty(rate)) {
            "0.00"
        } else {
            BigDecimal(money).multiply(BigDecimal(rate)).setScale(2, BigDecimal.ROUND_UP)
                    .toString()
        }
    }

    fun changeMultiplyNoDecimals(money: String, multiple: String): String {
        return if (TextUtils.isEmpty(money) || TextUtils.isEmpty(multiple)) {
            "0.00"
        } else {
            // toBigInteger drops the fraction: "2.5" times "3" is 7.5, returned as "7".
            BigDecimal(money).multiply(BigDecimal(multiple)).toBigInteger().toString()
        }
    }

    fun changeSubtractDecimals(money: String, rate: String): String {
        return if (TextUtils.isEmpty(money) || TextUtils.isEmpty(rate)) {
            "0.00"
        } else {
            BigDecimal(money).subtract(BigDecimal(rate)).setScale(2, BigDecimal.ROUND_UP)
                    .toString()
        }
    }


    /**
     * 格式化交易金额(元为单位)  改成以分为单位
     */
    fun formatTransAmount(amount: String): String {
        // Converts yuan to fen: "12.345" rounds up to 12.35, then moves two places to 1235.
        val money = BigDecimal(changeTwoDecimals(amount)).movePointRight(2)
        return "" + money.toInt()
    }

    /**
     * 加法精确计算
     *
     * @return v1+v2
     */
    fun add(v1: String?, v2: String?, decimalPointNumber: Int = 4): Double {
        val num1 = BigDecimal(v1)
        val num2 = BigDecimal(v2)
        return num1.add(num2).toDouble()
    }

    /**
     * 减法精确计算
     *
     * @return v1-v2
     */
    fun sub(v1: String, v2: String): Double {
        val num1 = BigDecimal(v1)
        val num2 = BigDecimal(v2)
        return num1.subtract(num2).toDouble()
    }

    /**
     * Returns negative, zero or positive; scale is ignored, so "1.0" and "1.00" compare as 0.
     */
    fun compareTo(v1: String, v2: String): Int {
        val num1 = BigDecimal(v1)
        val num2 = BigDecimal(v2)
        return num1.compareTo(num2)
    }
}
