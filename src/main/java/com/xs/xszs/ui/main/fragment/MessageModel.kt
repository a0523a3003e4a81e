/*
 * Wraps the notice and activity requests in one ViewModel: each method hands a repository call to
 * apiCall and forwards the result to the caller's callback. Only queryPageData and
 * queryHotActivity take an error callback; the rest react to success alone. KEY_NOTICE_ID names
 * the intent extra that MessageDetailsActivity reads.
 */
package com.xs.xszs.ui.main.fragment

import com.xs.template.base.BaseViewModel
import com.xs.template.bean.ErrorMessage
import com.xs.template.ext.apiCall
import com.xs.xszs.bean.MessageCenterBean
import com.xs.xszs.bean.MessageRequest
import com.xs.xszs.bean.Page
import com.xs.xszs.bean.Page2
import com.xs.xszs.bean.QueryHotActivityRequest
import com.xs.xszs.bean.QueryHotActivityResponse
import com.xs.xszs.net.XsApiRepository

class MessageModel : BaseViewModel() {

    private val repoRepository = XsApiRepository()

    fun queryPageData(data: Page, onSuccess: (List<MessageCenterBean>) -> Unit, onError: (ErrorMessage) -> Unit) {
        apiCall(
            call = { repoRepository.queryPageData(data) },
            error = onError,
            success = { onSuccess(it) }
        )
    }

    fun queryHotActivity(
        onSuccess: (QueryHotActivityResponse) -> Unit,
        onError: (ErrorMessage) -> Unit
    ) {
        // Fixed values 1 and 3 on every call; the caller cannot choose them.
        val request = QueryHotActivityRequest(Page2(1,3))
        apiCall(
            call = { repoRepository.queryHotActivity(request) },
            error = onError,
            success = { onSuccess(it) }
        )
    }

    fun selectByNoticeId(data: MessageRequest, onSuccess: (MessageCenterBean) -> Unit) {
        apiCall(
            call = { repoRepository.selectByNoticeId(data) },
            success = { onSuccess(it) }
        )
    }

    fun deleteByNoticeId(data: MessageRequest, onSuccess: () -> Unit) {
        apiCall(
            call = { repoRepository.deleteByNoticeId(data) },
            success = { onSuccess() }
        )
    }

    fun selectUnreadNoticeNub(onSuccess: (Int) -> Unit) {
        // The leading false fills apiCall's first positional parameter, which the other calls
        // leave at its default.
        apiCall(
            false,
            call = { repoRepository.selectUnreadNoticeNub() },
            success = { onSuccess(it) }
        )
    }

    fun selectNewNotice(onSuccess: (List<MessageCenterBean>) -> Unit) {
        apiCall(
            call = { repoRepository.selectNewNotice() },
            success = { onSuccess(it) }
        )
    }

    companion object {
        const val KEY_NOTICE_ID = "noticeId"
        /**
         * 24 hours in milliseconds: 3600 * 1000 = 3,600,000 as Int, and times 24L gives 86,400,000
         * as Long.
         */
        const val DAY = 3600 * 1000 * 24L
    }
}
