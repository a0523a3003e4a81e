/*
 * Extension helpers that wrap Android and AndroidX calls: resolving colors and strings from
 * resources, posting delayed work, scaling values by screen density, inflating layouts, setting
 * window brightness and showing or hiding the soft keyboard. No function keeps state between
 * calls.
 */
package com.xs.template.ext

import android.app.Activity
import android.content.Context
import android.os.Build
import android.os.Handler
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.inputmethod.InputMethodManager
import android.widget.EditText
import androidx.annotation.ColorRes
import androidx.annotation.StringRes
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment

fun Context.takeColor(@ColorRes colorId: Int): Int {
    return ContextCompat.getColor(this, colorId)
}

fun Activity.takeColor(@ColorRes colorId: Int): Int {
    return ContextCompat.getColor(this, colorId)
}

@JvmName("takeColorOf")
fun takeColor(context: Context, @ColorRes colorId: Int): Int = context.takeColor(colorId)

fun Context.get(@StringRes resId: Int): String {
    return this.getString(resId)
}

fun Fragment.get(@StringRes resId: Int): String {
    return this.getString(resId)
}

fun delay(milliseconds: Long, action: () -> Unit) {
    // The Handler binds to the calling thread's Looper, so action later runs on that same thread.
    Handler().postDelayed(Runnable { action.invoke() }, milliseconds)
}

fun Int.toPx(context: Context): Int {
    // Scales by density and then truncates, e.g. 10 at density 2.75 gives 27.
    return (this * context.resources.displayMetrics.density).toInt()
}

fun Context.inflate(layoutId: Int, root: ViewGroup, attachToRoot: Boolean): View {
    return LayoutInflater.from(this).inflate(layoutId, root, attachToRoot)
}

fun Context.inflate(layoutId: Int): View {
    return LayoutInflater.from(this).inflate(layoutId, null)
}

fun Activity.setWindowBrightness(brightness: Float) {
    val window = this.window
    val lp = window.attributes
    lp.screenBrightness = brightness
    // The attributes must be reassigned for the window to apply the new brightness; editing lp
    // alone is not enough.
    window.attributes = lp
}

fun showKeyboard(view: View) {
    val imm = view.context.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
    // Focus comes first so the input method has a focused view to serve.
    view.requestFocus()
    imm.showSoftInput(view, 0)
}

fun hideKeyboard(view: View) {
    val imm = view.context.getSystemService(Context.INPUT_METHOD_SERVICE) as? InputMethodManager
    imm?.hideSoftInputFromWindow(view.windowToken, 0)
}

@JvmName("hideKeyboardOf")
fun View.hideKeyboard() = hideKeyboard(this)

fun doHuaWeToastCovered(activity: Activity) {
    if (Build.MANUFACTURER == "huawei") {
        val findFocus = activity.window.decorView.findFocus()
        // Only a focused EditText whose inputType equals one of these two values is affected; any
        // other focused view is left alone.
        if (findFocus is EditText && (findFocus.inputType == 0x81 || findFocus.inputType == 0x90)) {
            // 华为机型上密码输入框获得焦点时隐藏软键盘
            val mInputMethodManager = activity.getSystemService(Activity.INPUT_METHOD_SERVICE) as InputMethodManager
            mInputMethodManager.hideSoftInputFromWindow(findFocus.windowToken, 0x2)
        }
    }
}
