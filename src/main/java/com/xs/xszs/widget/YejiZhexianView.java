/*
 * Draws a one-series line chart (trade amount, trade count or profit) from an achievement
 * response, inside a white border, with round markers at both ends. setData makes a copy of the
 * items, stores the series type, finds the series maximum as yMax, picks the marker color and then
 * invalidates. onDraw reads that shared state and scales each point so that yMax touches the top
 * edge and zero touches the bottom edge. Points are spaced evenly across the full width, and the
 * one Path object is reset and rebuilt on every draw.
 */
package com.xs.xszs.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.view.View;

import com.xs.xszs.bean.AchievementQueryTotalResponse;
import com.xs.xszs.bean.AchievementQueryTotalResponseItem;
import com.xs.xszs.util.ScreenUtil;

import java.util.ArrayList;
import java.util.List;

public class YejiZhexianView extends View {
    /**
     * Series selectors passed as the type argument of setData; any other value leaves yMax at 0,
     * so no line is drawn.
     */
    public final static int TRADE_AMOUNT_TYPE = 0;//交易金额
    public final static int TRADE_COUNT_TYPE = 1;//交易笔数
    public final static int TRADE_INCOME_TYPE = 2;//收益额

    Paint linePaint = new Paint();
    Paint colorCirclePaint = new Paint();
    Paint whiteCirclePaint = new Paint();
    Path path = new Path();
    /**
     * Copy built by setData; it stays null until setData is first called, and while it is null
     * onDraw puts the markers at the bottom corners.
     */
    AchievementQueryTotalResponse data;
    int type = 0;
    /**
     * Largest value of the selected series; it starts at 0, so only positive values can raise it,
     * and onDraw skips the line while it stays 0.
     */
    float yMax = 0;

    public YejiZhexianView(Context context) {
        super(context);
        init();
    }

    public YejiZhexianView(Context context, AttributeSet attrs) {
        super(context, attrs);

        init();
    }

    public YejiZhexianView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        init();
    }

    /**
     * The stroked white paint serves both the border and the chart line; the colored marker paint
     * gets its color later, in setData.
     */
    private void init() {
        linePaint.setColor(Color.WHITE);
        linePaint.setStrokeWidth(2);
        linePaint.setStyle(Paint.Style.STROKE);
        linePaint.setAntiAlias(true);

        colorCirclePaint.setAntiAlias(true);

        whiteCirclePaint.setAntiAlias(true);
        whiteCirclePaint.setColor(Color.WHITE);
    }

    public void setData(AchievementQueryTotalResponse data, int type) {
        // The copy keeps date, count and org id as they are, but a negative trade amount or profit
        // becomes "0", so its point cannot fall below the bottom edge; trade count is copied
        // without change. Amount and profit are parsed here, so a non-numeric string throws
        // NumberFormatException.
        List<AchievementQueryTotalResponseItem> list = new ArrayList<>();
        if (data != null && data.getAchieveList() != null) {
            for (int i = 0; i < data.getAchieveList().size(); i++) {
                AchievementQueryTotalResponseItem oldItem = data.getAchieveList().get(i);
                AchievementQueryTotalResponseItem newItem = new AchievementQueryTotalResponseItem(oldItem.getTradeDate(), Float.parseFloat(oldItem.getTradeAmount()) < 0 ? "0" : oldItem.getTradeAmount(), oldItem.getTradeCount(), Float.parseFloat(oldItem.getProfit()) < 0 ? "0" : oldItem.getProfit(), oldItem.getOrgId());
                list.add(newItem);
            }
        }
        // The other three response fields are passed as null; only the list is read afterwards.
        this.data = new AchievementQueryTotalResponse(null, null, null, list);
        this.type = type;

        // yMax is scanned from the original list, but since it starts at 0 a negative value never
        // wins, so the result matches the copied list; for example, amounts "-5", "30" and "12"
        // give yMax 30.
        yMax = 0;
        if (data != null && data.getAchieveList() != null) {
            for (int i = 0; i < data.getAchieveList().size(); i++) {
                AchievementQueryTotalResponseItem item = data.getAchieveList().get(i);

                if (type == TRADE_AMOUNT_TYPE) {
                    if (Float.parseFloat(item.getTradeAmount()) > yMax) {
                        yMax = Float.parseFloat(item.getTradeAmount());
                    }
                } else if (type == TRADE_COUNT_TYPE) {
                    // Counts go through Integer.parseInt, so a decimal string such as "3.5" throws
                    // here.
                    if (Integer.parseInt(item.getTradeCount()) > yMax) {
                        yMax = Integer.parseInt(item.getTradeCount());
                    }
                } else if (type == TRADE_INCOME_TYPE) {
                    if (Float.parseFloat(item.getProfit()) > yMax) {
                        yMax = Float.parseFloat(item.getProfit());
                    }
                }
            }
        }

        // An unknown type keeps whatever color the marker paint already had.
        if (type == TRADE_AMOUNT_TYPE) {
            colorCirclePaint.setColor(Color.rgb(127, 250, 142));
        } else if (type == TRADE_COUNT_TYPE) {
            colorCirclePaint.setColor(Color.rgb(106, 179, 247));
        } else if (type == TRADE_INCOME_TYPE) {
            colorCirclePaint.setColor(Color.rgb(255, 37, 0));
        }

        // Requests a redraw so that onDraw shows the new data and color.
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // Border along the four view edges, drawn even when there is no data.
        canvas.drawLine(0, 0, getWidth(), 0, linePaint);
        canvas.drawLine(getWidth(), 0, getWidth(), getHeight(), linePaint);
        canvas.drawLine(getWidth(), getHeight(), 0, getHeight(), linePaint);
        canvas.drawLine(0, getHeight(), 0, 0, linePaint);

        // Both marker heights default to the bottom edge; with a single item only the first is
        // updated, because the last-item check sits in the branch for indexes above 0.
        float firstPointY = getHeight();
        float latestPointY = getHeight();
        if (data != null && data.getAchieveList() != null && yMax > 0) {
            path.reset();
            int xOffset = data.getAchieveList().size() > 1 ? getWidth() / (data.getAchieveList().size() - 1) : 0;
            for (int i = 0; i < data.getAchieveList().size(); i++) {
                AchievementQueryTotalResponseItem item = data.getAchieveList().get(i);

                // Each point maps value v to y = height - v*height/yMax and index i to x =
                // width*i/(n-1); for example, height 200, yMax 50 and v 25 give y 100, and width
                // 400, n 5 and i 2 give x 200.
                if (type == TRADE_AMOUNT_TYPE) {
                    if (i == 0) {
                        path.moveTo(0, getHeight() * 1f - Float.parseFloat(item.getTradeAmount()) * 1f * getHeight() / yMax);
                        firstPointY = getHeight() * 1f - Float.parseFloat(item.getTradeAmount()) * 1f * getHeight() / yMax;
                    } else {
                        path.lineTo(0 + (getWidth() * 1f) * i / (data.getAchieveList().size() - 1), getHeight() * 1f - Float.parseFloat(item.getTradeAmount()) * 1f * getHeight() / yMax);
                        if (i == data.getAchieveList().size() - 1) {
                            latestPointY = getHeight() * 1f - Float.parseFloat(item.getTradeAmount()) * 1f * getHeight() / yMax;
                        }
                    }
                } else if (type == TRADE_COUNT_TYPE) {
                    if (i == 0) {
                        path.moveTo(0, getHeight() * 1f - Integer.parseInt(item.getTradeCount()) * 1f * getHeight() / yMax);
                        firstPointY = getHeight() * 1f - Float.parseFloat(item.getTradeCount()) * 1f * getHeight() / yMax;
                    } else {
                        path.lineTo(0 + (getWidth() * 1f) * i / (data.getAchieveList().size() - 1), getHeight() * 1f - Integer.parseInt(item.getTradeCount()) * 1f * getHeight() / yMax);
                        if (i == data.getAchieveList().size() - 1) {
                            latestPointY = getHeight() * 1f - Float.parseFloat(item.getTradeCount()) * 1f * getHeight() / yMax;
                        }
                    }
                } else if (type == TRADE_INCOME_TYPE) {
                    if (i == 0) {
                        path.moveTo(0, getHeight() * 1f - Float.parseFloat(item.getProfit()) * 1f * getHeight() / yMax);
                        firstPointY = getHeight() * 1f - Float.parseFloat(item.getProfit()) * 1f * getHeight() / yMax;
                    } else {
                        path.lineTo(0 + (getWidth() * 1f) * i / (data.getAchieveList().size() - 1), getHeight() * 1f - Float.parseFloat(item.getProfit()) * 1f * getHeight() / yMax);
                        if (i == data.getAchieveList().size() - 1) {
                            latestPointY = getHeight() * 1f - Float.parseFloat(item.getProfit()) * 1f * getHeight() / yMax;
                        }
                    }
                }
            }
            canvas.drawPath(path, linePaint);
        }
        if (data != null && data.getAchieveList() != null && data.getAchieveList().size() > 0) {
            // Each marker is a white disc of radius 4 with a colored disc of radius 3 drawn over
            // it, leaving a white ring; drawing the colored disc first would let the white one
            // cover it. The x positions 0 and width match the first and last path points.
            canvas.drawCircle(0, firstPointY, ScreenUtil.dip2px(getContext(), 4), whiteCirclePaint);
            canvas.drawCircle(getWidth(), latestPointY, ScreenUtil.dip2px(getContext(), 4), whiteCirclePaint);
            canvas.drawCircle(0, firstPointY, ScreenUtil.dip2px(getContext(), 3), colorCirclePaint);
            canvas.drawCircle(getWidth(), latestPointY, ScreenUtil.dip2px(getContext(), 3), colorCirclePaint);
        } else {
            canvas.drawCircle(0, getHeight(), ScreenUtil.dip2px(getContext(), 4), whiteCirclePaint);
            canvas.drawCircle(getWidth(), getHeight(), ScreenUtil.dip2px(getContext(), 4), whiteCirclePaint);
            canvas.drawCircle(0, getHeight(), ScreenUtil.dip2px(getContext(), 3), colorCirclePaint);
            canvas.drawCircle(getWidth(), getHeight(), ScreenUtil.dip2px(getContext(), 3), colorCirclePaint);
        }
    }
}
