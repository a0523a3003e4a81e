/*
 * Describes one material entry whose fields, creation time included, are all nullable strings.
 */
package com.xs.xszs.bean

data class QuerySourceMaterialResponseItem(
    val materialName: String?,
    val materialContent: String?,
    val picturePath: String?,
    val createTime: String?,
    val orgId: String?,
    val pictureStatus: String?
)
