/*
 * Draws an hourly forecast strip with one fixed-width column per HourGrid, stacking an hour label,
 * a weather description, an icon, a point on a temperature line and a temperature text. setData
 * stores the list and asks for a new layout and redraw, because the measured width depends on the
 * number of items. onMeasure recomputes the shared itemWidth, which onDraw then uses for every x
 * coordinate. onDraw makes three passes: it finds the sunrise/sunset marker rows, finds the
 * temperature range, then draws each column and strokes the joined path last. selectItem toggles a
 * highlighted column that appears on the next draw.
 */
package com.fensarel.nwapp_wh.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.DashPathEffect;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Rect;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.fensarel.nwapp_wh.bean.forecast.HourGrid;
import com.fensarel.nwapp_wh.util.DateUtils;
import com.fensarel.nwapp_wh.util.DisplayUtil;
import com.fensarel.nwapp_wh.util.WeatherUtils;

import java.util.List;

public class WeatherXYView extends View {

    /**
     * Column width in pixels, first set in init and recomputed in onMeasure before every draw.
     */
    private int itemWidth;
    private int marginTop;
    private int curveHeight;
    private Paint borderPaint;
    private Paint focusPaint;
    private Paint dividePaint;
    private Paint textPaint;
    private Paint weatherIconPaint;
    private Paint maxCirclePaint;
    private Paint minCirclePaint;
    private Paint pastMaxTempLinePaint;
    private Paint pastMinTempLinePaint;
    private Paint futureMaxTempLinePaint;
    private Paint futureMinTempLinePaint;
    private float textSize;
    /**
     * Height of each text row, and the total view height is always marginTop * 2 + iconSize +
     * textHeight * 3 + curveHeight.
     */
    private int textHeight;
    private int iconSize;
    private List<HourGrid> dataList;

    private int screenWidth;

    /**
     * -1 means no column is highlighted, and any index outside the list simply never matches in
     * onDraw.
     */
    private int selectedItem = -1;

    /**
     * The list is kept by reference, and requestLayout is needed here because the view's width is
     * itemWidth times the item count.
     */
    public void setData(List<HourGrid> dataList) {
        this.dataList = dataList;
        requestLayout();
        invalidate();
    }

    public WeatherXYView(Context context) {
        super(context);
        init();
    }

    public WeatherXYView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public WeatherXYView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init();
    }

    private void init() {
        screenWidth = DisplayUtil.getScreenWidth(getContext());
        itemWidth = DisplayUtil.dip2px(getContext(), 50);
        // Integer division snaps the column width so that a whole number of columns fills the
        // screen: 1080 px with a 150 px base gives 7 columns, then 1080 / 7 = 154 px each.
        int itemCount = screenWidth / itemWidth;
        itemWidth = screenWidth / itemCount;
        marginTop = DisplayUtil.dip2px(getContext(), 10);
        curveHeight = DisplayUtil.dip2px(getContext(), 50);
        textSize = DisplayUtil.dip2px(getContext(), 14);
        textHeight = DisplayUtil.dip2px(getContext(), 30);
        iconSize = DisplayUtil.dip2px(getContext(), 30);

        borderPaint = new Paint();
        borderPaint.setStyle(Paint.Style.STROKE);
        borderPaint.setStrokeWidth(2);
        borderPaint.setColor(Color.parseColor("#40FFFFFF"));
        borderPaint.setAntiAlias(true);

        focusPaint = new Paint();
        focusPaint.setStyle(Paint.Style.FILL);
        focusPaint.setColor(Color.argb(100, 0, 0, 0));
        focusPaint.setAntiAlias(true);

        dividePaint = new Paint();
        dividePaint.setStyle(Paint.Style.STROKE);
        dividePaint.setStrokeWidth(2);
        dividePaint.setColor(Color.parseColor("#40FFFFFF"));
        // Dashed 2 px on, 2 px off.
        dividePaint.setPathEffect(new DashPathEffect(
                new float[]{2, 2}, 0));
        dividePaint.setAntiAlias(true);

        textPaint = new Paint();
        textPaint.setColor(Color.WHITE);
        textPaint.setTextSize(textSize);
        textPaint.setAntiAlias(true);

        weatherIconPaint = new Paint();
        weatherIconPaint.setStyle(Paint.Style.STROKE);
        weatherIconPaint.setTextSize(textSize);
        weatherIconPaint.setColor(Color.YELLOW);
        weatherIconPaint.setAntiAlias(true);

        maxCirclePaint = new Paint();
        maxCirclePaint.setStyle(Paint.Style.FILL);
        maxCirclePaint.setColor(Color.parseColor("#D6A33A"));
        maxCirclePaint.setAntiAlias(true);

        minCirclePaint = new Paint();
        minCirclePaint.setStyle(Paint.Style.FILL);
        minCirclePaint.setColor(Color.parseColor("#6FD8F5"));
        minCirclePaint.setAntiAlias(true);

        pastMaxTempLinePaint = new Paint();
        pastMaxTempLinePaint.setStyle(Paint.Style.STROKE);
        pastMaxTempLinePaint.setStrokeWidth(3);
        pastMaxTempLinePaint.setColor(Color.parseColor("#D6A33A"));
        pastMaxTempLinePaint.setPathEffect(new DashPathEffect(
                new float[]{4, 4}, 0));
        pastMaxTempLinePaint.setAntiAlias(true);

        pastMinTempLinePaint = new Paint();
        pastMinTempLinePaint.setStyle(Paint.Style.STROKE);
        pastMinTempLinePaint.setStrokeWidth(3);
        pastMinTempLinePaint.setColor(Color.parseColor("#6FD8F5"));
        pastMinTempLinePaint.setPathEffect(new DashPathEffect(
                new float[]{4, 4}, 0));
        pastMinTempLinePaint.setAntiAlias(true);

        futureMaxTempLinePaint = new Paint();
        futureMaxTempLinePaint.setStyle(Paint.Style.STROKE);
        futureMaxTempLinePaint.setStrokeWidth(3);
        futureMaxTempLinePaint.setColor(Color.parseColor("#D6A33A"));
        futureMaxTempLinePaint.setAntiAlias(true);

        futureMinTempLinePaint = new Paint();
        futureMinTempLinePaint.setStyle(Paint.Style.STROKE);
        futureMinTempLinePaint.setStrokeWidth(3);
        futureMinTempLinePaint.setColor(Color.parseColor("#6FD8F5"));
        futureMinTempLinePaint.setAntiAlias(true);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // With no data the parent-given width is kept, but the full height is still reserved so
        // the view is the same height as when populated.
        if (dataList == null || dataList.size() == 0) {
            setMeasuredDimension(getMeasuredWidth(),
                    marginTop * 2 + iconSize + textHeight * 3 + curveHeight);
            return;
        }
        int count = dataList.size();
        // When there are too few items to fill the screen, columns are widened to fill it. For
        // example, 5 items on 1080 px gives ceil(216.0) = 216 px. itemWidth is first reset to the
        // base column width, so a later, longer list gets narrower columns again.
        itemWidth = screenWidth / (screenWidth / DisplayUtil.dip2px(getContext(), 50));
        if (itemWidth * count < screenWidth)
            itemWidth = (int) Math.ceil((double) screenWidth / count);
        // With many items the width grows past the screen width, one itemWidth per item.
        setMeasuredDimension(itemWidth * count,
                marginTop * 2 + iconSize + textHeight * 3 + curveHeight);

    }

    /**
     * Both default to 0 and are reset to 0 on every draw before the markers are searched.
     */
    int sunrise;
    int sunset;
    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        int totalWidth = getMeasuredWidth();
        int totalHeight = getMeasuredHeight();
        // Returns before the border lines, so an empty view draws nothing at all.
        if (dataList == null || dataList.size() == 0) return;
        canvas.drawLine(0, 0, totalWidth, 0, borderPaint);
        canvas.drawLine(0, totalHeight, totalWidth, totalHeight, borderPaint);
        int count = dataList.size();
        Path maxTempPath = new Path();
        Path minTempPath = new Path();
        Path maxFutureTempPath = new Path();
        Path minFutureTempPath = new Path();
        DateUtils.calcDaysInterval(System.currentTimeMillis(),
                dataList.get(0).getDt());
        // Sunrise/sunset entries carry a marker text instead of a temperature
        sunrise = 0;
        sunset = 0;
        // If a marker text appears more than once, the last index wins, and a missing marker
        // leaves its index at 0.
        for(int i =0 ; i< dataList.size();i++){
            HourGrid data = dataList.get(i);
            if(data.getTemperature().equals("日出")){
                sunrise = i;
            }
            if(data.getTemperature().equals("日落")){
                sunset = i;
            }
        }


        // maxTemp starts at 0, so a list of only negative temperatures still gets maxTemp 0, which
        // widens the range, while minTemp starts high so the first real value replaces it.
        int maxTemp = 0;
        int minTemp = 9999;
        for (int i = 0; i < dataList.size(); i++) {
            HourGrid data = dataList.get(i);
            int iTemp;
            try {
                // A non-numeric entry such as a marker row takes the next item's value, or the
                // previous one for the last item, and falls back to 0. In a one-item list, get(-1)
                // throws and is caught, so the value is 0. The cast truncates toward zero, so 23.7
                // becomes 23 and -2.5 becomes -2.
                iTemp = (int) Float.parseFloat(data.getTemperature());
            } catch (Exception ex) {
                try {
                    iTemp = (int) Float.parseFloat(dataList.get(i == dataList.size() - 1 ? i - 1 : i + 1).getTemperature());
                } catch (Exception ex1) {
                    iTemp = 0;
                }
            }
            if (maxTemp < iTemp)
                maxTemp = iTemp;
            if (minTemp > iTemp)
                minTemp = iTemp;
        }
        for (int i = 0; i < count; i++) {
            HourGrid data = dataList.get(i);
            String hour;
            if(data.getHour().contains(":"))
                hour = data.getHour().split(":")[0];
            String hourStr="";

            // Labels containing a colon are shown as is, "00" is replaced by the day of month
            // formatted from getDt, labels containing the fixed marker text are kept unchanged,
            // and all others get an hour suffix.
            if(data.getHour().contains(":")){
                hourStr = data.getHour();
            }else{
                if("00".equals(data.getHour()))
                    hourStr = DateUtils.format(data.getDt(), "dd日");
                else
                    if (data.getHour().indexOf("现在") != -1){

                    hourStr = data.getHour();
                } else
                    hourStr = data.getHour() + "时";
            }
            int weatherCode = data.getWeatherCode();
            Bitmap bitmapIcon = null;
            // The icon flag is true for columns between the sunrise and sunset indices and false
            // outside them, and the logic flips when sunset comes first. With sunrise 3 and sunset
            // 15, columns 2 and 20 get false and column 8 gets true. With no markers both indices
            // are 0, so every column ends up true through the i > sunrise branch or the check
            // below.
            if(sunset>sunrise){
                if(i<sunrise) {
                    bitmapIcon = BitmapFactory.decodeResource(getResources(), WeatherUtils.cvtWeatherCode2Icon(weatherCode,false));
                }else if(i>sunrise&&i<sunset){
                    bitmapIcon = BitmapFactory.decodeResource(getResources(), WeatherUtils.cvtWeatherCode2Icon(weatherCode,true));
                }else if(i>sunset){
                    bitmapIcon = BitmapFactory.decodeResource(getResources(), WeatherUtils.cvtWeatherCode2Icon(weatherCode,false));
                }
            }else{
                if(i<sunset) {
                    bitmapIcon = BitmapFactory.decodeResource(getResources(), WeatherUtils.cvtWeatherCode2Icon(weatherCode,true));
                }else if(i>sunset&&i<sunrise){
                    bitmapIcon = BitmapFactory.decodeResource(getResources(), WeatherUtils.cvtWeatherCode2Icon(weatherCode,false));
                }else if(i>sunrise){
                    bitmapIcon = BitmapFactory.decodeResource(getResources(), WeatherUtils.cvtWeatherCode2Icon(weatherCode,true));
                }
            }
            // The marker columns themselves are matched by none of the strict comparisons above,
            // so they are always given the true flag here.
            if(sunrise==i||sunset==i){
                bitmapIcon = BitmapFactory.decodeResource(getResources(), WeatherUtils.cvtWeatherCode2Icon(weatherCode,true));
            }


            // The highlight is drawn before the column's text and icon so that they paint on top
            // of it.
            if (selectedItem == i) {
                canvas.drawRect(itemWidth * i, 0, itemWidth * (i + 1), totalHeight,
                        focusPaint);
            }

            // Rows go downward: hour label, description, icon, then the temperature curve and the
            // temperature text.
            float top = marginTop;
            drawCenterText(canvas, hourStr, itemWidth * i, top, itemWidth,
                    textHeight, textPaint);
            top += textHeight;
            String weatherDesc = WeatherUtils.cvtWeatherCode2Text(weatherCode);
            drawCenterText(canvas, weatherDesc, itemWidth * i, top, itemWidth,
                    textHeight, textPaint);
            top += textHeight;
            if(bitmapIcon!=null){
                drawCenterBitmap(canvas, bitmapIcon, weatherIconPaint, itemWidth * i, top,
                        iconSize, iconSize, itemWidth, iconSize);
            }else{
                // If decoding yields no bitmap, a fixed yellow text fills the icon row instead.
                drawCenterText(canvas, "白天", itemWidth * i, top, itemWidth,
                        iconSize, weatherIconPaint);
            }



            top += iconSize;
            // grap is pixels per degree, and the division is done in int before it is stored as a
            // float. With curveHeight 150 and a range of 20 to 30, 150 / 14 = 10, so 30 sits at
            // top + 50 and 20 at top + 150.
            float grap = curveHeight / (maxTemp - minTemp + 4);
            float maxTempTop = top + grap * 5;
            // Stays 0 if both parses fail, unlike the range pass, which also ends at 0 through its
            // own fallback.
            float maxTemperature = 0;

            try {
                maxTemperature = Float.parseFloat(data.getTemperature());
            } catch (Exception ex) {
                try {
                    maxTemperature = Float.parseFloat(dataList.get(i == dataList.size() - 1 ? i - 1 : i + 1).getTemperature());
                } catch (Exception ex1) {
                }
            }

            float curveX = itemWidth * i + itemWidth / 2;
            float curveY = maxTempTop + grap * (maxTemp - maxTemperature);
            canvas.drawCircle(curveX, curveY, 5, maxCirclePaint);
            // The first column starts the path and each later column adds a segment. The whole
            // path is stroked once, after the loop.
            if (i == 0)
                maxFutureTempPath.moveTo(curveX, curveY);
            else
                maxFutureTempPath.lineTo(curveX, curveY);

            // The temperature text sits two text rows below the icon row.
            top += textHeight * 2;
            try {
                // Math.round rounds to the nearest degree, so 23.5 shows as 24, unlike the
                // truncating cast used for the range. Non-numeric entries such as the markers are
                // shown as their raw text.
                int min = Math.round(Float.parseFloat( data.getTemperature()));
                drawCenterText(canvas, min + "°C", itemWidth * i, top,
                        itemWidth, textHeight, textPaint);
            }catch(Exception ex) {
                String min = data.getTemperature();
                drawCenterText(canvas, min, itemWidth * i, top,
                        itemWidth, textHeight, textPaint);
            }
        }
        canvas.drawPath(maxFutureTempPath, futureMaxTempLinePaint);

    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        float x = event.getX();
        // Returning true for down keeps the gesture's later events coming to this view, and
        // returning false for move leaves moves unconsumed.
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                break;
            case MotionEvent.ACTION_MOVE:
                return false;
            case MotionEvent.ACTION_UP:
                int selected = (int) x / itemWidth;
                break;
        }
        return true;
    }

    /**
     * Passing the already selected index clears the highlight, so repeated calls toggle it.
     */
    public void selectItem(int index) {
        if(selectedItem != index) {
            selectedItem = index;
            invalidate();
        }else {
            selectedItem = -1;
            invalidate();
        }
    }

    /**
     * itemIdx receives the column's left edge in pixels, not an index. The baseline is y +
     * (itemHeight - fontHeight) / 2 - ascent, and since ascent is negative this moves the text
     * down. With a height of 90, ascent -38 and descent 10, the baseline lands at y + 21 + 38 = y
     * + 59.
     */
    private void drawCenterText(Canvas canvas, String str, int itemIdx,
                                float y, int itemWidth, float itemHeight, Paint paint) {
        float strWidth = paint.measureText(str);
        // Text wider than the column gets a negative offset and spills equally past both edges.
        int x = (int) (itemIdx + (itemWidth - strWidth) / 2);
        Paint.FontMetrics fontMetrics = paint.getFontMetrics();
        float fontHeight = fontMetrics.descent - fontMetrics.ascent;
        canvas.drawText(str, x, y + (itemHeight - fontHeight) / 2
                - fontMetrics.ascent, paint);
    }

    private void drawCenterBitmap(Canvas canvas, Bitmap bitmap, Paint paint,
                                  float itemX, float itemY, int width, int height, int itemWidth, int itemHeight) {
        // The offsets are computed in int before they widen to float. The whole bitmap is scaled
        // into the width x height box centred in the cell.
        float l = itemX + (itemWidth - width) / 2;
        float t = itemY + (itemHeight - height) / 2;
        RectF rectF = new RectF(l, t, l + width, t + height);
        Rect srcRect = new Rect(0, 0, bitmap.getWidth(), bitmap.getHeight());
        canvas.drawBitmap(bitmap, srcRect, rectF, paint);
    }
}
