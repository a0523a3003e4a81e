/*
 * Process-wide entry point that passes location results on to registered listeners. startLocation
 * either delivers the stored mock result at once or starts a Baidu helper. If that helper reports
 * an error, the callback switches to an AMap helper and tries again once; only an AMap error
 * reaches listeners. Successes from either provider are passed on with the platform that produced
 * them, and diagnostics become toasts. init must run first so that helpers and toasts have a
 * Context.
 */
package com.talnevel.loclib;

import android.content.Context;
import android.util.Log;
import android.widget.Toast;

import java.util.ArrayList;
import java.util.List;

public final class LocationManager {
    private static final String TAG = "LocationManager";
    /**
     * Null until init runs. Building a helper calls getApplicationContext on it, and Diagnostic
     * shows toasts with it.
     */
    private Context context;
    /**
     * Duplicates are allowed, so a listener added twice is told twice. removeLocationListener
     * takes out only one of those entries.
     */
    private List<ULocationResultListener> listeners = new ArrayList<>();
    private boolean isMockLocationEnable = false;
    private ULocationResult mockResult = null;

    /**
     * Records which provider the current attempt uses, so onError can tell a first failure from a
     * failure of the fallback.
     */
    private LocationPlatform currentPlatform = null;
    private ULocationHelper locationHelper = null;

    /**
     * Clears the listener list, so listeners added before a later init call are dropped.
     */
    public void init(Context context) {
        this.context = context;
        this.listeners.clear();
    }

    /**
     * 增加监听位置
     */
    public void addLocationListener(ULocationResultListener locationListener) {
        listeners.add(locationListener);
    }

    /**
     * 取消监听位置
     */
    public void removeLocationListener(ULocationResultListener locationListener) {
        listeners.remove(locationListener);
    }

    // 单例模式
    private LocationManager() {

    }

    private static class LocationInstance {
        /**
         * Created when getInstance first loads this holder class; the JVM's class initialization
         * keeps it to one instance across threads.
         */
        private static final LocationManager instance = new LocationManager();
    }

    public static LocationManager getInstance() {
        return LocationInstance.instance;
    }

    public boolean isMockLocationEnable() {
        return isMockLocationEnable;
    }

    public void setMockLocationEnable(boolean mockLocationEnable) {
        isMockLocationEnable = mockLocationEnable;
    }

    /**
     * Only the address fields are set here; coordinates and location type are never set on the
     * mock result.
     */
    public void setMockAddress(String province, String city, String county, String town, String address) {
        mockResult = new ULocationResult();
        mockResult.setProvince(province);
        mockResult.setCity(city);
        mockResult.setCounty(county);
        mockResult.setTown(town);
        mockResult.setAddress(address);
    }

    public String getMockArea() {
        if (mockResult != null) {
            // The parts are joined with no separator, and a null part appears as the text "null".
            return mockResult.getProvince() + mockResult.getCity() + mockResult.getCounty() + mockResult.getTown();
        } else {
            return null;
        }
    }

    public String getMockAddress() {
        if (mockResult != null) {
            return mockResult.getAddress();
        } else {
            return null;
        }
    }

    public void startLocation() {
        // If mock mode is on but setMockAddress was never called, real location is used instead.
        if (isMockLocationEnable && mockResult != null) {
            Log.d(TAG, "[startWithPlatform]:" + LocationPlatform.MOCK.getName());
            Log.d(TAG, "[startWithPlatform]" + mockResult.toString());
            if (!listeners.isEmpty()) {
                // Loops over a copy so that a listener which removes itself inside onSuccess does
                // not disturb the loop.
                for (ULocationResultListener listener : new ArrayList<>(listeners)) {
                    listener.onSuccess(LocationPlatform.MOCK, mockResult);
                }
            }
        } else {
            // Every real request builds a new Baidu helper and stores it in locationHelper in
            // place of the earlier one.
            currentPlatform = LocationPlatform.BAIDU;
            locationHelper = new BDLocationHelper(context);
            startWithPlatform(locationHelper);
        }

    }

    private void startWithPlatform(ULocationHelper helper) {

        helper.startLocation(new ULocationResultListener() {
            @Override
            public void onSuccess(LocationPlatform provider, ULocationResult result) {
                Log.d(TAG, "[startWithPlatform]:" + provider.getName() + " " + result.getLocTypeDesc());
                Log.d(TAG, "[startWithPlatform]" + result.toString());
                if (!listeners.isEmpty()) {
                    for (ULocationResultListener listener : new ArrayList<>(listeners)) {
                        listener.onSuccess(provider, result);
                    }
                }
            }

            @Override
            public void onError(LocationPlatform provider, int code, String message) {
                Log.e(TAG, "[startWithPlatform]:" + provider.getName());
                Log.e(TAG, "[startWithPlatform] code = " + code + " " + message);
                // Only the first failure, while Baidu is current, leads to a retry.
                // currentPlatform is now AMAP, so an AMap error takes the else branch and the
                // retries stop.
                if (currentPlatform == LocationPlatform.BAIDU) {
                    // 百度定位失败后切换至高德定位
                    Log.d(TAG, "=== 切换至高德定位 ===");
                    locationHelper = new AMapLocationHelper(context);
                    currentPlatform = LocationPlatform.AMAP;
                    startWithPlatform(locationHelper);
                } else {
                    if (!listeners.isEmpty()) {
                        for (ULocationResultListener listener : listeners) {
                            listener.onError(provider, code, message);
                        }
                    }
                }
            }

            @Override
            public void Diagnostic(int code, int solution, String message) {
                // Uses the Context from init; every diagnostic, including one with only the
                // prefix, is shown as a long toast.
                Toast.makeText(context, message, Toast.LENGTH_LONG).show();
            }
        });
    }

}
