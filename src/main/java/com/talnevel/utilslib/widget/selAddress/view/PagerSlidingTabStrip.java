/*
 * Horizontally scrolling row of text tabs. setTabsText rebuilds one TextView per label inside an
 * inner LinearLayout. Each styling setter and setCurrentPosition ends in updateTabStyles, which
 * sets text size and color and triggers a redraw, and onDraw then paints an underline beneath the
 * tab at currentPosition. A tab click only reports its index to the listener; the strip does not
 * move its own selection, so the listener must call setCurrentPosition.
 */
package com.talnevel.utilslib.widget.selAddress.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.talnevel.utilslib.widget.selAddress.listener.TabOnClickListener;

/**
 * 地址选择的标签条：每一级一个标签，选中的标签变色并画下划线，点标签回调 {@link TabOnClickListener}
 */
public class PagerSlidingTabStrip extends HorizontalScrollView {

    /**
     * Holds the tabs. updateTabStyles casts every child to TextView, so only tabs created by
     * setTabsText may be added here.
     */
    private final LinearLayout tabsContainer;
    private final Paint indicatorPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private int indicatorHeight;
    private int tabPadding;

    private int textSize;
    /**
     * Default colors are dark grey for normal tabs and red for the selected tab and its underline.
     */
    private int textColor = Color.parseColor("#333333");
    private int selectedColor = Color.RED;
    private int currentPosition = 0;
    private TabOnClickListener tabOnClickListener;

    public PagerSlidingTabStrip(Context context) {
        this(context, null);
    }

    public PagerSlidingTabStrip(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Fill-viewport stretches the tab row to the strip's width when the tabs are narrower.
        // Clearing will-not-draw is what makes onDraw run for this container, and onDraw paints
        // the underline.
        setFillViewport(true);
        setWillNotDraw(false);
        setHorizontalScrollBarEnabled(false);
        tabsContainer = new LinearLayout(context);
        tabsContainer.setOrientation(LinearLayout.HORIZONTAL);
        tabsContainer.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        addView(tabsContainer);
        // Sizes are converted to pixels once here: a 2 dp underline, 12 dp side padding and 14 sp
        // text, which at density 3 and font scale 1 give 6, 36 and 42 px.
        indicatorHeight = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 2, getResources().getDisplayMetrics());
        tabPadding = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 12, getResources().getDisplayMetrics());
        textSize = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 14, getResources().getDisplayMetrics());
    }

    public void setTabsText(String[] tabsText) {
        // Old tabs are removed first, so each call replaces the row instead of adding to it. A
        // null array throws on the loop below.
        tabsContainer.removeAllViews();
        for (int i = 0; i < tabsText.length; i++) {
            // Each tab's listener captures its own copy of the index, so a click reports that
            // tab's position.
            final int position = i;
            TextView tab = new TextView(getContext());
            tab.setText(tabsText[i]);
            tab.setGravity(Gravity.CENTER);
            tab.setSingleLine();
            tab.setPadding(tabPadding, 0, tabPadding, 0);
            tab.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (tabOnClickListener != null) {
                        tabOnClickListener.onClick(v, position);
                    }
                }
            });
            // Each tab is as wide as its text plus padding and fills the strip's height.
            tabsContainer.addView(tab, new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT));
        }
        // currentPosition is kept across rebuilds. If it is beyond the new tab count, no tab is
        // highlighted and no underline is drawn.
        updateTabStyles();
    }

    /**
     * There is no bounds check, and the strip does not scroll to bring the chosen tab into view.
     */
    public void setCurrentPosition(int currentPosition) {
        this.currentPosition = currentPosition;
        updateTabStyles();
    }

    public int getCurrentPosition() {
        return currentPosition;
    }

    /**
     * The value is in pixels, unlike the 14 sp default set in the constructor, so convert sp
     * first, for example with UDensityUtils.sp2px.
     */
    public void setTextSize(int textSizePx) {
        this.textSize = textSizePx;
        updateTabStyles();
    }

    public void setTextColor(int textColor) {
        this.textColor = textColor;
        updateTabStyles();
    }

    public void setSelectedColor(int selectedColor) {
        this.selectedColor = selectedColor;
        updateTabStyles();
    }

    public void setTabOnClickListener(TabOnClickListener tabOnClickListener) {
        this.tabOnClickListener = tabOnClickListener;
    }

    private void updateTabStyles() {
        for (int i = 0; i < tabsContainer.getChildCount(); i++) {
            TextView tab = (TextView) tabsContainer.getChildAt(i);
            tab.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
            tab.setTextColor(i == currentPosition ? selectedColor : textColor);
        }
        // Redrawing lets onDraw move the underline to the current position and color.
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // getChildAt returns null for an index outside the children, which covers an empty strip
        // and a position past the last tab.
        View current = tabsContainer.getChildAt(currentPosition);
        if (current == null) {
            return;
        }
        indicatorPaint.setColor(selectedColor);
        int height = getHeight();
        // The underline spans the tab minus its padding on each side, which is the text area, and
        // sits on the bottom edge: in a 48 px tall strip with a 6 px indicator it covers rows 42
        // to 48.
        canvas.drawRect(current.getLeft() + tabPadding, height - indicatorHeight,
                current.getRight() - tabPadding, height, indicatorPaint);
    }
}
