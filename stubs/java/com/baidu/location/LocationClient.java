/*
 * Stand-in for the Baidu Location SDK (com.baidu.lbsyun:BaiduMapSDK_Location, not served): a location provider, so a
 * plain stand-in that lets the code run. It answers with the device's last known position from android.location
 * (GPS and/or network as the option's mode says), and with a failure when there is none or no permission.
 */
package com.baidu.location;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationManager;
import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.List;

public class LocationClient {
    private final Context context;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final List<BDAbstractLocationListener> listeners = new ArrayList<>();
    private LocationClientOption option = new LocationClientOption();
    private boolean started;

    public LocationClient(Context context) {
        this.context = context;
    }

    public void setLocOption(LocationClientOption option) {
        this.option = option;
    }

    public void registerLocationListener(BDAbstractLocationListener listener) {
        if (listener != null && !listeners.contains(listener)) listeners.add(listener);
    }

    public void unRegisterLocationListener(BDAbstractLocationListener listener) {
        listeners.remove(listener);
    }

    public boolean isStarted() {
        return started;
    }

    public void start() {
        started = true;
        // start() leads to exactly one lookup and nothing here repeats it, so a caller that wants
        // fresh positions must call requestLocation() again. The Baidu SDK keeps locating at the
        // option's scan interval when one is set.
        requestLocation();
    }

    public void stop() {
        started = false;
    }

    /** 定位一次，结果随后交给监听 */
    public int requestLocation() {
        if (!started) return 1;
        handler.post(this::locate);
        return 0;
    }

    private void locate() {
        if (!started) return;
        BDLocation result = new BDLocation();
        boolean fine = granted(Manifest.permission.ACCESS_FINE_LOCATION);
        boolean coarse = fine || granted(Manifest.permission.ACCESS_COARSE_LOCATION);
        Location found = null;
        if (coarse) {
            LocationManager manager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
            boolean gps = fine && (option.mode != LocationClientOption.LocationMode.Battery_Saving);
            boolean network = option.mode != LocationClientOption.LocationMode.Device_Sensors;
            try {
                // Only the platform's last known fix is read, never a fresh one, so the result is
                // a failure when neither GPS nor network has a recent fix. The Baidu SDK works out
                // a current position with its own service.
                if (manager != null && gps) found = manager.getLastKnownLocation(LocationManager.GPS_PROVIDER);
                if (manager != null && found == null && network) {
                    found = manager.getLastKnownLocation(LocationManager.NETWORK_PROVIDER);
                }
            } catch (SecurityException | IllegalArgumentException e) {
                found = null;
            }
        }
        int diagnostic = 0;
        if (found != null) {
            result.setLocType(LocationManager.GPS_PROVIDER.equals(found.getProvider())
                    ? BDLocation.TypeGpsLocation : BDLocation.TypeNetWorkLocation);
            result.setLatitude(found.getLatitude());
            result.setLongitude(found.getLongitude());
            if (option.needAddress) fillAddress(result);
        } else if (!coarse) {
            result.setLocType(BDLocation.TypeServerError);
            diagnostic = 8;
        } else {
            result.setLocType(BDLocation.TypeCriteriaException);
            diagnostic = 9;
        }
        for (BDAbstractLocationListener l : new ArrayList<>(listeners)) {
            if (diagnostic != 0) {
                l.onLocDiagnosticMessage(result.getLocType(), diagnostic, diagnostic == 8 ? "没有定位权限" : "没有定位结果");
            }
            l.onReceiveLocation(result);
        }
    }

    private boolean granted(String permission) {
        return context.checkPermission(permission, android.os.Process.myPid(), android.os.Process.myUid())
                == PackageManager.PERMISSION_GRANTED;
    }

    private void fillAddress(BDLocation location) {
        if (!Geocoder.isPresent()) return;
        try {
            // The address comes from Android's Geocoder, and nothing is filled in when no geocoder
            // is present or the lookup fails. The Baidu SDK returns its own address data.
            List<Address> list = new Geocoder(context).getFromLocation(location.getLatitude(), location.getLongitude(), 1);
            if (list == null || list.isEmpty()) return;
            Address a = list.get(0);
            location.setAddress(a.getAdminArea(), a.getLocality(), a.getSubLocality(), a.getThoroughfare(),
                    a.getMaxAddressLineIndex() >= 0 ? a.getAddressLine(0) : null);
        } catch (Exception e) {
            // 没有地址
        }
    }
}
