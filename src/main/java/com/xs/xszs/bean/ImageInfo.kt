/*
 * Pairs a nullable image type with a nullable save path.
 */
package com.xs.xszs.bean

data class ImageInfo(val imageType : String?,val savePath : String?)
