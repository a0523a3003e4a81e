/*
 * Carries an image as base64 text with its file name; both nullable.
 */
package com.xs.xszs.bean

data class UploadImageRequest(
    /**
     * 图片base64编码
     */
    val base64Data: String?,
    /**
     * 图片名称
     */
    val fileName: String?
)
