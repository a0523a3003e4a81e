/*
 * Stand-in for the Baidu Location SDK (com.baidu.lbsyun:BaiduMapSDK_Location, not served): a location provider, so a
 * plain stand-in that lets the code run. It answers with the device's last known position from android.location
 * (GPS and/or network as the option's mode says), and with a failure when there is none or no permission.
 */
package com.baidu.location;

public class LocationClientOption {
    public enum LocationMode {
        Hight_Accuracy, Battery_Saving, Device_Sensors
    }

    LocationMode mode = LocationMode.Hight_Accuracy;
    boolean needAddress;
    boolean needDeviceDirect;
    boolean ignoreKillProcess = true;
    boolean openGps;

    public void setLocationMode(LocationMode mode) {
        this.mode = mode;
    }

    public void setIsNeedAddress(boolean needAddress) {
        this.needAddress = needAddress;
    }

    public void setNeedDeviceDirect(boolean needDeviceDirect) {
        this.needDeviceDirect = needDeviceDirect;
    }

    public void setIgnoreKillProcess(boolean ignoreKillProcess) {
        this.ignoreKillProcess = ignoreKillProcess;
    }

    public void setOpenGps(boolean openGps) {
        this.openGps = openGps;
    }
}
