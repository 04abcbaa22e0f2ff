/*
 * Forecast columns are drawn from a list the view keeps itself, one fixed-width column per entry,
 * with the view as wide as all its columns together. setData replaces that list and clears the
 * selection. A tap or selectItem stores the selected column, redraws and calls the listener.
 * onDraw first scans every entry for the overall highest and lowest temperature, so both curves
 * share one vertical scale. It then draws each column from top to bottom and strokes the two curve
 * paths last, over the columns.
 */
package com.fensarel.nwapp_wh.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.fensarel.nwapp_wh.bean.forecast.ForecastDayWeather;
import com.fensarel.nwapp_wh.bean.forecast.WeatherDay;
import com.fensarel.nwapp_wh.util.DateUtils;
import com.fensarel.nwapp_wh.util.WeatherUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * Daily forecast columns (wider than the screen, in a horizontal scroll view): weekday and date,
 * day weather text and icon, the high and low temperatures as two curves with their values, then
 * the night icon and text. Tapping a column, or selectItem, selects it: the column is shaded and
 * the listener gets its position and record.
 */
public class WeatherView extends View {

    /**
     * The view's own list; setData clears it and refills it from the caller's list.
     */
    private final List<ForecastDayWeather> dataList = new ArrayList<>();
    /**
     * -1 means no column is selected; setData resets it to -1 because the old position may not
     * exist in the new data.
     */
    private int selectedItem = -1;
    private OnItemSelectListener onItemSelectListener;

    private final float density;
    /**
     * Column width in pixels (60dp). It is also divided into a touch x to find the tapped column.
     */
    private final int itemWidth;
    private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint maxPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint minPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint focusPaint = new Paint();
    private final RectF rect = new RectF();

    public WeatherView(Context context) {
        this(context, null);
    }

    public WeatherView(Context context, AttributeSet attrs) {
        super(context, attrs);
        density = getResources().getDisplayMetrics().density;
        itemWidth = (int) (60 * density);
        textPaint.setColor(Color.parseColor("#222222"));
        textPaint.setTextSize(13 * density);
        textPaint.setTextAlign(Paint.Align.CENTER);
        maxPaint.setColor(Color.parseColor("#FFB43A"));
        maxPaint.setStrokeWidth(2 * density);
        minPaint.setColor(Color.parseColor("#6FD8F5"));
        minPaint.setStrokeWidth(2 * density);
        focusPaint.setColor(Color.argb(100, 0, 0, 0));
    }

    public void setData(List<ForecastDayWeather> list) {
        dataList.clear();
        if (list != null) {
            dataList.addAll(list);
        }
        selectedItem = -1;
        // A layout pass is needed as well as a redraw, because the measured width depends on the
        // number of entries.
        requestLayout();
        invalidate();
    }

    /**
     * Selects the column and reports it; a position outside the data is ignored.
     */
    public void selectItem(int position) {
        if (position < 0 || position >= dataList.size()) {
            return;
        }
        selectedItem = position;
        invalidate();
        if (onItemSelectListener != null) {
            onItemSelectListener.onItemSelect(position, dataList.get(position));
        }
    }

    public void setOnItemSelectListener(OnItemSelectListener onItemSelectListener) {
        this.onItemSelectListener = onItemSelectListener;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Example: 7 entries at density 2 give 7 * 120 = 840 px, which can be wider than the
        // screen. The height spec is still honoured through resolveSize, with 330dp as the wanted
        // height.
        int width = Math.max(dataList.size() * itemWidth, getSuggestedMinimumWidth());
        int height = resolveSize((int) (330 * density), heightMeasureSpec);
        setMeasuredDimension(width, height);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // DOWN must return true, or the view gets no UP for the gesture and a tap never selects.
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                return true;
            case MotionEvent.ACTION_UP:
                // The division floors. With itemWidth 120, x = 250 gives column 2. A tap right of
                // the last column gives an index that selectItem drops.
                selectItem((int) (event.getX() / itemWidth));
                return true;
        }
        return false;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (dataList.isEmpty()) return;
        // Entries without main are skipped. If no entry has one, max > min is false and range
        // falls back to 1.
        float max = -Float.MAX_VALUE, min = Float.MAX_VALUE;
        for (ForecastDayWeather w : dataList) {
            if (w.getMain() == null) continue;
            max = Math.max(max, Math.max(w.getMain().getTemp_max(), w.getMain().getTemp_min()));
            min = Math.min(min, Math.min(w.getMain().getTemp_max(), w.getMain().getTemp_min()));
        }
        // If all temperatures are equal the range would be 0; 1 avoids dividing by zero and puts
        // every point at curveTop.
        float range = max > min ? max - min : 1f;
        float row = 20 * density;
        float iconSize = 28 * density;
        // The curve band starts below the three text rows and the day icon. curveHeight is what is
        // left above the night icon, its text and a margin.
        float curveTop = row * 3 + iconSize + 24 * density;
        float curveHeight = getHeight() - curveTop - row * 2 - iconSize - 24 * density;

        Path maxPath = new Path();
        Path minPath = new Path();
        for (int i = 0; i < dataList.size(); i++) {
            ForecastDayWeather data = dataList.get(i);
            float left = i * itemWidth;
            float x = left + itemWidth / 2f;
            if (i == selectedItem) {
                canvas.drawRect(left, 0, left + itemWidth, getHeight(), focusPaint);
            }
            // An interval of 0 gets the Chinese label for today and -1 the one for yesterday; any
            // other day shows its weekday name.
            int interval = DateUtils.calcDaysInterval(System.currentTimeMillis(), data.getDt());
            String week = interval == 0 ? "今天" : interval == -1 ? "昨天" : DateUtils.getDayOfWeek(data.getDt());
            canvas.drawText(week, x, row, textPaint);
            canvas.drawText(DateUtils.format(data.getDt(), "MM/dd"), x, row * 2, textPaint);

            WeatherDay weatherDay = data.getWeatherDay();
            if (weatherDay != null) {
                canvas.drawText(WeatherUtils.cvtWeatherCode2Text(weatherDay.getWeatherDayCode()), x, row * 3, textPaint);
                drawIcon(canvas, WeatherUtils.cvtWeatherCode2Icon(weatherDay.getWeatherDayCode(), true), x, row * 3 + 8 * density, iconSize);
                float nightTop = getHeight() - row - iconSize - 8 * density;
                drawIcon(canvas, WeatherUtils.cvtWeatherCode2Icon(weatherDay.getWeatherNightCode(), false), x, nightTop, iconSize);
                canvas.drawText(WeatherUtils.cvtWeatherCode2Text(weatherDay.getWeatherNightCode()), x, getHeight() - 6 * density, textPaint);
            }

            if (data.getMain() != null) {
                // Example: max 30, min 20, range 10. A high of 25 gives (30 - 25) / 10 = 0.5,
                // halfway down the band; warmer values sit higher.
                float maxY = curveTop + (max - data.getMain().getTemp_max()) / range * curveHeight;
                float minY = curveTop + (max - data.getMain().getTemp_min()) / range * curveHeight;
                // The first column starts each path; later columns extend it with straight lines.
                if (i == 0) {
                    maxPath.moveTo(x, maxY);
                    minPath.moveTo(x, minY);
                } else {
                    maxPath.lineTo(x, maxY);
                    minPath.lineTo(x, minY);
                }
                canvas.drawCircle(x, maxY, 4 * density, maxPaint);
                canvas.drawCircle(x, minY, 4 * density, minPaint);
                canvas.drawText(Math.round(data.getMain().getTemp_max()) + "°", x, maxY - 8 * density, textPaint);
                canvas.drawText(Math.round(data.getMain().getTemp_min()) + "°", x, minY + 18 * density, textPaint);
            }
        }
        // The dots above were drawn with the paints' default fill. The paints switch to stroke
        // only for the paths, then go back to fill so the next frame's dots are filled again.
        maxPaint.setStyle(Paint.Style.STROKE);
        minPaint.setStyle(Paint.Style.STROKE);
        canvas.drawPath(maxPath, maxPaint);
        canvas.drawPath(minPath, minPaint);
        maxPaint.setStyle(Paint.Style.FILL);
        minPaint.setStyle(Paint.Style.FILL);
    }

    private void drawIcon(Canvas canvas, int res, float centerX, float top, float size) {
        // A resource id of 0 means there is no icon. The bitmap is decoded anew on every draw.
        Bitmap icon = res == 0 ? null : BitmapFactory.decodeResource(getResources(), res);
        if (icon != null) {
            rect.set(centerX - size / 2, top, centerX + size / 2, top + size);
            canvas.drawBitmap(icon, null, rect, null);
        }
    }

    public interface OnItemSelectListener {
        void onItemSelect(int position, ForecastDayWeather data);
    }
}
