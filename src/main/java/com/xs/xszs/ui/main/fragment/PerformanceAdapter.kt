/*
 * Supplies the two pages of a view pager, choosing per page between two fragment types by the
 * current role.
 */
package com.xs.xszs.ui.main.fragment

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentPagerAdapter
import com.xs.xszs.util.isSalesmanRole

/**
 * 业绩
 */
class PerformanceAdapter(fm: FragmentManager) : FragmentPagerAdapter(fm) {

    override fun getItem(position: Int): Fragment {
        // Each page gets its index passed to newInstance; any position other than 0 or 1 throws.
        return when (position) {
            0 -> if (isSalesmanRole()) AchievementItemPagerFragmentV2.newInstance(0) else AchievementItemPagerFragment.newInstance(0)
            1 -> if (isSalesmanRole()) AchievementItemPagerFragmentV2.newInstance(1) else AchievementItemPagerFragment.newInstance(1)
            else -> throw RuntimeException("fragment position error!")
        }
    }

    override fun getCount(): Int = 2
}
