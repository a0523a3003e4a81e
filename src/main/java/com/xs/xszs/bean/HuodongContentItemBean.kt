package com.xs.xszs.bean

/**
 * logo	商品或者支付活动的图片	image/jpeg
name	状态为停用的菜单名称	String
label	标签，如创新支付	String
time	活动时间	String
isNoMore	活动任务是否在增加 "0"-是 "1"-否	String
isCanjia  	是否参加该活动 "0"=为参加 “1”-已参加	String
 */
data class HuodongContentItemBean(val logo  : String?,val name : String?,val label : String?,val time : String?,  val isCanjia : String?, val isNoMore:String?)
