/*
 * Draws a radar-style Bluetooth scanning graphic: a scaled icon inside a small circle, three
 * concentric upper-half arcs around it, and a faint 30-degree slice that sweeps back and forth
 * across them. Every coordinate is a multiple of radius. When the width is set exactly, onMeasure
 * derives radius as one eighth of the content width, rescales the icon and rebuilds the arc
 * rectangles before drawing. startAnim drives the slice angle with a ValueAnimator that
 * invalidates each frame, and stopAnim cancels it and resets the angle.
 */
package com.talnevel.utilslib.widget.anim;

import android.animation.ValueAnimator;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.AccelerateDecelerateInterpolator;

import com.talnevel.utilslib.R;

public class BtScanningView extends View {

    // 打印log
    private static final String TAG = "BtScanningView";
    // 默认水波的扩散动画次数
    private static final int DEFAULT_RIPPLE_COUNT = 6;
    // 默认水波扫荡周期
    private static final int DEFAULT_DURATION_TIME = 3000;
    // 默认的水波颜色
    private static final int DEFAULT_RIPPLE_COLOR = Color.rgb(51, 153, 204);
    // 默认水波画笔粗细
    private static final int DEFAULT_STROKE_WIDTH = 1;
    // 默认水波半径
    private static final int DEFAULT_RADIUS = 60;

    // 扫描线颜色
    private int curveColor = DEFAULT_RIPPLE_COLOR;
    // 扫描画笔粗细
    private float strokeWidth = DEFAULT_STROKE_WIDTH;
    // 扫描半径
    private float radius = DEFAULT_RADIUS;
    // 水波的扫荡周期
    private int animDuration;

    // 动画相关
    private float animAngel;

    /**
     * imagePaint draws the icon, curvePaint the arcs and circle outline, and sectorPaint both the
     * slice and the clearing pass in onDraw.
     */
    private Paint imagePaint;
    private Paint curvePaint;
    private Paint sectorPaint;

    private Bitmap btBitmap = null;
    /**
     * Arc bounds, null until the first onMeasure calls initRect.
     */
    private RectF rect1 = null;
    private RectF rect2 = null;
    private RectF rect3 = null;

    /**
     * Created lazily by startAnim and reused by later calls.
     */
    private ValueAnimator animator = null;

    public BtScanningView(Context context) {
        super(context);
        init(context, null);
    }

    public BtScanningView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs);
    }

    public BtScanningView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context, attrs);

    }

    private void init(Context context, AttributeSet attrs) {


        // Attributes are read first because initPaint and initBitmap use the colour, stroke width
        // and radius.
        if (attrs != null) initTypedArray(context, attrs);

        initPaint();
        initBitmap(context);
    }

    /**
     * 初始化画笔
     */
    private void initPaint() {

        // 弧线的画笔
        curvePaint = new Paint();
        curvePaint.setStyle(Paint.Style.STROKE);
        curvePaint.setStrokeWidth(strokeWidth);
        curvePaint.setColor(curveColor);
        curvePaint.setAntiAlias(true);
        // Alpha is applied after setColor because setColor replaces the alpha channel: 150 of 255
        // makes the outlines semi-transparent, and 40 below makes the slice faint.
        curvePaint.setAlpha(150);

        // 扫描动画画笔
        sectorPaint = new Paint();
        sectorPaint.setStyle(Paint.Style.FILL);
        sectorPaint.setColor(curveColor);
        sectorPaint.setAntiAlias(true);
        sectorPaint.setAlpha(40);

        // 中间的bt图片画笔
        imagePaint = new Paint();
        imagePaint.setStyle(Paint.Style.FILL);
        imagePaint.setAntiAlias(true);

    }

    /**
     * 初始化bitmap的大小
     *
     * @param context
     */
    private void initBitmap(Context context) {

        // 2.1 把图片资源解码成位图
        btBitmap = BitmapFactory.decodeResource(context.getResources(), R.drawable.bt_blank);

        // 2.2 获得图片位图图片宽高
        final int bitmapWidth = btBitmap.getWidth();
        // The bitmap is decoded fresh from the resource on each call, so repeated calls from
        // onMeasure scale the original rather than an already scaled copy.
        final int bitmapHeight = btBitmap.getHeight();

        float scaleWidth = radius * 2;
        float scaleHeight = radius * 2;


        // 放大的倍数
        final Matrix matrix = new Matrix();
        // Scales to a square of side 2 * radius, truncating the target size to whole pixels first,
        // e.g. radius 60.7 gives 121 px.
        matrix.postScale((int) scaleWidth / (float) bitmapWidth, (int) scaleHeight / (float) bitmapHeight);
        // 3.获得符合倍数要求的bitmap
        btBitmap = Bitmap.createBitmap(btBitmap, 0, 0, bitmapWidth, bitmapHeight, matrix, true);

    }

    private void initRect() {
        int width = getMeasuredWidth();

        // Three arc bounds share one centre with radii 4r, 3r and 2r; for r 60, no padding and
        // width 480 they are 0,0-480,480, 60,60-420,420 and 120,120-360,360, all centred at
        // 240,240.
        rect1 = new RectF(getPaddingLeft(), getPaddingTop(), width - getPaddingRight(), getPaddingTop() + radius * 8);
        rect2 = new RectF(getPaddingLeft() + radius, getPaddingTop() + radius, width - getPaddingRight() - radius, getPaddingTop() + radius * 7);
        rect3 = new RectF(getPaddingLeft() + radius * 2, getPaddingTop() + radius * 2, width - getPaddingRight() - radius * 2, getPaddingTop() + radius * 6);
    }


    /*
    从属性文件中把属性值赋值给当前View
     */
    private void initTypedArray(Context context, AttributeSet attrs) {
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.BtScanningView);
        curveColor = typedArray.getColor(R.styleable.BtScanningView_btCurveColor, DEFAULT_RIPPLE_COLOR);
        strokeWidth = typedArray.getDimension(R.styleable.BtScanningView_btCurveStrokeWidth, DEFAULT_STROKE_WIDTH);
        radius = typedArray.getDimension(R.styleable.BtScanningView_btCurveRadius, DEFAULT_RADIUS);
        animDuration = typedArray.getInt(R.styleable.BtScanningView_btCurveDuration, DEFAULT_DURATION_TIME);
        typedArray.recycle();

    }


    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        int w, h;
        int wMode = MeasureSpec.getMode(widthMeasureSpec);
        int wSize = MeasureSpec.getSize(widthMeasureSpec);
        int hMode = MeasureSpec.getMode(heightMeasureSpec);
        int hSize = MeasureSpec.getSize(heightMeasureSpec);

        if (wMode == MeasureSpec.EXACTLY) {
            float oldRadius = radius;
            // Integer division of the content width, e.g. 400 px with no padding gives radius 50;
            // the icon is rebuilt only when the radius changed and is positive, which avoids
            // rescaling to a zero size.
            radius = (wSize - getPaddingRight() - getPaddingLeft()) / 8;
            if (radius != oldRadius && radius > 0) initBitmap(getContext());
            w = wSize;
        } else
            w = (int) (8 * radius) + getPaddingLeft() + getPaddingRight();


        // Without exact sizes the view asks for 8r by 5r plus padding, e.g. 480 by 300 for r 60;
        // the 5r height puts the small circle's centre on the arcs' centre line.
        if (hMode == MeasureSpec.EXACTLY)
            h = hSize;
        else
            h = (int) (5 * radius) + getPaddingTop() + getPaddingBottom();


        setMeasuredDimension(w, h);
        // Must follow setMeasuredDimension because initRect reads getMeasuredWidth.
        initRect();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        final int width = getMeasuredWidth();
        final int height = getMeasuredHeight();

        // 1.draw bitmap
        canvas.drawBitmap(btBitmap, 3 * radius + getPaddingLeft(), 3 * radius + getPaddingTop(), imagePaint);
        // 2. 绘制底部圆和三条弧线
        canvas.drawCircle(4 * radius + getPaddingTop(), height - getPaddingBottom() - radius, radius, curvePaint);
        // A start of -180 with a sweep of 180 draws each arc's upper half, from the left end over
        // the top.
        canvas.drawArc(rect1, -180, 180, false, curvePaint);
        canvas.drawArc(rect2, -180, 180, false, curvePaint);
        canvas.drawArc(rect3, -180, 180, false, curvePaint);

        // 3.draw the layer
        int saveLayer = canvas.saveLayer(0, 0, width, height - getPaddingBottom() - radius, null, Canvas.ALL_SAVE_FLAG);
        // The layer's bottom edge is the small circle's centre line, so any part of the slice
        // below it is clipped; colour and alpha are restored every frame because the clearing pass
        // below changes them.
        sectorPaint.setColor(curveColor);
        sectorPaint.setAlpha(40);
        // Pie slice of 30 degrees starting at animAngel, drawn with its centre included, inside
        // rect1, the largest arc.
        canvas.drawArc(rect1, animAngel, 30, true, sectorPaint);

        // 清除中心圆区域内的扇形
        sectorPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.CLEAR));
        sectorPaint.setColor(0x00ffffff);
        sectorPaint.setStyle(Paint.Style.FILL);
        // CLEAR erases the slice pixels inside the small circle within the layer only, so the icon
        // and its outline stay untinted once restoreToCount composites the layer.
        canvas.drawCircle(4 * radius + getPaddingTop(), height - getPaddingBottom() - radius, radius, sectorPaint);
        // The xfermode is removed so the next frame's slice draws normally.
        sectorPaint.setXfermode(null);
        canvas.restoreToCount(saveLayer);


    }

    public void startAnim() {
        // The animator is built once; later calls only start the same instance again.
        if (animator == null) {
            // The angle runs from -210 to 0 and back, each leg lasting the fixed 3000 ms default.
            // At both ends the slice lies wholly below the centre line, so with the default height
            // it vanishes at each turn.
            animator = ValueAnimator.ofFloat(-210f, 0);
            animator.setDuration(DEFAULT_DURATION_TIME);
            animator.setRepeatCount(ValueAnimator.INFINITE);
            animator.setRepeatMode(ValueAnimator.REVERSE);
            animator.setInterpolator(new AccelerateDecelerateInterpolator());

            animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                @Override
                public void onAnimationUpdate(ValueAnimator animation) {
                    animAngel = (float) animation.getAnimatedValue();
                    invalidate();
                }
            });
        }
        animator.start();
    }

    public void stopAnim() {
        if (isAnimRunning()) {
            // Angle 0 puts the slice below the centre line, hiding it with the default height;
            // invalidate runs even when nothing was running, so the view redraws.
            animAngel = 0;
            animator.cancel();
        }
        invalidate();
    }

    public boolean isAnimRunning() {
        if (animator != null) {
            // Returns false before startAnim has ever been called.
            return animator.isRunning();
        }
        return false;
    }

}
