/*
 * Adapts a callback that takes a HomeMenuData list into a function object that passes the list
 * through.
 */
package com.xs.xszs.ui.main.fragment

import com.xs.xszs.bean.HomeMenuData

internal class HomeViewModelV2MenuListLoaded(private val onSuccess: (List<HomeMenuData>) -> Unit
) : (List<HomeMenuData>) -> Unit {
    override fun invoke(list: List<HomeMenuData>) {
        onSuccess(list)
    }
}
