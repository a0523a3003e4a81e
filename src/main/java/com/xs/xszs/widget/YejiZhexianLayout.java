/*
 * Draws a line chart of daily trade amount, trade count or estimated profit over the inflated axis
 * layout, plus a touch marker that shows the nearest day's value. setData builds a copy of the
 * list with negative amounts and profits clamped to zero, finds the maximum of the chosen metric
 * and fills the date and y-axis labels. onLayout shifts the y-axis labels and guide lines, then
 * derives the plotting rectangle from child positions. dispatchDraw scales every point against
 * yMax inside that rectangle, and onTouchEvent stores the touch x that picks the marked point.
 * Until setData runs, data is null and yMax is 0, so only a flat baseline is drawn.
 */
package com.xs.xszs.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.util.Log;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.htwt.xszs.R;
import com.xs.template.utils.AmountUtil;
import com.xs.xszs.bean.AchievementQueryTotalResponse;
import com.xs.xszs.bean.AchievementQueryTotalResponseItem;
import com.xs.xszs.util.ScreenUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * The chart is painted in dispatchDraw over the children inflated from the zhexian layout, so
 * label text comes from child views while the curve and marker are canvas drawings.
 */
public class YejiZhexianLayout extends ConstraintLayout {
    public static final int TRADE_AMOUNT_TYPE = 0;//成交额
    public static final int TRADE_COUNT_TYPE = 1;//成交笔数
    public static final int TRADE_INCOME_TYPE = 2;//预估收益

    Paint linePaint = new Paint();
    Paint touchVerticallinePaint = new Paint();
    Paint colorCirclePaint = new Paint();
    Paint whiteCirclePaint = new Paint();
    Paint txtPaint = new Paint();

    ViewGroup weekdayLayout;
    TextView weekday1,weekday2,weekday3,weekday4,weekday5,weekday6,top1Tv, top2Tv, top3Tv, top4Tv;

    View top1Line,top2Line,top3Line,top4Line;

    TextView zhexiantopTv;

    /**
     * Selects which field of each item is plotted; each branch in setData and dispatchDraw
     * compares against the three constants above.
     */
    int type = TRADE_AMOUNT_TYPE;
    int day = 0;

    /**
     * Largest value of the chosen metric, or 0 when there is no data or every value is zero or
     * below; dispatchDraw divides by it, so 0 switches it to the flat-line branch.
     */
    float yMax = 0;
    int yMaxIndex = 0;//最大值索引

    /**
     * Horizontal shift applied to the y-axis labels in onLayout, added to the curve's x range so
     * it moves with them.
     */
    int layoutOffsetX = 0;//上面点坐标轴对上曲线坐标偏移的距离
    /**
     * Plotting rectangle in this layout's coordinates, set in onLayout; the first item is drawn at
     * lineStartX, the last at lineEndX, the value yMax at lineTopY and 0 at lineBottomY.
     */
    int lineStartX,lineEndX,lineTopY,lineBottomY;

    AchievementQueryTotalResponse data;
    Path path = new Path();

    /**
     * X of the current touch inside the plot, or -1 when no marker should be drawn.
     */
    int touchedX = -1;

    /**
     * Horizontal movement beyond this many pixels counts as a drag and stops the parent from
     * intercepting.
     */
    private int mTouchSlop;
    private float mTouchDownX;
    private boolean mDisallowInterceptTouchEventRequested;

    public YejiZhexianLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init();
    }
    public YejiZhexianLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }
    public YejiZhexianLayout(Context context) {
        super(context);
        init();
    }

    private void init() {
        // Paint colours set here are defaults; setData replaces the line, vertical line and dot
        // colours to match the chosen metric.
        mTouchSlop = ViewConfiguration.get(getContext())
                .getScaledTouchSlop();
        linePaint.setColor(Color.WHITE);
        linePaint.setStrokeWidth(ScreenUtil.dip2px(getContext(), 2));
        linePaint.setStyle(Paint.Style.STROKE);
        linePaint.setAntiAlias(true);

        touchVerticallinePaint.setColor(Color.WHITE);
        touchVerticallinePaint.setStrokeWidth(1);
        touchVerticallinePaint.setStyle(Paint.Style.STROKE);
        touchVerticallinePaint.setAntiAlias(true);

        colorCirclePaint.setAntiAlias(true);

        whiteCirclePaint.setAntiAlias(true);
        whiteCirclePaint.setColor(Color.WHITE);

        txtPaint.setAntiAlias(true);
        txtPaint.setColor(getContext().getResources().getColor(R.color.c404040));
        txtPaint.setTextSize((int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP,11, getContext().getResources().getDisplayMetrics()));

        setChildrenDrawingOrderEnabled(true);

        // Inflating with this layout as root attaches the chart children directly, so the
        // findViewById calls below can resolve them.
        LayoutInflater.from(getContext()).inflate(R.layout.zhexian_layout, this);

        weekdayLayout = (ViewGroup) findViewById(R.id.weekdayLayout);
        weekday1 = (TextView) findViewById(R.id.weekday1);
        weekday2 = (TextView) findViewById(R.id.weekday2);
        weekday3 = (TextView) findViewById(R.id.weekday3);
        weekday4 = (TextView) findViewById(R.id.weekday4);
        weekday5 = (TextView) findViewById(R.id.weekday5);
        weekday6 = (TextView) findViewById(R.id.weekday6);
        top1Tv = (TextView) findViewById(R.id.top1Tv);
        top2Tv = (TextView) findViewById(R.id.top2Tv);
        top3Tv = (TextView) findViewById(R.id.top3Tv);
        top4Tv = (TextView) findViewById(R.id.top4Tv);

        top1Line = findViewById(R.id.top1Line);
        top2Line = findViewById(R.id.top2Line);
        top3Line = findViewById(R.id.top3Line);
        top4Line = findViewById(R.id.top4Line);

        zhexiantopTv = (TextView) findViewById(R.id.zhexiantopTv);
    }

    /**
     * Any value that is not a number makes the parse calls throw, and the exception leaves setData
     * before invalidate, with this.data already replaced by the copy.
     */
    public void setData(AchievementQueryTotalResponse data, int type, int day) {
        List<AchievementQueryTotalResponseItem> list = new ArrayList<>();
        if (data != null && data.getAchieveList() != null) {
            for (int i = 0; i < data.getAchieveList().size(); i++) {
                AchievementQueryTotalResponseItem detail = data.getAchieveList().get(i);
                // Only trade amount and profit are clamped to "0"; trade count is copied as it is.
                AchievementQueryTotalResponseItem tradeAchieveDetail = new AchievementQueryTotalResponseItem(detail.getTradeDate(), Float.parseFloat(detail.getTradeAmount()) < 0 ? "0" : detail.getTradeAmount(), detail.getTradeCount(), Float.parseFloat(detail.getProfit()) < 0 ? "0" : detail.getProfit(), detail.getOrgId());
                list.add(tradeAchieveDetail);
            }
        }
        // The stored copy, not the caller's object, is what dispatchDraw reads, so drawn points
        // never go below the baseline.
        this.data = data == null ? null : new AchievementQueryTotalResponse(data.getTotalTradeAmount(),data.getTotalTradeCount(),data.getTotalProfit(),list);
        this.type = type;
        this.day = day;
        yMax = 0;
        yMaxIndex = 0;
        // The maximum is taken from the caller's list, but negative values cannot raise it above
        // its 0 start, so it matches the maximum of the clamped copy.
        if (data != null && data.getAchieveList() != null) {
            for (int i = 0; i < data.getAchieveList().size(); i++) {
                AchievementQueryTotalResponseItem tradeAchieveDetail = data.getAchieveList().get(i);
                if (type == TRADE_AMOUNT_TYPE) {
                    if (Float.parseFloat(tradeAchieveDetail.getTradeAmount()) > yMax) {
                        yMax = Float.parseFloat(tradeAchieveDetail.getTradeAmount());
                        yMaxIndex = i;
                    }
                } else if (type == TRADE_COUNT_TYPE) {
                    if (Integer.parseInt(tradeAchieveDetail.getTradeCount()) > yMax) {
                        yMax = Integer.parseInt(tradeAchieveDetail.getTradeCount());
                        yMaxIndex = i;
                    }
                } else if (type == TRADE_INCOME_TYPE) {
                    if (Float.parseFloat(tradeAchieveDetail.getProfit()) > yMax) {
                        yMax = Float.parseFloat(tradeAchieveDetail.getProfit());
                        yMaxIndex = i;
                    }
                }
            }
            // Six date labels sample indices 0, n/5, 2n/5, 3n/5, 4n/5 and n-1 using integer
            // division; for n = 30 that is 0, 6, 12, 18, 24, 29, and for n = 3 the first five
            // labels all show item 0.
            if (data.getAchieveList().size() > 0) {
                // substring(5) drops the first five characters, so a year-month-day string with a
                // four-digit year and a separator keeps only month and day.
                weekday1.setText(data.getAchieveList().get(0).getTradeDate().substring(5));
                weekday2.setText(data.getAchieveList().get(data.getAchieveList().size() / 5).getTradeDate().substring(5));
                weekday3.setText(data.getAchieveList().get(data.getAchieveList().size() / 5 * 2).getTradeDate().substring(5));
                weekday4.setText(data.getAchieveList().get(data.getAchieveList().size() / 5 * 3).getTradeDate().substring(5));
                weekday5.setText(data.getAchieveList().get(data.getAchieveList().size() / 5 * 4).getTradeDate().substring(5));
                weekday6.setText(data.getAchieveList().get(data.getAchieveList().size() - 1).getTradeDate().substring(5));
            }

            if (type == TRADE_AMOUNT_TYPE) {
                linePaint.setColor(getContext().getResources().getColor(R.color.cF2564B));
                touchVerticallinePaint.setColor(getContext().getResources().getColor(R.color.cF2564B));
                colorCirclePaint.setColor(getContext().getResources().getColor(R.color.cF2564B));
            } else if (type == TRADE_COUNT_TYPE) {
                linePaint.setColor(getContext().getResources().getColor(R.color.c488EE3));
                touchVerticallinePaint.setColor(getContext().getResources().getColor(R.color.c488EE3));
                colorCirclePaint.setColor(getContext().getResources().getColor(R.color.c488EE3));
            } else if (type == TRADE_INCOME_TYPE) {
                linePaint.setColor(getContext().getResources().getColor(R.color.cFB8D32));
                touchVerticallinePaint.setColor(getContext().getResources().getColor(R.color.cFB8D32));
                colorCirclePaint.setColor(getContext().getResources().getColor(R.color.cFB8D32));
            }

            // When every value is zero the axis gets fixed small tick labels instead of a row of
            // zeros, and dispatchDraw draws a flat line along the bottom.
            if (yMax == 0) {//有数据时所有值都为0的处理
                if (type == TRADE_AMOUNT_TYPE) {
                    top1Tv.setText("0.03");
                    top2Tv.setText("0.02");
                    top3Tv.setText("0.01");
                } else if (type == TRADE_COUNT_TYPE) {
                    top1Tv.setText("3");
                    top2Tv.setText("2");
                    top3Tv.setText("1");
                } else if (type == TRADE_INCOME_TYPE) {
                    top1Tv.setText("0.03");
                    top2Tv.setText("0.02");
                    top3Tv.setText("0.01");
                }
            } else {
                // The item at yMaxIndex holds the maximum; the top three labels show it, two
                // thirds of it and one third of it, and top4Tv shows 0, matching dispatchDraw's
                // linear scale from the baseline up to yMax.
                AchievementQueryTotalResponseItem tradeAchieveDetail = data.getAchieveList().get(yMaxIndex);
                if (type == TRADE_AMOUNT_TYPE) {
                    // Above a total of 100000 the amount labels are divided by 10000, so a daily
                    // maximum of 250000 gives labels from 25, 25*2/3 and 25/3; the tooltip in
                    // dispatchDraw uses the same threshold.
                    if (Double.parseDouble(data.getTotalTradeAmount()) <= 100000) {
                        top1Tv.setText(AmountUtil.INSTANCE.formatAmountWithComma(tradeAchieveDetail.getTradeAmount()));
                        top2Tv.setText(AmountUtil.INSTANCE.formatAmountWithComma(Double.parseDouble(tradeAchieveDetail.getTradeAmount()) * 2 / 3));
                        top3Tv.setText(AmountUtil.INSTANCE.formatAmountWithComma(Double.parseDouble(tradeAchieveDetail.getTradeAmount()) * 1 / 3));
                    } else {
                        double value = Double.parseDouble(tradeAchieveDetail.getTradeAmount()) / 10000;
                        top1Tv.setText(AmountUtil.INSTANCE.formatAmountWithComma(value));
                        top2Tv.setText(AmountUtil.INSTANCE.formatAmountWithComma(value * 2 / 3));
                        top3Tv.setText(AmountUtil.INSTANCE.formatAmountWithComma(value * 1 / 3));
                    }
                } else if (type == TRADE_COUNT_TYPE) {
                    // The count is formatted, its commas removed so it can be parsed back, and
                    // cast to int, which drops any fractional part.
                    top1Tv.setText(String.valueOf((int) Double.parseDouble(AmountUtil.INSTANCE.formatAmountWithComma(tradeAchieveDetail.getTradeCount()).replaceAll(",", ""))));
                    top2Tv.setText(AmountUtil.INSTANCE.formatAmountWithComma(Double.parseDouble(tradeAchieveDetail.getTradeCount()) * 2 / 3).replaceAll(",", ""));
                    top3Tv.setText(AmountUtil.INSTANCE.formatAmountWithComma(Double.parseDouble(tradeAchieveDetail.getTradeCount()) * 1 / 3).replaceAll(",", ""));
                } else if (type == TRADE_INCOME_TYPE) {
                    top1Tv.setText(AmountUtil.INSTANCE.formatAmountWithComma(tradeAchieveDetail.getProfit()));
                    top2Tv.setText(AmountUtil.INSTANCE.formatAmountWithComma(Double.parseDouble(tradeAchieveDetail.getProfit()) * 2 / 3));
                    top3Tv.setText(AmountUtil.INSTANCE.formatAmountWithComma(Double.parseDouble(tradeAchieveDetail.getProfit()) * 1 / 3));
                }
            }
            top4Tv.setText("0");
        }
        invalidate();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        // Target left edge, 16dp, for the y-axis labels and guide lines.
        int offsetX0 = ScreenUtil.dip2px(getContext(), 16);//left对齐时左边所有文字直接的对齐
        // offsetX1 becomes the smallest left edge among 16dp, top2Tv, top3Tv and top4Tv; top1Tv is
        // not part of this minimum.
        int offsetX1 = offsetX0;
        if (top2Tv.getLeft() < offsetX1) {
            offsetX1 = top2Tv.getLeft();
        }
        if (top3Tv.getLeft() < offsetX1) {
            offsetX1 = top3Tv.getLeft();
        }
        if (top4Tv.getLeft() < offsetX1) {
            offsetX1 = top4Tv.getLeft();
        }
        // Never negative, since offsetX1 is at most offsetX0; for example with 16dp = 48px and
        // top3Tv at 30px, offsetX1 is 30, and both the shift and layoutOffsetX are 18.
        layoutOffsetX = offsetX0 - offsetX1;

        // Each label and line is moved by the same amount, so the leftmost of top2Tv to top4Tv
        // lands on the 16dp edge and the columns stay aligned.
        top1Tv.offsetLeftAndRight(ScreenUtil.dip2px(getContext(), 16) - offsetX1);
        top2Tv.offsetLeftAndRight(ScreenUtil.dip2px(getContext(), 16) - offsetX1);
        top3Tv.offsetLeftAndRight(ScreenUtil.dip2px(getContext(), 16) - offsetX1);
        top4Tv.offsetLeftAndRight(ScreenUtil.dip2px(getContext(), 16) - offsetX1);

        top1Line.offsetLeftAndRight(ScreenUtil.dip2px(getContext(), 16) - offsetX1);
        top2Line.offsetLeftAndRight(ScreenUtil.dip2px(getContext(), 16) - offsetX1);
        top3Line.offsetLeftAndRight(ScreenUtil.dip2px(getContext(), 16) - offsetX1);
        top4Line.offsetLeftAndRight(ScreenUtil.dip2px(getContext(), 16) - offsetX1);

        // weekday1 and weekday6 report positions relative to weekdayLayout, so its left is added
        // to convert them to this layout's coordinates, then layoutOffsetX applies the same shift
        // as the labels.
        lineStartX = weekday1.getLeft() + weekdayLayout.getLeft() + layoutOffsetX;
        lineEndX = weekday6.getRight() + weekdayLayout.getLeft() + layoutOffsetX;
        // The top of the plot sits 8dp below the top guide line, and zero is drawn on the bottom
        // guide line.
        lineTopY = top1Line.getTop() + ScreenUtil.dp2px(8);
        lineBottomY = top4Line.getTop();
    }

    @Override
    public void dispatchDraw(Canvas canvas) {
        // Children are drawn first, so the curve, vertical line, dots and tooltip are painted over
        // them.
        super.dispatchDraw(canvas);
        int lineHeight = lineBottomY - lineTopY;

        //先赋值给曲线
        path.reset();

        // With yMax at 0 the scaling below would divide by zero, so a flat line is drawn along the
        // bottom instead.
        if (yMax == 0) {
            path.moveTo(lineStartX, lineBottomY);
            path.lineTo(lineEndX, lineBottomY);
        } else {
            for (int i = 0; i < data.getAchieveList().size(); i++) {
                AchievementQueryTotalResponseItem achieveItem = data.getAchieveList().get(i);

                float value = 0;
                if (type == TRADE_AMOUNT_TYPE) {
                    value = Float.parseFloat(achieveItem.getTradeAmount());
                } else if (type == TRADE_COUNT_TYPE) {
                    value = Float.parseFloat(achieveItem.getTradeCount());
                } else if (type == TRADE_INCOME_TYPE) {
                    value = Float.parseFloat(achieveItem.getProfit());
                }
                if (i == 0) {
                    // A value maps to lineTopY + lineHeight * (1 - value / yMax); with lineTopY
                    // 100, lineBottomY 400 and yMax 50, a value of 20 lands at 100 + 300 - 120 =
                    // 280.
                    path.moveTo(lineStartX, lineTopY + 1f * lineHeight - 1f * value * lineHeight / yMax);
                } else {
                    // Points are spaced evenly, with x = lineStartX + width * i / (n - 1), so the
                    // last item sits on lineEndX.
                    path.lineTo(lineStartX + (lineEndX - lineStartX) * 1f * i / (data.getAchieveList().size() - 1), lineTopY + 1f * lineHeight - 1f * value * lineHeight / yMax);
                }
            }
        }
        canvas.drawPath(path, linePaint);

        // The marker is drawn only while a touch inside the plot is active and there is at least
        // one item.
        if (touchedX >= 0 && data != null && !data.getAchieveList().isEmpty()) {//画点击小圆圈
            int touchedIndex = 0;
            float halfWidth = lineEndX - lineStartX;

            // Searches for the item whose x is nearest to the touch; the strict comparison keeps
            // the earlier index when two points are equally near.
            float circleDiffX = Integer.MAX_VALUE;
            float circleX = 0, circleY = 0;
            float value = 0;
            for (int i = 0; i < data.getAchieveList().size(); i++) {
                AchievementQueryTotalResponseItem achieveItem = data.getAchieveList().get(i);
                if (type == TRADE_AMOUNT_TYPE) {
                    value = Float.parseFloat(achieveItem.getTradeAmount());
                } else if (type == TRADE_COUNT_TYPE) {
                    value = Float.parseFloat(achieveItem.getTradeCount());
                } else if (type == TRADE_INCOME_TYPE) {
                    value = Float.parseFloat(achieveItem.getProfit());
                }

                if (Math.abs(touchedX - (lineStartX + halfWidth * 1f * i / (data.getAchieveList().size() - 1))) < circleDiffX) {
                    circleX = lineStartX + halfWidth * 1f * i / (data.getAchieveList().size() - 1);
                    circleY = lineTopY + 1f * lineHeight - 1f * value * lineHeight / yMax;
                    circleDiffX = Math.abs(touchedX - (lineStartX + halfWidth * 1f * i / (data.getAchieveList().size() - 1)));
                    touchedIndex = i;
                }
            }
            canvas.drawLine(circleX, lineTopY, circleX,lineBottomY, touchVerticallinePaint);
            // With yMax at 0 the y computed above is 0f/0f, which is NaN, so the dot is pinned to
            // the baseline where the flat line was drawn.
            if (yMax == 0) {
                circleY = lineBottomY;
            }
            // The white circle is 1px larger and drawn first, leaving a white ring around the
            // coloured dot.
            canvas.drawCircle(circleX, circleY, ScreenUtil.dip2px(getContext(), 3) + 1, whiteCirclePaint);
            canvas.drawCircle(circleX, circleY, ScreenUtil.dip2px(getContext(), 3), colorCirclePaint);

            AchievementQueryTotalResponseItem achieveItem = data.getAchieveList().get(touchedIndex);

            // The tooltip repeats the date trimming and number formatting that setData uses for
            // the labels, so both show values the same way.
            String str = "";
            if (type == TRADE_AMOUNT_TYPE) {
                if (Double.parseDouble(data.getTotalTradeAmount()) <= 100000) {//总成交额大于10万时单位显示为万
                    str = String.format("%s ￥%s", achieveItem.getTradeDate().substring(5), AmountUtil.INSTANCE.formatAmountWithComma(achieveItem.getTradeAmount()));
                } else {
                    double value1 = Double.parseDouble(achieveItem.getTradeAmount()) / 10000;
                    str = String.format("%s ￥%s", achieveItem.getTradeDate().substring(5), AmountUtil.INSTANCE.formatAmountWithComma(value1));
                }
            } else if (type == TRADE_COUNT_TYPE) {
                str = String.format("%s %s", achieveItem.getTradeDate().substring(5), String.valueOf((int) Double.parseDouble(AmountUtil.INSTANCE.formatAmountWithComma(achieveItem.getTradeCount()).replaceAll(",", ""))));
            } else if (type == TRADE_INCOME_TYPE) {
                str = String.format("%s ￥%s", achieveItem.getTradeDate().substring(5), AmountUtil.INSTANCE.formatAmountWithComma(achieveItem.getProfit()));
            }
            int offset = ScreenUtil.dp2px(40);
           // The tooltip starts 40dp left of the marker and sits 6dp above the plot top, so near
           // the left edge it can extend past lineStartX.
           canvas.drawText(str, circleX - offset, lineTopY - ScreenUtil.dp2px(6), txtPaint);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        Log.i("zzy", "event.getAction()=" + event.getAction());

        // Only touches inside the plot's x range move the marker; a touch outside clears it.
        if (event.getX() >= lineStartX && event.getX() < lineEndX) {
            touchedX = (int) event.getX();
        } else {
            touchedX = -1;
        }

        // Lifting or cancelling the gesture clears the marker, so it shows only while the finger
        // is down.
        if (event.getAction() == MotionEvent.ACTION_UP || event.getAction() == MotionEvent.ACTION_CANCEL) {
            touchedX = -1;
        }
        invalidate();

        float left = event.getX();
        float right = left + getPaddingLeft();
        switch (event.getAction()) {
            case MotionEvent.ACTION_MOVE:
                // Once the finger moves horizontally more than the touch slop from where it went
                // down, the parent is asked not to intercept, so a scrolling container does not
                // take over a drag along the chart.
                if (Math.abs(mTouchDownX - event.getX()) > mTouchSlop) {
                    getParent().requestDisallowInterceptTouchEvent(true);
                    mDisallowInterceptTouchEventRequested = true;
                }
                break;
            case MotionEvent.ACTION_DOWN:
                // The down position is the reference for the slop check on later MOVE events.
                mTouchDownX = event.getX();
                mDisallowInterceptTouchEventRequested = false;
                break;
            case MotionEvent.ACTION_CANCEL:
            case MotionEvent.ACTION_UP:
                mDisallowInterceptTouchEventRequested = false;
                break;
        }

        // Returning true for every event, DOWN included, makes this view receive the rest of the
        // gesture.
        return true;
    }
}
