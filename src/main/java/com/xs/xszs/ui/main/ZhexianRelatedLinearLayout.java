/*
 * A LinearLayout that can draw a white horizontal line along its bottom edge, on top of its
 * children. setShouldDrawLine sets the flag and invalidates so the change shows at once.
 * dispatchDraw adds the line after the children draw. All three constructors run init, which
 * builds the one stroke paint.
 */
package com.xs.xszs.ui.main;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.widget.LinearLayout;

public class ZhexianRelatedLinearLayout extends LinearLayout {

    private boolean shouldDrawLine = false;
    private Paint paint;

    public void setShouldDrawLine(boolean shouldDrawLine) {
        this.shouldDrawLine = shouldDrawLine;
        invalidate();
    }

    public ZhexianRelatedLinearLayout(Context context) {
        super(context);
        init();
    }

    public ZhexianRelatedLinearLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public ZhexianRelatedLinearLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        paint = new Paint();
        paint.setColor(Color.WHITE);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(4);
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        super.dispatchDraw(canvas);
        if (shouldDrawLine) {
            // y is getHeight() - 1, so the 4-pixel stroke is centred on the last pixel row and
            // part of it falls below the view's height.
            canvas.drawLine(0, getHeight() - 1, getWidth(), getHeight() - 1, paint);  // 在绘制子元素之后绘画底线
        }
    }
}
