/*
 * Draws the forecast for the days of a WeatherNewDataBean, giving each day an equal column with
 * its date and weather text near the top. Each day's high and low are placed between the heights
 * Util.toDip(60) and Util.toDip(200), on a scale that runs from the lowest low to the highest
 * high. Consecutive highs and consecutive lows are joined by lines in two colours.
 */
package com.zenbefen.android.factory.views;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.view.View;

import com.zenbefen.android.factory.bean.WeatherDayBean;
import com.zenbefen.android.factory.bean.WeatherNewDataBean;
import com.zenbefen.android.factory.util.Util;

import java.util.List;

/**
 * The forecast chart: for each day its date, weather and a point for the highest and the lowest
 * temperature, the points of the days joined by two lines.
 */
public class WeatherChartView extends View {
    private final List<WeatherDayBean> days;
    private final Paint linePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public WeatherChartView(Context context, WeatherNewDataBean bean) {
        super(context);
        days = bean.getDailyBean();
        linePaint.setStrokeWidth(Util.toDip(2));
        textPaint.setColor(Color.WHITE);
        textPaint.setTextSize(Util.toDip(12));
        textPaint.setTextAlign(Paint.Align.CENTER);
    }

    /**
     * Temperatures arrive as strings; null or non-numeric values count as 0, and that 0 also
     * enters the scale.
     */
    private static int temp(String value) {
        try {
            return Integer.parseInt(value.trim());
        } catch (Exception e) {
            return 0;
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (days == null || days.isEmpty()) {
            return;
        }
        int max = Integer.MIN_VALUE;
        int min = Integer.MAX_VALUE;
        for (WeatherDayBean day : days) {
            max = Math.max(max, temp(day.getTmpMax()));
            min = Math.min(min, temp(day.getTmpMin()));
        }
        // Each day gets an equal column and x is its centre: a width of 700 with 7 days gives a
        // step of 100 and x values of 50, 150, up to 650.
        float step = days.size() > 1 ? getWidth() / (float) days.size() : getWidth();
        float top = Util.toDip(60);
        float bottom = Util.toDip(200);
        // At least 1, so equal highs and lows never divide by zero.
        float range = Math.max(1, max - min);
        float lastX = 0, lastHigh = 0, lastLow = 0;
        for (int i = 0; i < days.size(); i++) {
            WeatherDayBean day = days.get(i);
            float x = step * i + step / 2;
            // Maps linearly, with higher temperatures drawn higher. With max 30 and min 20 the
            // range is 10, so a 30 lands at top, a 20 at bottom and a 25 halfway between.
            float high = bottom - (temp(day.getTmpMax()) - min) / range * (bottom - top);
            float low = bottom - (temp(day.getTmpMin()) - min) / range * (bottom - top);
            canvas.drawText(day.getDate() == null ? "" : day.getDate(), x, Util.toDip(20), textPaint);
            canvas.drawText(day.getTxt() == null ? "" : day.getTxt(), x, Util.toDip(40), textPaint);
            canvas.drawText(day.getTmpMax() + "°", x, high - Util.toDip(6), textPaint);
            canvas.drawText(day.getTmpMin() + "°", x, low + Util.toDip(16), textPaint);
            // The first day has nothing to join to; after that, highs and lows are each linked to
            // the previous day's point.
            if (i > 0) {
                linePaint.setColor(Color.parseColor("#fa4d54"));
                canvas.drawLine(lastX, lastHigh, x, high, linePaint);
                linePaint.setColor(Color.parseColor("#72c029"));
                canvas.drawLine(lastX, lastLow, x, low, linePaint);
            }
            lastX = x;
            lastHigh = high;
            lastLow = low;
        }
    }
}
