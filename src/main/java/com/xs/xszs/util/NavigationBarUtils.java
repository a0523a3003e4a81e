/*
 * Decides whether the device shows an on-screen navigation bar and measures its height. The height
 * is the difference between the real display height and the bottom of the window's visible frame.
 * hasNavigationBar accepts either a reflective query of the system window manager or
 * ImmersionBar's own check as proof that a bar exists. It then returns false if gesture navigation
 * is on. getDeviceInfo picks a brand-specific setting key from Build.BRAND, and
 * navigationGestureEnabled reads that key from Global or Secure settings depending on the brand.
 */
package com.xs.xszs.util;

import android.app.Activity;
import android.content.Context;
import android.graphics.Rect;
import android.os.Build;
import android.provider.Settings;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.Window;

import com.gyf.immersionbar.ImmersionBar;
import com.xs.template.utils.KLog;

import java.lang.reflect.Method;

/**
 * 导航栏控制工具类
 */
public class NavigationBarUtils {

    /**
     * 通过屏幕真实高度与窗口可见区域底部之差获取导航栏高度
     */
    public static int getNavigationBarRealHeight(Activity activity) {
        int navigationBarHeight = 0;
        Window window = activity.getWindow();
        //获取view
        View view = window.getDecorView();
        //声明一个Rect
        Rect rectangle = new Rect();
        //将view所占屏幕面积返回给rectangle
        view.getWindowVisibleDisplayFrame(rectangle);
        //获取展示View的区域大小，否则全面屏手机获取的是不对的
        DisplayMetrics dm = new DisplayMetrics();
        // getRealMetrics reports the full panel size including system bars, so the subtraction
        // below can capture the bar.
        window.getWindowManager().getDefaultDisplay().getRealMetrics(dm);
        //手机底部的屏幕的高度
        navigationBarHeight = dm.heightPixels - rectangle.bottom;
        return navigationBarHeight;
    }

    // 检测设备是否显示虚拟按键栏
    public static boolean deviceHasNavigationBar() {
        boolean hasNavigationBar = false;
        // Any failure in the reflective lookup or call is caught, and the result then stays false.
        try {
            Class<?> serviceManagerClass = Class.forName("android.view.WindowManagerGlobal");
            Method getServiceMethod = serviceManagerClass.getDeclaredMethod("getWindowManagerService");
            getServiceMethod.setAccessible(true);
            // The receiver is null because getWindowManagerService is invoked as a static method.
            Object windowManagerService = getServiceMethod.invoke(null);
            Method hasNavigationBarMethod = windowManagerService.getClass().getDeclaredMethod("hasNavigationBar");
            hasNavigationBarMethod.setAccessible(true);
            hasNavigationBar = (Boolean) hasNavigationBarMethod.invoke(windowManagerService);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return hasNavigationBar;
    }

    /**
     * 检测设备导航栏是否显示虚拟按键栏，可能误判
     *
     * @return 返回true表示设备有导航栏且未开启手势导航
     */
    public static boolean hasNavigationBar(Activity context) {

        // Each check runs here for the log and again in the return, so the reflection and settings
        // reads happen twice per call.
        KLog.d( "ImmersionBar.hasNavigationBar(context)= " + ImmersionBar.hasNavigationBar(context) + "\n deviceHasNavigationBar() = " + deviceHasNavigationBar() + "\nnavigationGestureEnabled(context)= " + navigationGestureEnabled(context));

        //判断手机是否有虚拟底栏
        return (deviceHasNavigationBar() || ImmersionBar.hasNavigationBar(context)) && !navigationGestureEnabled(context);
    }

    /**
     * 判断是否开启了手势导航，如果开启了则界面直接全屏显示即可
     */
    private static boolean navigationGestureEnabled(Context context) {
        // A missing key reads as 0, which means gestures are off. Any non-zero value counts as
        // enabled.
        boolean val = Settings.Global.getInt(context.getContentResolver(), getDeviceInfo(), 0) != 0;
        String brand = Build.BRAND;
        if (!TextUtils.isEmpty(brand)) {
            // For these brands the Secure value replaces the Global one that was read first.
            if(brand.equalsIgnoreCase("OPPO") || brand.equalsIgnoreCase("vivo") || brand.equalsIgnoreCase("Sony") || brand.equalsIgnoreCase("google")||brand.equalsIgnoreCase("OnePlus")||brand.equalsIgnoreCase("realme")){
                val = Settings.Secure.getInt(context.getContentResolver(), getDeviceInfo(), 0) != 0;
            }
        }
        return val;
    }

    private static String getDeviceInfo() {
        String brand = Build.BRAND;
        KLog.d("手机brand= " + brand);
        // An empty brand falls back to the Huawei key. "HONOR" matches only in upper case, unlike
        // the case-insensitive checks.
        if (TextUtils.isEmpty(brand)) {
            return "navigationbar_is_min";
        } else if (brand.equalsIgnoreCase("HUAWEI") || "HONOR".equals(brand)) {
            //华为
            return "navigationbar_is_min";
        } else if (brand.equalsIgnoreCase("XIAOMI")) {
            //小米
            return "force_fsg_nav_bar";
        } else if (brand.equalsIgnoreCase("vivo")) {
            return "navigation_gesture_on";
        } else if (brand.equalsIgnoreCase("realme")){
            return "hide_navigationbar_enable";
        } else if (brand.equalsIgnoreCase("oppo")) {
            return "hide_navigationbar_enable";
        } else if (brand.equalsIgnoreCase("Sony")) {
            return "navigation_mode";
        } else if (brand.equalsIgnoreCase("google")) {
            return "navigation_mode";
        } else if (brand.equalsIgnoreCase("OnePlus")) {
           return "navigation_mode";
        } else if (brand.equalsIgnoreCase("samsung")) {
            return "navigationbar_hide_bar_enabled";
        } else if (brand.equalsIgnoreCase("Nokia")) {
            // Nokia uses a different key from API level 28 onward.
            if (Build.VERSION.SDK_INT < 28) { //9.0
                return "navigation_bar_can_hiden";
            } else {
                return "swipe_up_to_switch_apps_enabled";
            }
        } else {
            // Brands not listed share the key used for Sony, Google and OnePlus.
            return "navigation_mode";
        }
    }

}
