/*
 * Lists three location sources, each carrying a display name that getName returns.
 */
package com.talnevel.loclib;

/**
 * 定位平台
 */
public enum LocationPlatform {
    BAIDU("百度定位"),
    AMAP("高德定位"),
    MOCK("模拟定位");

    private final String name;

    LocationPlatform(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }
}
