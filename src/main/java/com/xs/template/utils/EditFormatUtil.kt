/*
 * Keeps EditText input grouped by spaces: format computes the spaced form of any text, and
 * addSpace attaches a watcher that rewrites the field with it while keeping the cursor after the
 * same number of non-space characters.
 */
package com.xs.template.utils

import android.text.Editable
import android.text.TextWatcher
import android.widget.EditText

/**
 * 输入框按分组自动加空格：银行卡 4 位一组，手机号 3-4-4，身份证 6-8-4
 * 取值时用 takeTextWithOutSpace 去掉空格
 */
object EditFormatUtil {

    @JvmStatic
    fun bankCardNumAddSpace(editText: EditText) = addSpace(editText, intArrayOf(4))

    @JvmStatic
    fun phoneNumAddSpace(editText: EditText) = addSpace(editText, intArrayOf(3, 4, 4))

    @JvmStatic
    fun idCardAddSpace(editText: EditText) = addSpace(editText, intArrayOf(6, 8, 4))

    /**
     * 按分组长度加空格，最后一组长度重复使用
     */
    fun format(text: String, groups: IntArray): String {
        // Existing spaces are removed first, so the result depends only on the characters; groups
        // must be non-empty and each size positive.
        val raw = text.replace(" ", "")
        val sb = StringBuilder()
        var index = 0
        var group = 0
        while (index < raw.length) {
            if (sb.isNotEmpty()) sb.append(' ')
            // Example with 3, 4, 4: "13812345678" becomes "138 1234 5678", and a twelfth digit
            // starts another group of 4.
            val size = groups[minOf(group, groups.size - 1)]
            sb.append(raw, index, minOf(index + size, raw.length))
            index += size
            group++
        }
        return sb.toString()
    }

    private fun addSpace(editText: EditText, groups: IntArray) {
        editText.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}
            override fun afterTextChanged(s: Editable?) {
                val text = s?.toString() ?: return
                val formatted = format(text, groups)
                // This check also ends the second pass after s.replace re-triggers the watcher.
                if (formatted == text) return
                // 光标前的有效字符数不变
                val cursor = editText.selectionEnd.coerceIn(0, text.length)
                val charsBefore = text.substring(0, cursor).replace(" ", "").length
                var position = 0
                var counted = 0
                // Example: typing to "1381" with the cursor at 4 gives "138 1"; four digits are
                // counted, and the cursor lands at 5, after the new digit.
                while (position < formatted.length && counted < charsBefore) {
                    if (formatted[position] != ' ') counted++
                    position++
                }
                s.replace(0, s.length, formatted)
                // Clamped to the text actually in the field after replace.
                editText.setSelection(position.coerceAtMost(editText.text.length))
            }
        })
    }
}
