/*
 * Holds the latest known location, filled from a TencentLocation. Only county is persisted through
 * SpHelper, so it outlives this instance, while the other fields live only in this object.
 */
package com.xs.xszs.base

import com.tencent.map.geolocation.TencentLocation
import com.xs.template.utils.KLog
import com.xs.template.utils.SpHelper

class LocationBean {
    var province: String?=null
    var city: String?=null
    /**
     * Reads fall back to "" when nothing is saved, and a null or empty value is stored as "".
     */
    var county: String?
        get() = SpHelper.getString(XsConstant.AppConfig.SP_county, "")
        set(value) {
            if (value.isNullOrEmpty()) {
                SpHelper.saveValue(XsConstant.AppConfig.SP_county, "")
            } else {
                SpHelper.saveValue(XsConstant.AppConfig.SP_county, value.toString())
            }
        }
    var address: String?=null
    var longitude:Double?=null
    var latitude:Double?=null

    /**
     * Only non-blank text fields and non-null coordinates overwrite the current values, so a
     * partial fix keeps earlier data, and a null argument changes nothing.
     */
    fun setLocationData(t: TencentLocation?) {
        if (!t?.province.isNullOrBlank()) {
            province = t?.province
        }
        if (!t?.city.isNullOrBlank()) {
            city = t?.city
        }
        if (!t?.district.isNullOrBlank()) {
            county = t?.district
        }
        if (!t?.address.isNullOrBlank()) {
            address = t?.address
        }
        if (t?.longitude != null) {
            longitude = t.longitude
        }
        if (t?.latitude != null) {
            latitude = t.latitude
        }
        KLog.d(this.toString())
    }

    override fun toString(): String {
        return "LocationBean(province=$province, city=$city, county=$county, address=$address, longitude=$longitude, latitude=$latitude)"
    }

    /**
     * For the five listed cities the city name is copied into county; every path returns true.
     */
    fun isLocation(): Boolean {
        when (city) {
            "三沙市", "中山市", "东莞市", "嘉峪关市", "儋州市" -> {
                county = city
            }
            else -> {
                return true
            }
        }
        return true
    }


}
