// Stand-in for Anko commons (org.jetbrains.anko:anko-commons 0.10.x, not served): toast.
package org.jetbrains.anko

import android.content.Context
import android.widget.Toast

fun Context.toast(message: CharSequence): Toast = Toast.makeText(this, message, Toast.LENGTH_SHORT).apply { show() }
