package com.xs.xszs.bean

/**
 * Only type is non-null; readType "0" means read and "1" means unread.
 */
data class MessageCenterBean(
    //消息类型   1 系统消息   2 会员消息   3 代理商消息   4 商戶消息
    val type: String,
    //消息id
    val id: String?,
    //消息标题
    val noticeName: String?,
    // 消息内容
    val noticeContent: String?,
    // 是否阅读 0是已阅读  1 是未阅读
    val readType: String?,
    // 发送时间
    val startTime: String?,
)
