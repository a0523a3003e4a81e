/*
 * Holds picture type and data plus shopId, which is null unless given.
 */
package com.xs.xszs.bean

data class RecognizePicRequest(
    val fileType: String?,  //图片类型
    val photos: String?,    //图片数据
    val shopId:String? = null
)
