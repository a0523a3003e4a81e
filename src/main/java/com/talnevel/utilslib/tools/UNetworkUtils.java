/*
 * Asks ConnectivityManager whether the device has an active network that is connected.
 */
package com.talnevel.utilslib.tools;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

/**
 * 网络状态工具
 */
public class UNetworkUtils {

    /**
     * 网络是否已连接
     */
    public static boolean isConnected(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        // A missing service and the absence of an active network both count as not connected.
        if (cm == null) {
            return false;
        }
        NetworkInfo info = cm.getActiveNetworkInfo();
        // A network that exists but is still connecting also returns false.
        return info != null && info.isConnected();
    }
}
