/*
 * Stand-in for RoundCorners (com.kproduce:round-corners / KuangGang RoundCorners, not served): a view whose corners are
 * rounded by the radius given in the layout attribute rRadius (clipped to a rounded outline).
 */
package com.kproduce.roundcorners;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

public class RoundTextView extends TextView {
    public RoundTextView(Context context) {
        super(context);
    }

    public RoundTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        RoundHelper.init(this, context, attrs);
    }

    public RoundTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        RoundHelper.init(this, context, attrs);
    }
}
