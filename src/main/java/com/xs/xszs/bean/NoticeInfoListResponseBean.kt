package com.xs.xszs.bean

/**
 * Holds both notice and advertisement fields, each with its own separate ID.
 */
data class NoticeInfoListResponseBean(
    //公告标题
    val noticeTitle: String?,
    //公告内容
    val noticeDescribe: String?,
    //广告图片
    val bannerUrl: String?,
    //广告跳转链接
    val visitAddress: String?,
    //公告信息ID
    val noticeId: String?,
    //广告信息ID
    val advertisementInfoId: String?
)
