/*
 * Describes one item in a list, built from an image Int and a name.
 */
package com.xs.xszs.bean

/**
 * Only image and name are required, since url defaults to an empty string, isOperate to false
 * (nullable) and isOpen to true.
 */
data class ItemMineBean (
        val image:Int,
        val name:String, //资源文件名
        val url:String = "",
        val isOperate:Boolean? = false,
        val isOpen:Boolean = true
)
