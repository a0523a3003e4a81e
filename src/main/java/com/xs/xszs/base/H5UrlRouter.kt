/*
 * Builds the web page addresses the app opens, keyed by UrlEnum. The base host and then each page
 * field are set once, when the object is first accessed. Each page field gets a "?t=<millis>"
 * marker from getCurrentTime(), placed before the "#" route. url(UrlEnum) returns the matching
 * prebuilt string, adding a six-digit hex session key for CUSTOMER, and url(UrlEnum, params)
 * appends a query string to that result.
 */
package com.xs.xszs.base

import java.util.HashMap

object H5UrlRouter {

    val scheme = "https"


    /**
     * This is public and mutable, but it is read only while the page fields below are built, so
     * assigning it later leaves those addresses unchanged.
     */
    var H5_URL_ROUTER_BASE_URL_H5 =
        scheme + "://" + "h5.paysite.example"


    /**
     * The timestamp is taken once at object initialization, not on each call, so every later url()
     * call returns the same "?t=" value until the process restarts.
     */
    private var serviceFeeUrl = "${H5_URL_ROUTER_BASE_URL_H5}/wfb-h5/portal/${getCurrentTime()}#/wfb_payment/serviceCharge"//手续费页面
    private var inCountToday = "${H5_URL_ROUTER_BASE_URL_H5}/wfb-h5/portal/${getCurrentTime()}/#/wfb_org/inCountToday"//累计进件
    private var inTradeToday = "${H5_URL_ROUTER_BASE_URL_H5}/wfb-h5/portal/${getCurrentTime()}/#/wfb_org/inTradeToday"//累计交易

    private var merchant_import = "${H5_URL_ROUTER_BASE_URL_H5}/wfb-h5/portal/${getCurrentTime()}/#/wfb_org/merchant_import"//进件详情

    private var develop_team = "${H5_URL_ROUTER_BASE_URL_H5}/wfb-h5/portal/${getCurrentTime()}/#/wfb_org/agent/share/0"//普通推荐
    private var recommend_supplier = "${H5_URL_ROUTER_BASE_URL_H5}/wfb-h5/portal/${getCurrentTime()}/#/wfb_org/agent/share/1"//普通推荐货源

    private var recommend_list = "${H5_URL_ROUTER_BASE_URL_H5}/wfb-h5/portal/${getCurrentTime()}/#/wfb_org/agent/recommend-list"//推荐列表
    private var invoiceRecord = H5_URL_ROUTER_BASE_URL_H5 + "/wfmapp/portal/${getCurrentTime()}/#/invoice/invoiceParticulars"//发票记录
    private var rateDesc = H5_URL_ROUTER_BASE_URL_H5 + "/wfmapp/portal/${getCurrentTime()}/#/serviceProvider/providerFeePlan"//供应商默认费率
    private var bindAccount = H5_URL_ROUTER_BASE_URL_H5 + "/wfmapp/portal/${getCurrentTime()}/#/bindAccount"//绑定账户

    /**
     * This is public and mutable, and the CUSTOMER branch reads it on every call, so a new value
     * takes effect at once.
     */
    var customerUrl =
        "https://tenant.udesk.example/im_client/?web_plugin_id=YOUR_WEB_PLUGIN_ID"//客服

    private var user_agreement =
        "https://mall.paysite.example/wfb-protocol/portal/newFlashAssistant/userAgreement.html"//用户协议
    private var privacy_policy =
        "https://mall.paysite.example/wfb-protocol/portal/newFlashAssistant/privacy.html"//隐私政策


    object NativePage {

        const val BILL_ACTIVITY = ""

    }

    fun url(url: UrlEnum): String {
        // INVOICE_DESC and SALESMAN_ACHIEVEMENT have no branch, so they fall to the else case and
        // get an empty string.
        return when (url) {
            UrlEnum.SERVICE_FEE -> serviceFeeUrl
            UrlEnum.IN_COUNT_TODAY -> inCountToday
            UrlEnum.IN_TRADE_TODAY -> inTradeToday

            UrlEnum.MERCHANT_IMPORT -> merchant_import

            UrlEnum.DEVELOP_TEAM -> develop_team

            UrlEnum.RECOMMEND_SUPPLIER -> recommend_supplier
            UrlEnum.USER_AGREEMENT -> user_agreement
            UrlEnum.PRIVACY_POLICY -> privacy_policy
            UrlEnum.INVOICE_RECORD -> invoiceRecord
            UrlEnum.RATE_DESC -> rateDesc
            UrlEnum.BIND_ACCOUNT -> bindAccount
            UrlEnum.RECOMMEND_LIST -> recommend_list
            UrlEnum.CUSTOMER -> {
                // The user id is parsed as decimal and written as lowercase hex, so "1233" becomes
                // "4d1", which is then left-padded to "0004d1"; if parsing fails, the raw id is
                // used without padding.
                val userId = "1233"
                var token: String = ""
                try {
                    var tokenError = false
                    token = try {
                        Integer.toHexString(Integer.parseInt(userId))
                    } catch (e: Exception) {
                        tokenError = true
                        e.printStackTrace()
                        userId
                    }

                    if (!tokenError) {
                        //不足六位
                        if (token.length < 6) {
                            val num = 6 - token.length
                            for (i in 0 until num) {
                                token = "0$token"
                            }
                        }
                    }


                } catch (e: Exception) {
                    e.printStackTrace()
                }
                return customerUrl + "&session_key=${token}"
            }


            else -> ""
        }
    }

    fun getCurrentTime(): String {
        return "?t=${System.currentTimeMillis()}"
    }

    /**
     * This appends "?" and then each key=value pair followed by "&", so the result ends with "&",
     * or with "?" when the map is empty; pairs come in HashMap iteration order and values are
     * appended without URL encoding.
     */
    fun url(url: UrlEnum, params: HashMap<String, String>): String {
        val stringBuilder = StringBuilder()
        stringBuilder.append(url(url))
        stringBuilder.append("?")
        for (key in params.keys) {
            stringBuilder.append(key)
                .append("=")
                .append(params[key])
                .append("&")
        }
        return (stringBuilder.toString())
    }


    fun nativeUrl(): String {

        return ""
    }
}
