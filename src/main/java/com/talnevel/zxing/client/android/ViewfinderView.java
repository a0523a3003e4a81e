/*
 * Overlay drawn over the camera preview. onDraw computes a centered square frame and shades
 * everything outside it. It then either stretches the result bitmap into the frame, or draws
 * corner marks, a moving laser line and the prompt text. While scanning, it schedules a redraw of
 * the frame area every 16 ms, and each redraw moves the laser down 2 dp and wraps it back to the
 * top. drawResultBitmap stops that loop and drawViewfinder restarts it.
 */
package com.talnevel.zxing.client.android;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;

import androidx.core.content.ContextCompat;

import com.talnevel.zxing.R;

/**
 * 扫码取景框：框外遮罩、四角、上下移动的扫描线和提示文字
 */
public class ViewfinderView extends View {

    /**
     * 16 ms between redraws gives about 60 frames per second.
     */
    private static final long ANIMATION_DELAY = 16L;

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    /**
     * The same Rect is refilled on each getFramingRect call and returned by it, so callers should
     * copy it rather than keep or change it.
     */
    private final Rect frame = new Rect();
    private final float density;

    private int maskColor;
    private int resultColor;
    private int cornerColor;
    private int laserColor;
    private int laserResId;
    private Bitmap laserBitmap;
    private String promptText;
    private Bitmap resultBitmap;
    /**
     * Current y position of the laser's top edge, advanced on each scanning redraw.
     */
    private int laserTop;

    public ViewfinderView(Context context) {
        this(context, null);
    }

    public ViewfinderView(Context context, AttributeSet attrs) {
        super(context, attrs);
        density = getResources().getDisplayMetrics().density;
        maskColor = ContextCompat.getColor(context, R.color.lib_viewfinder_mask);
        resultColor = ContextCompat.getColor(context, R.color.lib_viewfinder_result);
        cornerColor = ContextCompat.getColor(context, R.color.lib_viewfinder_corner);
        laserColor = ContextCompat.getColor(context, R.color.lib_viewfinder_laser);
        promptText = context.getString(R.string.lib_scan_prompt);
    }

    /**
     * 取景框在本视图中的位置：居中的正方形，边长为较短边的 0.65
     */
    public Rect getFramingRect() {
        // Example: a 1080x1920 view gives side 702, left 189 and top 609, so the frame spans x 189
        // to 891 and y 609 to 1311.
        int side = (int) (Math.min(getWidth(), getHeight()) * 0.65f);
        int left = (getWidth() - side) / 2;
        int top = (getHeight() - side) / 2;
        frame.set(left, top, left + side, top + side);
        return frame;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // Before layout the size is zero and no frame can be computed.
        if (getWidth() == 0 || getHeight() == 0) {
            return;
        }
        Rect frame = getFramingRect();
        int width = getWidth();
        int height = getHeight();

        // The area outside the frame uses the mask color while scanning and the result color while
        // a result image is shown.
        paint.setColor(resultBitmap != null ? resultColor : maskColor);
        canvas.drawRect(0, 0, width, frame.top, paint);
        // The shade is drawn as four bands: above the frame, to its left, to its right, and below
        // it.
        canvas.drawRect(0, frame.top, frame.left, frame.bottom + 1, paint);
        canvas.drawRect(frame.right + 1, frame.top, width, frame.bottom + 1, paint);
        canvas.drawRect(0, frame.bottom + 1, width, height, paint);

        // In the result state the image fills the frame and no redraw is scheduled, so the laser
        // stays still until drawViewfinder.
        if (resultBitmap != null) {
            canvas.drawBitmap(resultBitmap, null, frame, paint);
            return;
        }

        drawCorners(canvas, frame);
        drawLaser(canvas, frame);
        drawPrompt(canvas, frame);

        // Only the frame area is invalidated, because nothing outside it changes between animation
        // steps.
        postInvalidateDelayed(ANIMATION_DELAY, frame.left, frame.top, frame.right, frame.bottom);
    }

    private void drawCorners(Canvas canvas, Rect frame) {
        // Each corner is an L of two bars, 20 dp long and 4 dp thick, drawn inside the frame; at
        // density 3 that is 60 px by 12 px.
        int len = (int) (20 * density);
        int thick = (int) (4 * density);
        paint.setColor(cornerColor);
        canvas.drawRect(frame.left, frame.top, frame.left + len, frame.top + thick, paint);
        canvas.drawRect(frame.left, frame.top, frame.left + thick, frame.top + len, paint);
        canvas.drawRect(frame.right - len, frame.top, frame.right, frame.top + thick, paint);
        canvas.drawRect(frame.right - thick, frame.top, frame.right, frame.top + len, paint);
        canvas.drawRect(frame.left, frame.bottom - thick, frame.left + len, frame.bottom, paint);
        canvas.drawRect(frame.left, frame.bottom - len, frame.left + thick, frame.bottom, paint);
        canvas.drawRect(frame.right - len, frame.bottom - thick, frame.right, frame.bottom, paint);
        canvas.drawRect(frame.right - thick, frame.bottom - len, frame.right, frame.bottom, paint);
    }

    private void drawLaser(Canvas canvas, Rect frame) {
        // The laser restarts at the top on the first draw, after it passes the bottom, and
        // whenever the frame has moved so that laserTop lies outside it.
        if (laserTop < frame.top || laserTop >= frame.bottom) {
            laserTop = frame.top;
        }
        int lineHeight = (int) (3 * density);
        // The image is stretched to the frame's width but keeps its own pixel height, so near the
        // end of a sweep it can reach below the frame.
        if (laserBitmap != null) {
            canvas.drawBitmap(laserBitmap, null,
                    new Rect(frame.left, laserTop, frame.right, laserTop + laserBitmap.getHeight()), paint);
        } else {
            paint.setColor(laserColor);
            canvas.drawRect(frame.left, laserTop, frame.right, laserTop + lineHeight, paint);
        }
        // At density 3 the laser moves 6 px per redraw, so a 702 px frame takes 117 redraws, about
        // 1.9 s per sweep.
        laserTop += (int) (2 * density);
    }

    private void drawPrompt(Canvas canvas, Rect frame) {
        if (TextUtils.isEmpty(promptText)) {
            return;
        }
        paint.setColor(0xFFFFFFFF);
        paint.setTextSize(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 14, getResources().getDisplayMetrics()));
        paint.setTextAlign(Paint.Align.CENTER);
        // The text is white, 14 sp, centered under the frame, with its baseline 30 dp below the
        // frame's bottom edge.
        canvas.drawText(promptText, frame.centerX(), frame.bottom + 30 * density, paint);
    }

    /**
     * 扫码成功时把识别所用的画面显示在框内
     */
    public void drawResultBitmap(Bitmap barcode) {
        // A non-null bitmap switches onDraw into the result state; drawViewfinder leaves it.
        resultBitmap = barcode;
        invalidate();
    }

    /**
     * 回到取景状态
     */
    public void drawViewfinder() {
        resultBitmap = null;
        invalidate();
    }

    public int getMaskColor() {
        return maskColor;
    }

    /**
     * The color setters do not redraw. While scanning, the next scheduled redraw shows the change;
     * in the result state it appears only after another redraw.
     */
    public void setMaskColor(int maskColor) {
        this.maskColor = maskColor;
    }

    public int getResultColor() {
        return resultColor;
    }

    public void setResultColor(int resultColor) {
        this.resultColor = resultColor;
    }

    public int getCornerColor() {
        return cornerColor;
    }

    public void setCornerColor(int cornerColor) {
        this.cornerColor = cornerColor;
    }

    public int getLaserColor() {
        return laserColor;
    }

    public void setLaserColor(int laserColor) {
        this.laserColor = laserColor;
    }

    public int getLaserResId() {
        return laserResId;
    }

    public void setLaserResId(int laserResId) {
        this.laserResId = laserResId;
        // The image is decoded at once, and passing 0 removes it so the plain colored line is
        // drawn again.
        this.laserBitmap = laserResId != 0 ? BitmapFactory.decodeResource(getResources(), laserResId) : null;
    }

    public String getPromptText() {
        return promptText;
    }

    public void setPromptText(String promptText) {
        this.promptText = promptText;
    }
}
