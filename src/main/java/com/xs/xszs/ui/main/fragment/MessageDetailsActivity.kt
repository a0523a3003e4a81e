/*
 * Shows a single notice: takes the notice id from the launching intent, has MessageModel fetch
 * that notice, and fills the title, time and content views when the fetch succeeds.
 */
package com.xs.xszs.ui.main.fragment

import android.widget.TextView
import androidx.lifecycle.ViewModelProvider
import com.htwt.xszs.R
import com.xs.xszs.base.UenLoadingActivity
import com.xs.xszs.bean.MessageRequest

class MessageDetailsActivity : UenLoadingActivity() {

    private lateinit var mModel: MessageModel

    override fun bindLayout(): Int = R.layout.activity_message_details

    override fun initView() {
        setTitleText("消息详情")
        mModel = ViewModelProvider.AndroidViewModelFactory(application).create(MessageModel::class.java)
        // Null when the intent carries no such extra; it is still wrapped and sent as the request.
        val noticeId = intent?.getStringExtra(MessageModel.KEY_NOTICE_ID)
        mModel.selectByNoticeId(MessageRequest(noticeId)){
            findViewById<TextView>(R.id.msg_title).text = it?.noticeName
            findViewById<TextView>(R.id.msg_time).text = it?.startTime
            findViewById<TextView>(R.id.msg_content).text = it?.noticeContent
        }
    }
}
