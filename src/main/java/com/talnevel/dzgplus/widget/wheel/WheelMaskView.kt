/*
 * Custom view that paints a single horizontal band across its full width behind the centre row of
 * a wheel. The caller gives the row count and row height to updateMask, which stores the band's
 * top and bottom edges and requests a redraw. onDraw then fills that range with the paint colour
 * taken from a colour resource.
 */
package com.talnevel.dzgplus.widget.wheel

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.util.AttributeSet
import android.view.View

import com.htwt.xszs.R

/**
 * Draws a filled band behind the centre row of a wheel. Its position is set via [updateMask].
 */
class WheelMaskView @JvmOverloads constructor(
        context: Context,
        attrs: AttributeSet? = null,
        defStyleAttr: Int = 0) : View(context, attrs, defStyleAttr) {

    private var lineColor: Int = Color.parseColor("#666666")

    private val paint = Paint(Paint.ANTI_ALIAS_FLAG)
    private var disTop = 0
    private var disBottom = 0

    init {
        context.obtainStyledAttributes(attrs, R.styleable.WheelMaskView, defStyleAttr, 0)
                .apply {
                    // Reads the styleable attribute at index 0 and falls back to the same grey
                    // when it is absent; recycle must follow the read.
                    lineColor = getColor(0, Color.parseColor("#666666"))
                    recycle()
                }

        paint.color = context.resources.getColor(R.color.cF8F7F7)

    }

    fun updateMask(heightCount: Int, itemHeight: Int) {
        if (heightCount > 0) {
            // Integer division picks the middle row; for 5 rows of 40px, 5 / 2 = 2, so the band
            // spans 80 to 120.
            disTop = heightCount / 2 * itemHeight
            disBottom = disTop + itemHeight
        } else {
            // A zero or negative count clears both edges, so onDraw draws nothing.
            disTop = 0
            disBottom = 0
        }
        invalidate()
    }

    fun setLineColor(lineColor: Int) {
        this.lineColor = lineColor
        invalidate()
    }

    override fun onDraw(canvas: Canvas) {
        // draw the band of the centre row
        if (disTop > 0 && disBottom > 0) {
            canvas?.run { drawRect(0f, disTop.toFloat(), width.toFloat(), disBottom.toFloat(), paint) }
        }
    }
}
