/*
 * Wraps the Baidu location client behind ULocationHelper. init sets up high-accuracy, GPS-enabled
 * requests that include address fields. startLocation swaps in a fresh MyLocationListener bound to
 * the caller's callback and starts the client. The listener asks again on a 0,0 fix, reports types
 * 61, 66 and 161 as success and any other type as an error, then calls stopLocation, so each start
 * produces at most one success or error report. Diagnostic codes are turned into a message and
 * passed separately to the callback's Diagnostic method.
 */
package com.talnevel.loclib;

import android.content.Context;

import com.baidu.location.BDAbstractLocationListener;
import com.baidu.location.BDLocation;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;

/**
 * 百度定位工具
 */
public class BDLocationHelper implements ULocationHelper {
    /**
     * Built by init. stopLocation stops the client but keeps the object, so a later startLocation
     * reuses it.
     */
    public LocationClient locationClient = null;
    /**
     * Kept so that a restart can unregister the previous listener before it registers another.
     */
    public BDAbstractLocationListener listener = null;
    private Context context = null;

    public BDLocationHelper(Context context) {
        this.context = context;
        init();
    }

    private void init() {
        //定位初始化
        locationClient = new LocationClient(context.getApplicationContext());
        //声明LocationClientOption对象
        LocationClientOption option = new LocationClientOption();
        //设置定位模式为高精度模式
        option.setLocationMode(LocationClientOption.LocationMode.Hight_Accuracy);
        //设置返回地址信息
        option.setIsNeedAddress(true);
        //不需要设备方向结果
        option.setNeedDeviceDirect(false);
        //stop的时候不杀死定位进程
        option.setIgnoreKillProcess(true);
        //使用gps
        option.setOpenGps(true);
        // These options apply to every later start of this client.
        locationClient.setLocOption(option);
    }

    @Override
    public void startLocation(ULocationResultListener l) {
        if (locationClient == null) {
            init();
        }
        // Unregistering first stops two listeners from both getting the next fix when
        // startLocation is called again before stopLocation; the newer callback replaces the older
        // one.
        if (listener != null) {
            locationClient.unRegisterLocationListener(listener);
        }
        listener = new MyLocationListener(l);
        locationClient.registerLocationListener(listener);
        // Unlike the AMap helper, start is called every time, even if the client is already
        // running.
        locationClient.start();
    }

    @Override
    public void stopLocation() {
        if (locationClient != null) {
            locationClient.unRegisterLocationListener(listener);
            locationClient.stop();
        }
        listener = null;
    }

    public class MyLocationListener extends BDAbstractLocationListener {
        private ULocationResultListener result;

        public MyLocationListener(ULocationResultListener l) {
            this.result = l;
        }

        @Override
        public void onLocDiagnosticMessage(int i, int i1, String s) {
            super.onLocDiagnosticMessage(i, i1, s);

            // The text starts with a diagnosis prefix. A known pair of type and diagnostic code
            // adds a hint, and in most cases the SDK message follows on a new line.
            StringBuffer sb = new StringBuffer(256);
            sb.append("诊断结果: ");
            if (i == 161) {
                if (i1 == 1) {
                    sb.append("网络定位成功，没有开启GPS，建议打开GPS会更好");
                    sb.append("\n" + s);
                } else if (i1 == 2) {
                    sb.append("网络定位成功，没有开启Wi-Fi，建议打开Wi-Fi会更好");
                    sb.append("\n" + s);
                }
            } else if (i == 67) {
                if (i1 == 3) {
                    sb.append("定位失败，请您检查您的网络状态");
                    sb.append("\n" + s);
                }
            } else if (i == 62) {
                if (i1 == 4) {
                    sb.append("定位失败，无法获取任何有效定位依据");
                    sb.append("\n" + s);
                } else if (i1 == 5) {
                    sb.append("定位失败，无法获取有效定位依据，请检查运营商网络或者Wi-Fi网络是否正常开启，尝试重新请求定位");
                    // This branch adds the SDK message directly after the hint, with no line
                    // break, unlike the other branches.
                    sb.append(s);
                } else if (i1 == 6) {
                    sb.append("定位失败，无法获取有效定位依据，请尝试插入一张sim卡或打开Wi-Fi重试");
                    sb.append("\n" + s);
                } else if (i1 == 7) {
                    sb.append("定位失败，飞行模式下无法获取有效定位依据，请关闭飞行模式重试");
                    sb.append("\n" + s);
                } else if (i1 == 9) {
                    sb.append("定位失败，无法获取任何有效定位依据");
                    sb.append("\n" + s);
                }
            } else if (i == 167) {
                if (i1 == 8) {
                    sb.append("定位失败，请确认您定位的开关打开状态，是否赋予APP定位权限");
                    sb.append("\n" + s);
                }
            }
            // For a pair not matched above, e.g. type 161 with code 3, the callback gets only the
            // prefix and the SDK text is dropped.
            s = sb.toString();
            // Sent straight to the caller's callback. LocationManager's callback shows this text
            // as a long toast.
            this.result.Diagnostic(i, i1, s);
        }

        @Override
        public void onReceiveLocation(BDLocation location) {
            double longitude = location.getLongitude();
            double latitude = location.getLatitude();
            // 经纬度均为0时重新请求定位
            if (latitude == 0 && longitude == 0) {
                // Asks for another fix and keeps the listener registered, so the caller hears
                // nothing until a fix other than 0,0 arrives.
                locationClient.requestLocation();
                return;
            }

            // 61: GPS定位, 66: 离线定位, 161: 网络定位
            if (location.getLocType() == 61
                    || location.getLocType() == 66
                    || location.getLocType() == 161) {
                ULocationResult locationResult = new ULocationResult();
                locationResult.setLocType(location.getLocType());
                locationResult.setLatitude(latitude);
                locationResult.setLongitude(longitude);
                // Uses the same mapping as the error path, e.g. 161 gets the network result label.
                locationResult.setLocTypeDesc(getDescByLocType(location.getLocType()));
                // 省信息
                locationResult.setProvince(location.getProvince());
                // 城市信息
                locationResult.setCity(location.getCity());
                // 区县信息
                locationResult.setCounty(location.getDistrict());
                // 街道信息
                locationResult.setTown(location.getStreet());
                // 地址信息
                locationResult.setAddress(location.getAddrStr());
                this.result.onSuccess(LocationPlatform.BAIDU, locationResult);
            } else {
                // The error code is the location type itself and the message is its label, e.g.
                // type 63 is reported as code 63 with the network-error label.
                this.result.onError(LocationPlatform.BAIDU, location.getLocType(), getDescByLocType(location.getLocType()));
            }
            // Runs after either branch. When LocationManager answers an error by starting the AMap
            // helper, that happens inside the callback, before this Baidu client is stopped.
            stopLocation();
        }
    }

    /**
     * Codes outside the listed ones fall through to the unknown-type label.
     */
    private String getDescByLocType(int locType) {
        String desc = "未知返回类型";
        switch (locType) {
            case 61:
                desc = "GPS定位结果";
                break;
            case 62:
                desc = "定位失败";
                break;
            case 63:
                desc = "网络异常";
                break;
            case 66:
                desc = "离线定位结果";
                break;
            case 67:
                desc = "离线定位失败";
                break;
            case 161:
                desc = "网络定位结果";
                break;
            case 162:
                desc = "请求串密文解析失败";
                break;
            case 167:
                desc = "服务端定位失败";
                break;
            case 505:
                desc = "AK不存在或者非法";
                break;
            default:
                break;
        }
        return desc;
    }
}
