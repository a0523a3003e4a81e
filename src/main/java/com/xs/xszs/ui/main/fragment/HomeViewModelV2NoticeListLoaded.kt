/*
 * Forwards each list of NoticeInfoListResponseBean to the wrapped callback as received, with no
 * filtering or checks on the list.
 */
package com.xs.xszs.ui.main.fragment

import com.xs.xszs.bean.NoticeInfoListResponseBean

internal class HomeViewModelV2NoticeListLoaded(
    private val onSuccess: (List<NoticeInfoListResponseBean>) -> Unit
) : (List<NoticeInfoListResponseBean>) -> Unit {
    override fun invoke(list: List<NoticeInfoListResponseBean>) {
        this.onSuccess(list)
    }
}
