/*
 * Stand-in for RoundCorners (com.kproduce:round-corners / KuangGang RoundCorners, not served): a view whose corners are
 * rounded by the radius given in the layout attribute rRadius (clipped to a rounded outline).
 */
package com.kproduce.roundcorners;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Outline;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewOutlineProvider;

final class RoundHelper {
    private RoundHelper() {
    }

    /** 读取布局里的 rRadius，大于 0 时把 view 裁成圆角 */
    static void init(View view, Context context, AttributeSet attrs) {
        if (attrs == null) return;
        // Only rRadius is read; RoundCorners also offers per-corner radius attributes.
        int attr = context.getResources().getIdentifier("rRadius", "attr", context.getPackageName());
        if (attr == 0) return;
        TypedArray a = context.obtainStyledAttributes(attrs, new int[]{attr});
        final float radius = a.getDimension(0, 0f);
        a.recycle();
        if (radius <= 0f) return;
        view.setOutlineProvider(new ViewOutlineProvider() {
            @Override
            public void getOutline(View v, Outline outline) {
                outline.setRoundRect(0, 0, v.getWidth(), v.getHeight(), radius);
            }
        });
        view.setClipToOutline(true);
    }
}
