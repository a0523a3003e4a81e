/*
 * Limits decimal input to non-negative numbers with at most a set count of fraction digits. The
 * parent listener first drops characters other than digits and a dot. filter then applies the
 * leading-zero and decimal-place rules to what is left. It returns the accepted text, or an empty
 * string to reject the edit.
 */
package com.xs.template.utils

import android.text.SpannableStringBuilder
import android.text.Spanned
import android.text.method.DigitsKeyListener

/**
 * 限制EditText输入位数的过滤器（继承自DigitsKeyListener）
 */
class LimitDigitsFilter : DigitsKeyListener(false, true) {

    private var digits = 2 // 最大小数位数，默认2位

    /**
     * 设置最大可输入小数位数
     */
    fun setDigits(d: Int): LimitDigitsFilter {
        // Returns this so the call can be chained onto the constructor.
        this.digits = d
        return this
    }

    override fun filter(
        source: CharSequence,
        start: Int,
        end: Int,
        dest: Spanned,
        dstart: Int,
        dend: Int
    ): CharSequence {
        // 让父类先过滤出合法字符（只允许数字和小数点）
        val filtered = super.filter(source, start, end, dest, dstart, dend)

        // 获取实际输入内容（父类过滤后的）
        val newSource = filtered ?: source
        // A null from the parent means the source passed unchanged, so the original bounds still
        // apply; otherwise the returned text is used whole.
        val newStart = if (filtered != null) 0 else start
        val newEnd = if (filtered != null) filtered.length else end
        val inputLength = newEnd - newStart // 实际输入的字符长度

        // 输入为空时直接返回
        if (inputLength == 0) {
            return newSource
        }

        // 特殊处理：如果输入的是"."且是第一个字符，自动补0
        if (newSource.toString() == "." && dstart == 0) {
            return "0."
        }

        // 特殊处理：如果输入的不是"."且原内容是单独的"0"，禁止输入
        if (newSource.toString() != "." && dest.toString() == "0") {
            return ""
        }

        val length = dest.length

        // 光标前已有小数点：判断新增输入后的小数位数是否超限
        for (i in 0 until dstart) {
            if (dest[i] == '.') {
                // The fraction length is the characters after the dot plus the new input; with
                // digits 2 and dest "1.2", typing "3" gives 3-2+1=2 and is kept, while a further
                // "4" gives 3 and is rejected.
                return if (length - (i + 1) + inputLength > digits) "" else SpannableStringBuilder(newSource, newStart, newEnd)
            }
        }

        // 输入内容包含小数点：判断小数点后的位数是否超限
        for (i in newStart until newEnd) {
            if (newSource[i] == '.') {
                if (length - dend + (newEnd - (i + 1)) > digits) {
                    return ""
                }
                break
            }
        }

        return SpannableStringBuilder(newSource, newStart, newEnd)
    }

    companion object {
        private const val TAG = "LimitDigitsFilter"
    }
}
