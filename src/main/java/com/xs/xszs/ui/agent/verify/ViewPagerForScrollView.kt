/*
 * Sizes a ViewPager to the content view registered for the current page. setObjectForPosition
 * records each page's view and resetHeight switches the page, and both request a layout so that
 * onMeasure recalculates.
 */
package com.xs.xszs.ui.agent.verify

import android.content.Context
import android.util.AttributeSet
import android.view.View
import androidx.viewpager.widget.ViewPager

/**
 * 放在 ScrollView 里的 ViewPager：高度取当前页内容的高度
 */
class ViewPagerForScrollView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null
) : ViewPager(context, attrs) {

    private val childrenViews = HashMap<Int, View?>()
    private var current = 0

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        var heightSpec = heightMeasureSpec
        childrenViews[current]?.let {
            // Measuring with an unspecified height gives the page's natural height, for example
            // 800 px, which then becomes the pager's exact height. When no view is registered for
            // the page, the parent's height spec is used instead.
            it.measure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED))
            heightSpec = MeasureSpec.makeMeasureSpec(it.measuredHeight, MeasureSpec.EXACTLY)
        }
        super.onMeasure(widthMeasureSpec, heightSpec)
    }

    /** 切换页后按该页内容重新计算高度 */
    fun resetHeight(position: Int) {
        current = position
        requestLayout()
    }

    /** 登记第 [position] 页的内容 View */
    fun setObjectForPosition(view: View?, position: Int) {
        childrenViews[position] = view
        if (position == current) requestLayout()
    }
}
