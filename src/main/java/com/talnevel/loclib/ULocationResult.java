/*
 * Mutable holder for one location result: a numeric type code with its text description, latitude
 * and longitude, the administrative levels from province down to town, and a full address. Callers
 * fill it through the setters. Until a setter runs, numbers stay 0 and strings stay null, so a 0,0
 * position can also mean the coordinates were never set.
 */
package com.talnevel.loclib;

/**
 * 定位结果
 */
public class ULocationResult {
    /**
     * locType is a bare code; its meaning is carried separately in locTypeDesc.
     */
    private int locType;
    private String locTypeDesc;
    private double latitude;
    private double longitude;
    private String province;
    private String city;
    private String county;
    private String town;
    private String address;

    public int getLocType() {
        return locType;
    }

    public void setLocType(int locType) {
        this.locType = locType;
    }

    public String getLocTypeDesc() {
        return locTypeDesc;
    }

    public void setLocTypeDesc(String locTypeDesc) {
        this.locTypeDesc = locTypeDesc;
    }

    public double getLatitude() {
        return latitude;
    }

    public void setLatitude(double latitude) {
        this.latitude = latitude;
    }

    public double getLongitude() {
        return longitude;
    }

    public void setLongitude(double longitude) {
        this.longitude = longitude;
    }

    public String getProvince() {
        return province;
    }

    public void setProvince(String province) {
        this.province = province;
    }

    public String getCity() {
        return city;
    }

    public void setCity(String city) {
        this.city = city;
    }

    public String getCounty() {
        return county;
    }

    public void setCounty(String county) {
        this.county = county;
    }

    public String getTown() {
        return town;
    }

    public void setTown(String town) {
        this.town = town;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    @Override
    public String toString() {
        // Every field is printed, and string fields are wrapped in quotes, so an unset city
        // appears as city='null'.
        return "ULocationResult{locType=" + locType + ", locTypeDesc='" + locTypeDesc + "', latitude=" + latitude
                + ", longitude=" + longitude + ", province='" + province + "', city='" + city + "', county='" + county
                + "', town='" + town + "', address='" + address + "'}";
    }
}
