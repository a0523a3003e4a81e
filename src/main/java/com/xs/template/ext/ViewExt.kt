/*
 * View helpers: throttled and plain click listeners, visibility toggles, space-free text reads and
 * compound drawable setters.
 */
package com.xs.template.ext

import android.content.Context
import android.graphics.drawable.Drawable
import android.view.View
import android.widget.TextView
import androidx.annotation.DrawableRes
import androidx.core.content.ContextCompat

/** 两次点击的最小间隔（毫秒），防止重复点击 */
const val CLICK_INTERVAL = 500L

/**
 * Weak keys drop a view's last click time once the view is no longer referenced.
 */
private val lastClickTimes = java.util.WeakHashMap<View, Long>()

/**
 * 点击事件（防重复点击：同一控件间隔 [CLICK_INTERVAL] 内的再次点击不响应）
 */
@Suppress("UNCHECKED_CAST")
infix fun <T : View> T.click(block: (T) -> Unit) = setOnClickListener {
    val now = System.currentTimeMillis()
    // The time updates only on accepted clicks: clicks at 1000, 1300 and 1600 ms run, skip and
    // run; a view never clicked counts from 0 and always passes.
    if (now - (lastClickTimes[it] ?: 0L) >= CLICK_INTERVAL) {
        lastClickTimes[it] = now
        block(it as T)
    }
}

/**
 * 点击事件（不做防重复点击，如加减按钮的连续点击）
 */
@Suppress("UNCHECKED_CAST")
infix fun <T : View> T.clickNoDelay(block: (T) -> Unit) = setOnClickListener { block(it as T) }

fun View.show() {
    visibility = View.VISIBLE
}

fun View.hide() {
    visibility = View.GONE
}

/**
 * 取输入内容，去掉所有空格（卡号、手机号等带空格格式化的输入）
 */
fun TextView.takeTextWithOutSpace(): String = text.toString().replace(" ", "")

/**
 * Throws NullPointerException when ContextCompat returns no drawable.
 */
fun Context.drawable(@DrawableRes id: Int): Drawable = ContextCompat.getDrawable(this, id)!!

fun TextView.setDrawableTop(drawable: Drawable?) {
    setCompoundDrawablesWithIntrinsicBounds(null, drawable, null, null)
}

fun TextView.setDrawableRight(drawable: Drawable?) {
    setCompoundDrawablesWithIntrinsicBounds(null, null, drawable, null)
}

/**
 * Unlike setDrawableRight, the end side follows layout direction, so it lands on the left in
 * right-to-left layouts.
 */
fun TextView.setDrawableEnd(drawable: Drawable?) {
    setCompoundDrawablesRelativeWithIntrinsicBounds(null, null, drawable, null)
}
