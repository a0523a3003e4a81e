/*
 * Two call styles for CustomToast.show; the JvmName keeps them from compiling to the same static
 * signature.
 */
package com.xs.template.ext

import com.xs.template.widget.CustomToast

fun showToast(message: CharSequence?, type: Int = CustomToast.INFO) = CustomToast.show(message, type)

@JvmName("showToastOf")
fun CharSequence?.showToast(type: Int = CustomToast.INFO) = CustomToast.show(this, type)
