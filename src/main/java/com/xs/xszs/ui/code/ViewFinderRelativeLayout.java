/*
 * Lays a square scan frame over the layout's children and draws a scan-line bitmap that slides
 * down through it. init fixes the frame's horizontal bounds from the screen width. onLayout sets
 * the vertical bounds from the label child's position, so layout must happen before the frame is
 * valid for drawing. Each dispatchDraw advances the line and posts a delayed redraw of only the
 * frame's area, which keeps the animation running.
 */
package com.xs.xszs.ui.code;

import android.content.Context;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.htwt.xszs.R;
import com.xs.xszs.util.ScreenUtil;

public class ViewFinderRelativeLayout extends RelativeLayout {
    /**
     * 刷新界面的时间
     */
    private static final long ANIMATION_DELAY = 10L;
    /**
     * Side of the square scan frame in dp, converted to pixels with the display density in init.
     */
    private static final int SCAN_FRAME_SIZE = 300;
    /**
     * 中间滑动线的最顶端位置
     */
    private int slideTop;

    private TextView tv_label;

    /**
     * 拖动速度
     */
    private static final int SPEED_DISTANCE = 5;

    /**
     * 屏幕宽
     */
    private int screenWidth;
    /**
     * Shared between init, onLayout and dispatchDraw: init fills left and right, and onLayout
     * fills top and bottom.
     */
    private Rect frame = new Rect();

    /**
     * 画笔对象
     */
    private Paint paint;

    public ViewFinderRelativeLayout(Context context) {
        super(context);
        init();
    }

    public ViewFinderRelativeLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public ViewFinderRelativeLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    /**
     * 初始化
     */
    private void init() {
        paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        DisplayMetrics displayMetrics = getResources().getDisplayMetrics();
        // 手机的屏幕密度
        float density = displayMetrics.density;

        // 计算扫描框
        screenWidth = displayMetrics.widthPixels;
        // Centres the frame horizontally. Example: 1080 px width at density 3 gives 540 - 450 = 90
        // for left and 540 + 450 = 990 for right.
        frame.left = (int)(screenWidth / 2 - SCAN_FRAME_SIZE * density / 2);
        frame.right = (int)(screenWidth / 2 + SCAN_FRAME_SIZE * density / 2);
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        // The label lookup is cached after the first layout. A child with the id tv_label must
        // exist, or the next call fails.
        if (tv_label == null) {
            tv_label = findViewById(R.id.tv_label);
        }
        int[] loc = new int[2];
        tv_label.getLocationOnScreen(loc);
        // Places the frame's bottom 20 dp above the label's on-screen y position.
        frame.bottom = loc[1] - ScreenUtil.dp2px(20.0F);
        // Makes the height equal to the width, so the frame stays square. With the example's 900
        // px width, top is bottom minus 900.
        this.frame.top = frame.bottom - (frame.right - frame.left);
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        // The children are drawn first, so the scan line lands on top of them.
        super.dispatchDraw(canvas);
        // On the first draw slideTop is 0, below frame.top, so it snaps to the top edge. After
        // that it moves down 5 px per frame.
        if (slideTop < frame.top) {
            slideTop = frame.top;
        } else {
            //移动线的位置
            slideTop += SPEED_DISTANCE;
        }
        // Wraps back to the top once the line reaches the bottom. With top 200 and bottom 1100,
        // the line steps 200, 205 … 1095, and then restarts at 200.
        if (slideTop >= frame.bottom) {
            slideTop = frame.top;
        }
         /*滑动范围以内*/
        Rect laserRect = new Rect();
        laserRect.left = frame.left;
        laserRect.right = frame.right;
        laserRect.top = slideTop;
        // The line image is drawn 18 px tall and spans the full frame width.
        laserRect.bottom = slideTop + 18;
        // With a null source rectangle the whole bitmap is scaled into laserRect. The delayed
        // invalidate that follows repaints only the frame area about every 10 ms, which drives the
        // next step.
        canvas.drawBitmap(BitmapFactory.decodeResource(getResources(), R.drawable.qrcode_scan_line), null,
                laserRect, paint);

        // 只刷新扫描框的内容，其他地方不刷新
        postInvalidateDelayed(ANIMATION_DELAY, frame.left, frame.top, frame.right, frame.bottom);
    }
}
