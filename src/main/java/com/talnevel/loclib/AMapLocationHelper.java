/*
 * Wraps the AMap location client behind ULocationHelper to get one fix with address fields per
 * request. The constructor builds and configures the client once. startLocation attaches a fresh
 * MyLocationListener that carries the caller's callback. That listener turns the AMap result into
 * a ULocationResult or an error report, then calls stopLocation so the client drops its listener
 * and halts after a single report.
 */
package com.talnevel.loclib;

import android.content.Context;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationClient;
import com.amap.api.location.AMapLocationClientOption;
import com.amap.api.location.AMapLocationListener;

/**
 * 高德地图定位工具
 */
public class AMapLocationHelper implements ULocationHelper {
    /**
     * Created by init and stays set afterwards: stopLocation stops the client but never clears
     * this field, so a later startLocation reuses the same client.
     */
    public AMapLocationClient locationClient = null;
    /**
     * Holds the listener for the request in progress; stopLocation sets it back to null.
     */
    public AMapLocationListener listener = null;
    private Context context = null;

    public AMapLocationHelper(Context context) {
        this.context = context;
        init();
    }

    /**
     * The options ask for address fields and a single fix instead of continuous updates, and
     * reject mock positions. They are applied before any startLocation call can run.
     */
    private void init() {
        //定位初始化
        locationClient = new AMapLocationClient(context.getApplicationContext());
        //声明AMapLocationClientOption对象
        AMapLocationClientOption option = new AMapLocationClientOption();
        //设置返回地址信息
        option.setNeedAddress(true);
        //设置单次定位
        option.setOnceLocation(true);
        //不允许模拟位置
        option.setMockEnable(false);
        //给定位客户端对象设置定位参数
        locationClient.setLocationOption(option);
    }

    @Override
    public void startLocation(ULocationResultListener l) {
        if (locationClient == null)
            init();
        // A call made while the client is still running does nothing, so the callback passed in
        // that call is never stored and only the first caller's callback gets the result.
        if (!locationClient.isStarted()) {
            listener = new MyLocationListener(l);
            locationClient.setLocationListener(listener);
            locationClient.startLocation();
        }
    }

    @Override
    public void stopLocation() {
        if (locationClient != null) {
            locationClient.setLocationListener(null);
            locationClient.stopLocation();
        }
        listener = null;
    }

    public class MyLocationListener implements AMapLocationListener {
        private ULocationResultListener result;

        public MyLocationListener(ULocationResultListener l) {
            this.result = l;
        }

        @Override
        public void onLocationChanged(AMapLocation arg) {
            // A null location is skipped with no callback and no stopLocation call.
            if (arg != null) {
                // Error code 0 counts as success. Any other code goes to onError together with the
                // SDK's error text.
                if (arg.getErrorCode() == 0) {
                    ULocationResult locationResult = new ULocationResult();
                    double longitude = arg.getLongitude();
                    double latitude = arg.getLatitude();
                    int locType = arg.getLocationType();
                    locationResult.setLocType(locType);
                    locationResult.setLatitude(latitude);
                    locationResult.setLongitude(longitude);
                    // The type number becomes a readable label, e.g. type 5 gets the Wi-Fi result
                    // label and type 1 the GPS label.
                    locationResult.setLocTypeDesc(getDescByLocType(locType));
                    // 省信息
                    locationResult.setProvince(arg.getProvince());
                    // 城市信息
                    locationResult.setCity(arg.getCity());
                    // 区县信息
                    locationResult.setCounty(arg.getDistrict());
                    // 街道信息
                    locationResult.setTown(arg.getStreet());
                    // 地址信息
                    locationResult.setAddress(arg.getAddress());
                    this.result.onSuccess(LocationPlatform.AMAP, locationResult);
                } else {
                    this.result.onError(LocationPlatform.AMAP, arg.getErrorCode(), arg.getErrorInfo());
                }
                // Runs after either callback has returned, detaching the listener and stopping the
                // client to match the single-fix option.
                stopLocation();
            }
        }
    }

    /**
     * Any code not listed here, such as 3 or 7, falls through to the default unknown-type label.
     */
    private String getDescByLocType(int locType) {
        String desc = "未知返回类型";
        switch (locType) {
            case 0:
                desc = "定位失败";
                break;
            case 1:
                desc = "GPS定位结果";
                break;
            case 2:
                desc = "前次定位结果";
                break;
            case 4:
                desc = "缓存定位结果";
                break;
            case 5:
                desc = "Wifi定位结果";
                break;
            case 6:
                desc = "基站定位结果";
                break;
            case 8:
                desc = "离线定位结果";
                break;
            case 9:
                desc = "最后位置缓存";
                break;
            default:
                break;
        }
        return desc;
    }
}
