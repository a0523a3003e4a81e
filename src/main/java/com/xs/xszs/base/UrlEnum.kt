package com.xs.xszs.base

/**
 * INVOICE_DESC and SALESMAN_ACHIEVEMENT have no branch in H5UrlRouter.url, so they resolve to an
 * empty string.
 */
enum class UrlEnum {
    /**
     * 手续费页面
     */
    SERVICE_FEE,
    /**
     * 累计进件
     */
    IN_COUNT_TODAY,
    /**
     * 累计交易
     */
    IN_TRADE_TODAY,
    /**
     * 商户进件详情页面
     */
    MERCHANT_IMPORT,
    /**
     * 我的开发团队
     */
    DEVELOP_TEAM,
    /**
     * 推荐我的上级
     */
    RECOMMEND_SUPPLIER,
    /**
     * 我的推荐列表
     */
    RECOMMEND_LIST,
    /**
     * 客户服务界面
     */
    CUSTOMER,
    /**
     * 用户协议
     */
    USER_AGREEMENT,
    /**
     * 隐私协议
     */
    PRIVACY_POLICY,

    /**
     * 发票记录
     */
    INVOICE_RECORD,
    /**
     * 发票说明
     */
    INVOICE_DESC,
    /**
     * 费率说明
     */
    RATE_DESC,
    /**
     * 绑定账户
     */
    BIND_ACCOUNT,

    /**
     * 销售业绩
     */
    SALESMAN_ACHIEVEMENT,
}
