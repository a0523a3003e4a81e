/*
 * Draws a dark overlay over the camera preview with a transparent rounded frame, or draws a
 * captured bitmap centered on the dark background. setSize is the only input: it stores the view
 * and frame sizes, the mode and the bitmap, then requests a redraw. onDraw derives the frame
 * position from those fields each time it runs. The software layer lets the CLEAR fill erase the
 * dark overlay inside the frame, so the view beneath shows through.
 */
package com.talnevel.camera;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.util.Log;
import android.util.TypedValue;
import android.view.View;

import androidx.annotation.IntDef;

import com.talnevel.zxing.R;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

/**
 *  蒙板遮罩显示view
 */
public class MaskView extends View {

    private static final String TAG = "MaskView";
    private Paint rectPaint;
    private Paint cornerLinePaint;
    private Paint centerTransPaint;
    private Paint bitmapPaint;
    /**
     * One dp in pixels, used as the inset between the frame rectangle and its inner edge.
     */
    private int lineWidth = getPixel(1);
    private int lineLong = getPixel(25);
    private int width;
    private int height;
    private int maskWidth;
    private int maskHeight;
    private int marginBottom;
    private int maskMode;

    private Bitmap bitmap;
    /**
     * Ensures the two-thirds shrink in show mode is applied once per setSize, although onDraw may
     * run many times.
     */
    private boolean bitmapScaled;

    public static final int MODE_PREVIEW = 0;
    public static final int MODE_SHOW = 1;
    public static final int MODE_NONE = 2;

    @IntDef({MODE_PREVIEW, MODE_SHOW, MODE_NONE})
    @Retention(RetentionPolicy.SOURCE)
    public @interface MaskMode {}

    public MaskView(Context context) {
        super(context);
        init(context);
    }

    public MaskView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    private void init(Context context) {
        // Software layering is what lets centerTransPaint's CLEAR mode erase pixels instead of
        // painting transparent color over them.
        setLayerType(LAYER_TYPE_SOFTWARE, null);

        // 初始化成员变量
        rectPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        rectPaint.setColor(Color.parseColor("#333333"));
        rectPaint.setStyle(Paint.Style.FILL);

        cornerLinePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        cornerLinePaint.setAlpha(255);
        cornerLinePaint.setColor(Color.parseColor("#2192E6"));

        //设置为描边
        cornerLinePaint.setStyle(Paint.Style.STROKE);
        cornerLinePaint.setStrokeWidth(5);

        centerTransPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        centerTransPaint.setColor(context.getColor(R.color.transparent));
        centerTransPaint.setStyle(Paint.Style.FILL);
        centerTransPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.CLEAR));

        bitmapPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    }

    public void setCornerLineColor(int color) {
        //此处控制显示高亮框颜色
        cornerLinePaint.setColor(color);
    }

    /**
     * Clears bitmapScaled so a new bitmap can be shrunk again; mode and bitmap must be consistent,
     * because show mode draws whatever bitmap was passed.
     */
    public void setSize(int width, int height, int maskWidth, int maskHeight, int marginBottom,
                        @MaskMode int maskMode, Bitmap bitmap) {
        this.width = width;
        this.height = height;
        this.marginBottom = marginBottom;
        this.bitmap = bitmap;
        this.bitmapScaled = false;
        this.maskMode = maskMode;
        this.maskWidth = maskWidth;
        this.maskHeight = maskHeight;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {

        // Nothing is drawn until setSize has supplied a nonzero frame.
        if (maskHeight == 0 && maskWidth == 0) {
            return;
        }

        // If the frame's orientation differs from the view's, the two sides are swapped, and the
        // swap stays in the fields. For example, a 1500 x 1000 frame in a 1080 x 1920 view becomes
        // 1000 x 1500.
        if ((height > width && maskHeight < maskWidth)
                || (height < width && maskHeight > maskWidth)) {
            //实际长宽与设定长宽方向不匹配，交换长宽
            int temp = 0;
            temp = maskHeight;
            maskHeight = maskWidth;
            maskWidth = temp;
        }

        int margin = marginBottom;
        //显示框距离顶部距离 = （屏幕高度 - 显示框高度 - marginBottom） /2
        int h = (height - maskHeight - margin) / 2;
        int w = (width - maskWidth) / 2;

        Log.d(TAG, "onDraw: width=" + width + " height=" + height + " marginBottom=" + marginBottom);
        Log.d(TAG, "onDraw: maskWidth=" + maskWidth + " maskHeight=" + maskHeight);
        Log.d(TAG, "onDraw: h=" + h + " w=" + w);

        //显示框信息
        RectF maskRect = new RectF();
        maskRect.left = w;
        maskRect.right = w + lineWidth + maskWidth;
        maskRect.top = h;
        maskRect.bottom = h + maskHeight;

        //显示框内信息
        RectF innerRect = new RectF();
        innerRect.left = w + lineWidth;
        innerRect.right = w + maskWidth;
        innerRect.top = h + lineWidth;
        innerRect.bottom = h + maskHeight - lineWidth;

        if (maskMode == MODE_PREVIEW) {
            //预览状态
            // 绘制黑色非高亮区域
            canvas.drawRect(0, 0, width, height, rectPaint);

            // 绘制高亮框
            canvas.drawRoundRect(maskRect, 30, 30, cornerLinePaint);

            // 绘制高亮区域
            canvas.drawRoundRect(maskRect, 30, 30, centerTransPaint);

        } else if (maskMode == MODE_SHOW) {
            //展示状态

            if (h <= 0 || w <= 0) {
                //图片超出显示区域时缩小为三分之二
                maskHeight = height * 2 / 3;
                maskWidth = width * 2 / 3;
                h = (height - maskHeight - margin) / 2;
                w = (width - maskWidth) / 2;

                if (!bitmapScaled) {
                    Matrix matrix = new Matrix();
                    matrix.setScale(0.6666667f, 0.6666667f);
                    bitmap = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
                    bitmapScaled = true;
                }
            }
            // 绘制黑色非高亮区域
            canvas.drawRect(0, 0, width, height, rectPaint);

            // 绘制图片
            canvas.drawBitmap(bitmap, w, h, bitmapPaint);
        } else {
            //无蒙板  只绘制背景
            canvas.drawRect(0, 0, width, height, rectPaint);
        }

        super.onDraw(canvas);
    }

    /**
     * Converts dp to pixels with the display density, truncating to an int.
     */
    private int getPixel(int dp) {
        return dp2px(dp);
    }

    /**
     * dp转px
     *
     * @param dp dp
     * @return px
     */
    private int dp2px(int dp) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, getResources().getDisplayMetrics());
    }

}
