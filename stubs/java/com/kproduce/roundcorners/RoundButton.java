/*
 * Stand-in for RoundCorners (com.kproduce:round-corners / KuangGang RoundCorners, not served): a view whose corners are
 * rounded by the radius given in the layout attribute rRadius (clipped to a rounded outline).
 */
package com.kproduce.roundcorners;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.Button;

public class RoundButton extends Button {
    public RoundButton(Context context) {
        super(context);
    }

    public RoundButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        RoundHelper.init(this, context, attrs);
    }

    public RoundButton(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        RoundHelper.init(this, context, attrs);
    }
}
