/*
 * Stand-in for the Baidu Location SDK (com.baidu.lbsyun:BaiduMapSDK_Location, not served): a location provider, so a
 * plain stand-in that lets the code run. It answers with the device's last known position from android.location
 * (GPS and/or network as the option's mode says), and with a failure when there is none or no permission.
 */
package com.baidu.location;

public abstract class BDAbstractLocationListener {
    public abstract void onReceiveLocation(BDLocation location);

    /** 定位失败时的诊断：locType、诊断类型、说明 */
    public void onLocDiagnosticMessage(int locType, int diagnosticType, String diagnosticMessage) {
    }
}
