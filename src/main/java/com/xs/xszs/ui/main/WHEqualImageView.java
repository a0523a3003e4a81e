/*
 * An image view with RoundImageView's rounded-corner support that is always measured as a square.
 * Its side is the width it would otherwise get. onMeasure lets the parent class measure first,
 * then replaces the height with the measured width.
 */
package com.xs.xszs.ui.main;

import android.content.Context;
import android.util.AttributeSet;

import com.kproduce.roundcorners.RoundImageView;

//setCornerLeftTopRadius -- 左上角圆角大小
//setCornerRightTopRadius -- 右上角圆角大小
//setCornerLeftBottomRadius -- 左下角圆角大小
//setCornerRightBottomRadius -- 右下角圆角大小

public class WHEqualImageView extends RoundImageView {

    public WHEqualImageView(Context context) {
        super(context);
    }

    public WHEqualImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public WHEqualImageView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }


    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // super.onMeasure must run first so getMeasuredWidth reflects the width spec. The height
        // spec is then ignored; for example, a 300px-wide measure yields 300x300.
        int newWidth = getMeasuredWidth();
        setMeasuredDimension(newWidth,newWidth);
    }
}
