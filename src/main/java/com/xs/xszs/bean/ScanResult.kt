/*
 * Pairs a scan's type code with the scanned text; both fields are mutable vars.
 */
package com.xs.xszs.bean

data class ScanResult(
    var type:Int,   // 1-收银员二维码，2-采购员二维码
    var result:String    //扫码结果
)
