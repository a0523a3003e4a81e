/*
 * Converts dp and sp values to whole pixels using the context's display metrics.
 */
package com.talnevel.utilslib.tools;

import android.content.Context;

/**
 * 屏幕密度换算：dp、sp 转像素
 */
public class UDensityUtils {

    public static int dp2px(Context context, float dpValue) {
        final float scale = context.getResources().getDisplayMetrics().density;
        // Adding 0.5 before the int cast rounds to the nearest pixel instead of truncating: 10 dp
        // at density 2.75 is 27.5, which becomes 28.
        return (int) (dpValue * scale + 0.5f);
    }

    public static int sp2px(Context context, float spValue) {
        // scaledDensity includes the user's font size setting, so the same sp value can give more
        // pixels than the same dp value.
        final float fontScale = context.getResources().getDisplayMetrics().scaledDensity;
        return (int) (spValue * fontScale + 0.5f);
    }
}
