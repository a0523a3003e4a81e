/*
 * Wraps a nullable list of RateInfoBean entries with dates and flags; expiryDate, actFlag and
 * shopId can be reassigned.
 */
package com.xs.xszs.bean

data class RateInfoResponse(
    val list: List<RateInfoBean>?,
    var expiryDate: String?,
    val createDate: String?,
    var actFlag: String?,
    var shopId: String?,
    val rateRights: String?,
    val activityRights: String?,
)
