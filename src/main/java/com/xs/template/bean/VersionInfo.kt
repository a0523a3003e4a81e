package com.xs.template.bean

/**
 * 版本更新信息
 */
data class VersionInfo(
    /**
     * 版本下载地址
     */
    var downLoadUrl: String?,
    /**
     * 是否强制更新：0：正常版本，1：非强制更新，2：强制更新
     */
    var state: String?,
    var phoneVersion: String?,
    /**
     * 版本更新描述
     */
    var versionDetail: String?
)
