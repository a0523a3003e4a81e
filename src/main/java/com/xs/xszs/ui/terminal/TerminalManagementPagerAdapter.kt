/*
 * Backs a two-page tab pager for one shop's terminals. Each page's fragment is built with the shop
 * id, and each page gets a fixed title.
 */
package com.xs.xszs.ui.terminal

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentPagerAdapter

class TerminalManagementPagerAdapter(
    fm: FragmentManager,
    val shopId: String
) : FragmentPagerAdapter(fm) {

    override fun getItem(position: Int): Fragment {
        return when (position) {
            0 -> TerminalV1Fragment.newInstance(shopId)
            1 -> TerminalV1Fragment.newInstance(shopId)
            else -> {
                // Only positions 0 and 1 have pages, matching getCount, so any other position
                // throws.
                throw RuntimeException("fragment position error!")
            }
        }
    }

    override fun getPageTitle(position: Int): CharSequence {
        return when (position) {
            0 -> "收款设备"
            1 -> "播报设备"
            else -> { "" }
        }
    }

    override fun getCount(): Int {
        return 2
    }

}
