/*
 * Groups the app's shared constants into nested objects by purpose: permission request codes,
 * stored-preference keys, analytics page and event codes, image selection modes, navigation keys,
 * account, role, level and rate codes, a password regex and event-bus tags. Every member outside
 * AppConfig is a const val, so Kotlin inlines it where it is used, and a changed value reaches
 * callers only when they are recompiled. AppConfig is the exception: its vars are mutable
 * singleton state that any reader or writer shares, created on first access and lost when the
 * process ends. Most codes are strings, so callers must compare them as strings, not numbers.
 */
package com.xs.xszs.base

/**
 * The class itself has no members and is never needed as an instance; callers reach values through
 * the nested objects, as in XsConstant.SpKey.USERID.
 */
class XsConstant {

    //权限请求码
    object PermissionSelectCode {
        //启动app打开设置页面id
        const val RC_SETTINGS = 1000
        //拍摄返回码
        const val RC_CAMERA = 1111
        //定位返回码
        const val RC_LOCATION = 1112
        //读写返回码
        const val RC_WRITE_STORAGE = 1113

    }

    //sp数据
    object SpKey {
        //登录用户id
        const val USERID = "KEY_USERID"

        //登录角色代码
        const val LOGIN_ROLE = "login_role"

        //登录机构级别
        const val LOGIN_ORG_LV = "login_orgLv"

        //代办项图片开关
        const val MERBUSPICSWITCH = "merBusPicSwitch"

        //是否已同意隐私政策
        const val PRIVACY_AGREEMENT = "privacy_agreement"
        //启屏弹框广告缓存 是否显示
        const val START_AD_TOP_TAB_STATE = "ad_top_tab_state"

        //启屏弹框广告缓存 显示文字
        const val START_AD_TOP_TAB_NAME = "ad_top_tab_name"

        //启屏弹框广告缓存 图片链接地址
        const val START_AD_PATH = "ad_path"

        //启屏弹框广告缓存 跳转链接地址
        const val START_AD_LINK = "ad_link"

        /**
         * Each SpKey value must differ from the others, or two settings kept in the same store
         * would read and overwrite one entry.
         */
        const val GUIDE_FLAG = "guide_flag"
    }

    //用于标示功能模块，埋点统计使用
    //1.app主界面的类型定义以1开头
    //2.从飞单详情进入的功能界面以2开头
    object PageType {
        /**
         * The shown codes run without gaps, 1001 to 1005 and 2001 to 2007, so the first digit
         * gives the group and the last three count up within it; a new page in the 1 group would
         * follow as 1006.
         */
        const val PAGE_HOME = "1001"
        const val PAGE_BUSINESS = "1002"
        const val PAGE_FRIEND = "1003"
        const val PAGE_MINE = "1004"
        const val PAGE_MALL = "1005"
        const val PAGE_INVITATION = "2001"
        const val PAGE_AUTH = "2002"
        const val PAGE_BIND_CARD = "2003"
        const val PAGE_BUSINESS2 = "2004"
        const val PAGE_CUSTOMER = "2005"
        const val PAGE_AGENT_AUTH = "2006"
        const val PAGE_AGENT_DETAIL = "2007"
    }

    //选择类型
    object ImageSelectCode {
        /**上传营业执照专用 */
        const val TAKE_PICTURE = 0
        /**拍照专用 */
        const val TAKE_PHOTO = 1
        /**拍照进件专用（不加水印） */
        const val TAKE_PHOTO_IDENTITY = 2
    }

    //key 传递用
    object FromClassType {
        /** 跳转的类型 增值服务飞单 */
        const val KEY_PROCESS_SMALL_V = "small_v"

        /** 跳转的类型 增值服务专用 */
        const val KEY_PROCESS_SMALL_V_SINGLE = "small_v_single"

        /** 跳转的类型 个人进件飞单 */
        const val KEY_PROCESS_INDIVIDUAL_SINGLE = "individual_single"

        /** 跳转的类型 个人进件 */
        const val KEY_PROCESS_INDIVIDUAL_ALL = "individual_all"

        /** 跳转的类型 公司进件飞单 */
        const val KEY_PROCESS_COMPANY_SINGLE = "company_single"

        /** 跳转的类型 公司进件 */
        const val KEY_PROCESS_COMPANY_ALL = "company_all"

        /** 跳转的类型 个人公司专用 */
        const val KEY_PROCESS_TYPE = "process_type"

        /** 小微进件标识 */
        const val KEY_FOR_SMALL_JINJIAN = "KEY_FOR_SMALL_JINJIAN"

        /** key 单位 */
        const val KEY_COMPANY = "E"

        /** key 个人 */
        const val KEY_INDIVIDUAL = "P"

        /** key 增值 */
        const val KEY_SMALL_V = "T"

        /** 用户真实姓名 */
        const val KEY_USER_REALLY_NAME = "userReallyName"

        /** 点到查的状态 */
        const val KEY_SPOTCHECKSTATUS = "spotCheckStatus"

        /** 图到查的状态 */
        const val KEY_PICCHECKSTATUS = "picCheckStatus"

        /** 结算人画像 */
        const val KEY_SHOP_PROPERTY = "shopProperty"

        /** 营业店铺 */
        const val KEY_SHOP_NAME = "shopName"

        /** 营业编码 */
        const val KEY_SHOP_ID = "shopId"

        /** 结算人类型 */
        const val KEY_SETTLEACCOUNT_TYPE = "settleAccountType"

    }

    //结算账户类型
    object SettleAccountType {
        //对公经营者法人代表	1
        const val PRIVATE_LEGAL_PERSON = "1"

        //非法人代表(对公)	2
        const val PRIVATE_NO_LEGAL_PERSON = "2"

        //对私	3
        const val CONTRARY_ACCOUNT = "3"
    }

    //正则规则
    object RegexRule {
        // 密码校验规则：8-20位，不能全为数字、全为字母或全为特殊字符
        const val regex =
            "^(?![0-9]+\$)(?![a-zA-Z]+\$)(?!([^(0-9a-zA-Z)]|[\\(\\)])+\$)([^(0-9a-zA-Z)]|[\\(\\)]|[a-zA-Z]|[0-9]){8,20}\$"
    }

    /**
     * Unlike the other objects these are plain vars, not constants, so their values are whatever
     * was last assigned in this process.
     */
    object AppConfig {
        /**
         * Starts as null, while the other nullable strings below start as the empty string, so
         * readers must handle both null and "".
         */
        var checkStatus: String? = null

        /**  开启账单  */
        var billNotify = false

        /**  用户名  */
        var userName: String? = ""

        /**
         * Nullable but starts as "", so it reads as empty until something assigns it.
         */
        var orgType: String? = ""

        /**
         * Built eagerly when AppConfig is first touched and typed non-null, so reading it never
         * yields null even before any location is stored.
         */
        var mLocation: LocationBean = LocationBean()

        /** 联系人  */
        var busContact: String? = ""

        /** 推荐码  */
        var recommendationCode: String? = ""

        /** 公司名称  */
        var orgName: String? = ""

        /** 联系电话  */
        var busPhone: String? = ""

        /** email  */
        var email: String? = ""

        /** SP县  */
        var SP_county = "county"
    }

    //rx 发送标示
    object BusEvent {
        /**
         * The three tags differ, so a receiver that matches on string equality can tell finish,
         * reload and userinfo events apart.
         */
        const val WEB_FINISH = "finish"
        const val WEB_RELOAD = "reload"
        const val USERINFO = "userinfo"
    }

    /**
     * Roles are the strings "0" and "1"; comparing against the Int 0 or 1 would never match.
     */
    object RoleType {
        //服务商
        const val SERVICE_PROVIDER_ROLE = "0"
        //业务
        const val SALESMAN_ROLE = "1"
    }

    /**
     * These six-digit codes are strings, so they keep their exact text when sent or compared.
     */
    object VerCodeType {
        //注册
        const val AGENT_REGISTER_PWD = "100009"

        //找回密码
        const val AGENT_FORGET_PWD = "100011"

        //设置提现密码
        const val AGENT_SETTING_WITHDRAW_PWD = "100012"

        //找回提现密码
        const val AGENT_FORGET_WITHDRAW_PWD = "100013"
    }

    /**机构级别  */
    object LEVEL {
        //------------------  服务商角色专用
        /** 一级机构  */
        const val ORG_LEVEL_1 = "1"

        /** 二级机构  */
        const val ORG_LEVEL_2 = "2"

        /** 三级机构  */
        const val ORG_LEVEL_3 = "3"
    }

    //费率类型
    object RateType {
        /**
         * The leading zero is part of the value; parsed as a number, "01" would become 1 and no
         * longer equal this code.
         */
        const val TX = "01"

        /** 微信  */
        const val WX = "40"

        /**
         * Values do not follow declaration order: BIG is "03" while SMALL, declared after it, is
         * "02".
         */
        const val BIG = "03"

        const val SMALL = "02"

        /** 秒到功能-扫码付费率04  */
        const val SWIPE_A = "04"

        /** 秒到功能-刷卡付费率05  */
        const val SWIPE_B = "05"

        /** 银联扫码33  */
        const val YSF = "33"

        /** 阿里扫码50  */
        const val ALI = "50"
    }

    //业务参数
    object JAnalyticsEvent {
        //轮播图埋点
        const val EVENT_HOME_CAROUSEL = "event_home_carousel_"
        /**
         * Joining two const strings is still a compile-time constant, so this resolves to
         * "event_home_carousel_one" and can stay const.
         */
        const val EVENT_HOME_CAROUSEL_1 = EVENT_HOME_CAROUSEL + "one"
        const val EVENT_HOME_CAROUSEL_2 = "EVENT_HOME_CAROUSEL_two"
        const val EVENT_HOME_CAROUSEL_3 = "EVENT_HOME_CAROUSEL_three"
        const val EVENT_HOME_CAROUSEL_4 = "EVENT_HOME_CAROUSEL_four"
        const val EVENT_HOME_CAROUSEL_5 = "EVENT_HOME_CAROUSEL_five"

        //首页底部宫格按钮点击计数
        const val EVENT_HOME_DOWN_BOTTOM = "event_home_down_bottom_"
        /**
         * Each grid entry appends a word to the shared prefix, giving "event_home_down_bottom_one"
         * through "event_home_down_bottom_six" for entries 1 to 6.
         */
        const val EVENT_HOME_DOWN_BOTTOM_1 = EVENT_HOME_DOWN_BOTTOM + "one"
        const val EVENT_HOME_DOWN_BOTTOM_2 = EVENT_HOME_DOWN_BOTTOM + "two"
        const val EVENT_HOME_DOWN_BOTTOM_3 = EVENT_HOME_DOWN_BOTTOM + "three"
        const val EVENT_HOME_DOWN_BOTTOM_4 = EVENT_HOME_DOWN_BOTTOM + "four"
        const val EVENT_HOME_DOWN_BOTTOM_5 = EVENT_HOME_DOWN_BOTTOM + "five"
        const val EVENT_HOME_DOWN_BOTTOM_6 = EVENT_HOME_DOWN_BOTTOM + "six"

        //启屏弹框广告统计
        const val EVENT_OPEN_SCREEN = "event_open_screen_"

        //首页插入的banner广告统计
        const val EVENT_HOME_INSERT_BANNER = "event_home_insert_banner_"
    }

    /**
     * 每日推荐配置
     */
    object RecommendEveryDay {
        //KEY
        const val KEY_QRCODE_POSITION = "RecommendEveryDay_KEY_QRCODE_POSITION_"
        /**
         * Like the other KEY_ values here, this ends with an underscore, matching the prefix style
         * used in JAnalyticsEvent.
         */
        const val KEY_SHOW_QRCODE = "RecommendEveryDay_KEY_SHOW_QRCODE_"
        const val KEY_FIRSTLINE_TXT = "RecommendEveryDay_KEY_FIRSTLINE_TXT_"
        const val KEY_SECONDLINE_TXT = "RecommendEveryDay_KEY_SECONDLINE_TXT_"
        /**
         * Positions are Ints rather than strings, counting 0, 1, 2 from left through center to
         * right.
         */
        const val QRCODE_POSITION_LEFT = 0
        const val QRCODE_POSITION_CENTER = 1
        const val QRCODE_POSITION_RIGHT = 2
        //默认值
        const val FIRSTLINE_DEFAULT_TXT = "扫一扫"
        /**
         * The two default texts pair with KEY_FIRSTLINE_TXT and KEY_SECONDLINE_TXT as the first
         * and second lines.
         */
        const val SECONDLINE_DEFAULT_TXT = "了解更多"
    }
}
