package com.xs.xszs

import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView

/** the item views of the list laid out tall enough to hold them all (what a user scrolling through it sees) */
fun RecyclerView.rows(): List<View> {
    // 20000 px of height so every item gets a child view at once, because RecyclerView only lays
    // out what fits. An adapter taller than that loses its last rows.
    measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(20000, View.MeasureSpec.EXACTLY))
    layout(0, 0, 480, 20000)
    // The children in layout order, one per laid-out item.
    return (0 until childCount).map { getChildAt(it) }
}

/** the texts of every TextView in [view] */
fun texts(view: View): List<String> = when (view) {
    is TextView -> listOf(view.text.toString())
    is ViewGroup -> (0 until view.childCount).flatMap { texts(view.getChildAt(it)) }
    else -> emptyList()
}

/** the row of the list showing [text] */
fun RecyclerView.row(text: String): View = rows().firstOrNull { text in texts(it) }
    ?: throw AssertionError("no row \"$text\" in ${rows().map { texts(it) }}")
