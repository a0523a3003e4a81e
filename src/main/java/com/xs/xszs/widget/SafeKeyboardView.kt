/*
 * Draws twelve TextView keys in a three-column grid and edits the bound EditText directly. Digits
 * append up to MAX_LENGTH, delete removes the last character, and done calls the complete
 * listener.
 */
package com.xs.xszs.widget

import android.content.Context
import android.text.InputType
import android.util.AttributeSet
import android.view.Gravity
import android.widget.EditText
import android.widget.GridLayout
import android.widget.TextView

/**
 * 安全数字键盘（提现密码）：0-9、删除、完成，最多 6 位
 * bindEditText 绑定输入框（屏蔽系统键盘），输满 6 位时回调 setOnAutomaticListener，点完成回调 setOnCompleteListener
 */
class SafeKeyboardView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null
) : GridLayout(context, attrs) {

    private var editText: EditText? = null
    private var onComplete: (() -> Unit)? = null
    private var onAutomatic: ((String?) -> Unit)? = null

    init {
        columnCount = 3
        // The key order fills rows 1-2-3, 4-5-6 and 7-8-9, then done, 0 and delete. Zero width
        // with weight 1 splits each row into equal columns.
        val keys = listOf("1", "2", "3", "4", "5", "6", "7", "8", "9", KEY_DONE, "0", KEY_DELETE)
        keys.forEach { key ->
            val tv = TextView(context)
            tv.text = key
            tv.gravity = Gravity.CENTER
            tv.textSize = 20f
            tv.setPadding(0, 24, 0, 24)
            tv.setOnClickListener { press(key) }
            addView(tv, LayoutParams(spec(UNDEFINED, 1f), spec(UNDEFINED, 1f)).apply { width = 0 })
        }
    }

    /** 绑定输入框 */
    fun bindEditText(editText: EditText) {
        this.editText = editText
        // With showSoftInputOnFocus off, the system keyboard stays hidden, and the numeric
        // password type masks the digits.
        editText.showSoftInputOnFocus = false
        editText.inputType = InputType.TYPE_CLASS_NUMBER or InputType.TYPE_NUMBER_VARIATION_PASSWORD
        editText.isCursorVisible = false
    }

    /** 点击完成 */
    fun setOnCompleteListener(listener: () -> Unit) {
        onComplete = listener
    }

    /** 输满 6 位自动回调当前密码 */
    fun setOnAutomaticListener(listener: (String?) -> Unit) {
        onAutomatic = listener
    }

    private fun press(key: String) {
        // Key presses before bindEditText are ignored.
        val et = editText ?: return
        val text = et.text?.toString() ?: ""
        when (key) {
            KEY_DONE -> onComplete?.invoke()
            KEY_DELETE -> if (text.isNotEmpty()) et.setText(text.dropLast(1))
            else -> if (text.length < MAX_LENGTH) {
                val now = text + key
                et.setText(now)
                if (now.length == MAX_LENGTH) onAutomatic?.invoke(now)
            }
        }
        // setText resets the cursor, so it is moved back to the end after every key.
        et.setSelection(et.text?.length ?: 0)
    }

    companion object {
        const val MAX_LENGTH = 6
        private const val KEY_DONE = "完成"
        private const val KEY_DELETE = "删除"
    }
}
