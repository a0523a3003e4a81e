package com.xs.xszs.bean

//首页汇总信息
data class SalesManCollect(
    val todayAddNum : String?,//今日新增
    val totalNum:String?,//总收银员数量
    val unbindNum:String?//未绑定数量

)
