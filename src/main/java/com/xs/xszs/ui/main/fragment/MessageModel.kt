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
            block = { repoRepository.queryPageData(data) },
            onError = onError,
            onSuccess = { onSuccess(it) }
        )
    }

    fun queryHotActivity(
        onSuccess: (QueryHotActivityResponse) -> Unit,
        onError: (ErrorMessage) -> Unit
    ) {
        val request = QueryHotActivityRequest(Page2(1,3))
        apiCall(
            block = { repoRepository.queryHotActivity(request) },
            onError = onError,
            onSuccess = { onSuccess(it) }
        )
    }

    fun selectByNoticeId(data: MessageRequest, onSuccess: (MessageCenterBean) -> Unit) {
        apiCall(
            block = { repoRepository.selectByNoticeId(data) },
            onSuccess = { onSuccess(it) }
        )
    }

    fun deleteByNoticeId(data: MessageRequest, onSuccess: () -> Unit) {
        apiCall(
            block = { repoRepository.deleteByNoticeId(data) },
            onSuccess = { onSuccess() }
        )
    }

    fun selectUnreadNoticeNub(onSuccess: (Int) -> Unit) {
        apiCall(
            false,
            block = { repoRepository.selectUnreadNoticeNub() },
            onSuccess = { onSuccess(it) }
        )
    }

    fun selectNewNotice(onSuccess: (List<MessageCenterBean>) -> Unit) {
        apiCall(
            block = { repoRepository.selectNewNotice() },
            onSuccess = { onSuccess(it) }
        )
    }

    companion object {
        const val KEY_NOTICE_ID = "noticeId"
        const val DAY = 3600 * 1000 * 24L
    }
}
