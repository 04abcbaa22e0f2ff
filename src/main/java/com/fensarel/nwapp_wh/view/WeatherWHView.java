/*
 * Draws a multi-day weather forecast as a row of equal-width columns, each showing a day label, a
 * date, the day weather text and icon, a point on a high and a low temperature curve, and the
 * night icon and text. setData must run first, because init builds every size and paint from the
 * colour array it receives, and the measure and draw steps read those fields. onMeasure makes the
 * width the column width times the number of days. onDraw makes two passes over the list: one
 * finds the overall temperature range, and the next draws each column and extends both curves. The
 * curves are stroked once, after all columns are drawn.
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

import com.fensarel.nwapp_wh.bean.forecast.ForecastDayWeather;
import com.fensarel.nwapp_wh.bean.forecast.WeatherDay;
import com.fensarel.nwapp_wh.util.DateUtils;
import com.fensarel.nwapp_wh.util.DisplayUtil;
import com.fensarel.nwapp_wh.util.WeatherUtils;

import java.util.List;

public class WeatherWHView extends View {

    private int screenWidth;  // 屏幕宽度
    private int measuredHeight; // view测量计算的高度

    private int itemWidth; //  每一项的宽度

    private int marginTop; // 布局上下方的边距
    private int iconSize; // 天气icon的宽高
    private int curveHeight; // 表示温度的曲线的高度
    private int textHeight; // 文字高度

    private float textSize; // 文字大小  天气转换文字汉字的大小
    private float textSize12; // 文字大小  公历格式文字大小

    private Paint borderPaint; // 边框
    private Paint dividePaint; // 距隔线
    
    private Paint textPaint; // 写字
    private Paint formatPaint; // 公历格式文字
    private Paint weekPaint; // 周

    private Paint weatherIconPaint; //显示一个天气图形
    private Paint orangeIconPaint; //橙色
    private Paint blueIconPaint; //蓝色
    
    private Paint maxCirclePaint; // 最大的温度的圆
    private Paint minCirclePaint; // 最小的温度的圆

    private Paint futureMaxTempLinePaint; // 未来天气的 最高温度 的实线
    private Paint futureMinTempLinePaint; // 未来天气的 最低温度 的实线
    private Paint pastMaxTempLinePaint; // 历史天气的 最高温度 的虚线
    private Paint pastMinTempLinePaint; // 历史天气的 最低温度 的虚线

    private Paint focusPaint; // 聚焦的背景

    private List<ForecastDayWeather> dataList;
    /**
     * Index of the column painted with the dark focus overlay; -1 matches no column, so nothing is
     * highlighted.
     */
    private int selectedItem = -1;

    int sunset;
    int sunrise;

    /**
     * Colour strings used by index: 0 border, 1 weather and week text, 2 date text, 3 high circle
     * and curve, 4 low circle and curve, 5 column background. onDraw reads index 5, so the array
     * needs at least six entries.
     */
    private String[] colorStrings;


    public WeatherWHView(Context context) {
        super(context);

    }

    public WeatherWHView(Context context, AttributeSet attrs) {
        super(context, attrs);

    }

    public WeatherWHView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);

    }

    public void setData(List<ForecastDayWeather> weatherDays, String[] colorStrings) {
        this.dataList = weatherDays;
        this.colorStrings = colorStrings;
        // init reads colorStrings, so the two fields must be set before it runs. requestLayout is
        // needed because the measured width depends on the list size.
        init();
        requestLayout();
        invalidate();
    }

    /**
     * Recomputes all sizes and recreates all paints on every setData call, which also resets any
     * itemWidth widening done by an earlier onMeasure.
     */
    private void init() {
        // 屏幕宽度
        screenWidth = DisplayUtil.getScreenWidth(getContext());
        // 按屏幕能放下的项数平分屏幕宽度
        itemWidth = DisplayUtil.dip2px(getContext(), 50);
        int availableWidth = screenWidth;
        // How many 50dp columns fit across the screen. For example, a 1080px screen with 150px
        // columns gives 7.
        int maxCountOnScreen = availableWidth / itemWidth;

        // Shares the leftover pixels among those columns: 1080 / 7 = 154px, so whole columns fill
        // the screen exactly.
        itemWidth = availableWidth / maxCountOnScreen;

        // 上下方边距 和大小
        marginTop = DisplayUtil.dip2px(getContext(), 8);
        iconSize = DisplayUtil.dip2px(getContext(), 30);
        curveHeight = DisplayUtil.dip2px(getContext(), 70);
        // 文字大小
        textSize = DisplayUtil.dip2px(getContext(), 14);
        textSize12 = DisplayUtil.dip2px(getContext(), 12);
        textHeight = DisplayUtil.dip2px(getContext(), 18);

        // 设置边框画笔
        borderPaint = new Paint();
        borderPaint.setStyle(Paint.Style.STROKE);
        borderPaint.setStrokeWidth(2);
        // Color.parseColor throws IllegalArgumentException if the string cannot be parsed, so a
        // bad entry makes setData fail.
        borderPaint.setColor(Color.parseColor(colorStrings[0]));
        borderPaint.setAntiAlias(true);
        // 设置隔线画笔
        dividePaint = new Paint();
        dividePaint.setStyle(Paint.Style.STROKE);
        dividePaint.setStrokeWidth(2);
        dividePaint.setColor(Color.parseColor("#40FFFFFF"));
        dividePaint.setPathEffect(new DashPathEffect(new float[]{2, 2}, 0));
        dividePaint.setAntiAlias(true);


        textPaint = new Paint();
        textPaint.setColor(Color.parseColor(colorStrings[1]));
        textPaint.setTextSize(textSize);
        textPaint.setAntiAlias(true);

        formatPaint = new Paint();
        formatPaint.setColor(Color.parseColor(colorStrings[2]));
        formatPaint.setTextSize(textSize12);
        formatPaint.setAntiAlias(true);

        weekPaint = new Paint();
        weekPaint.setColor(Color.parseColor(colorStrings[1]));
        weekPaint.setTextSize(textSize);
        weekPaint.setAntiAlias(true);

        weatherIconPaint = new Paint();
        weatherIconPaint.setStyle(Paint.Style.STROKE);
        weatherIconPaint.setTextSize(textSize);
        weatherIconPaint.setColor(Color.YELLOW);
        weatherIconPaint.setAntiAlias(true);
        
        orangeIconPaint = new Paint();
        orangeIconPaint.setTextSize(textSize);
        orangeIconPaint.setColor(0xFFFF9900);

        blueIconPaint = new Paint();
        blueIconPaint.setTextSize(textSize);
        blueIconPaint.setColor(0xFF0075FF);
        

        // 圆画笔
        maxCirclePaint = new Paint();
        maxCirclePaint.setStyle(Paint.Style.FILL);
        maxCirclePaint.setColor(Color.parseColor(colorStrings[3]));
        maxCirclePaint.setAntiAlias(true);

        minCirclePaint = new Paint();
        minCirclePaint.setStyle(Paint.Style.FILL);
        minCirclePaint.setColor(Color.parseColor(colorStrings[4]));
        minCirclePaint.setAntiAlias(true);

        // 未来最高温度曲线画线
        futureMaxTempLinePaint = new Paint();
        futureMaxTempLinePaint.setStyle(Paint.Style.STROKE);
        futureMaxTempLinePaint.setStrokeWidth(3);
        futureMaxTempLinePaint.setColor(Color.parseColor(colorStrings[3]));
        futureMaxTempLinePaint.setAntiAlias(true);

        // 未来最低温度曲线画线
        futureMinTempLinePaint = new Paint();
        futureMinTempLinePaint.setStyle(Paint.Style.STROKE);
        futureMinTempLinePaint.setStrokeWidth(3);
        futureMinTempLinePaint.setColor(Color.parseColor(colorStrings[4]));
        futureMinTempLinePaint.setAntiAlias(true);

        pastMaxTempLinePaint = new Paint();
        pastMaxTempLinePaint.setStyle(Paint.Style.STROKE);
        pastMaxTempLinePaint.setStrokeWidth(3);
        pastMaxTempLinePaint.setColor(Color.parseColor("#D6A33A"));
        pastMaxTempLinePaint.setPathEffect(new DashPathEffect(new float[]{4, 4}, 0));
        pastMaxTempLinePaint.setAntiAlias(true);

        pastMinTempLinePaint = new Paint();
        pastMinTempLinePaint.setStyle(Paint.Style.STROKE);
        pastMinTempLinePaint.setStrokeWidth(3);
        pastMinTempLinePaint.setColor(Color.parseColor("#6FD8F5"));
        pastMinTempLinePaint.setPathEffect(new DashPathEffect(new float[]{4, 4}, 0));
        pastMinTempLinePaint.setAntiAlias(true);

        focusPaint = new Paint();
        focusPaint.setStyle(Paint.Style.FILL);
        // Black at alpha 100 of 255, drawn over the selected column so its background shows
        // through.
        focusPaint.setColor(Color.argb(100, 0, 0, 0));
        focusPaint.setAntiAlias(true);


    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // 设置高度
        measuredHeight = marginTop * 2 + iconSize * 2 + textHeight * 5 + curveHeight;

        // With no data, the width given by super.onMeasure is kept and only the height is set.
        if (dataList == null || dataList.size() == 0) {
            setMeasuredDimension(getMeasuredWidth(), measuredHeight);
            return;
        }

        int dataSize = dataList.size();

        // When too few days fill the screen, columns are widened to fill the screen minus 48dp.
        // For example, 5 days at 154px is 770 < 1080, so (1080 - 144) / 5 = 187.2 rounds up to
        // 188, for a width of 940.
        if (itemWidth * dataSize < screenWidth) {
            int availableWidth = screenWidth - DisplayUtil.dip2px(getContext(), 48);
            itemWidth = (int) Math.ceil(availableWidth / (float) dataSize);
        }

        // 设置宽度
        setMeasuredDimension(itemWidth * dataSize, measuredHeight);
    }


    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Uses the height set in onMeasure, so the focus overlay spans the full measured height.
        int viewHeight = getMeasuredHeight();
        if (dataList == null || dataList.size() == 0) {
            return;
        }

        int count = dataList.size();
        Path maxPath = new Path(); // 最高温度曲线的路径
        Path minPath = new Path(); // 最低温度曲线的路径
        Path highPath = new Path(); // 最高温度点的路径
        Path lowPath = new Path(); // 最低温度点的路径

        // 获取所有数据中温度的最高值和最低值，用于计算温度曲线Y轴上的比例
        int maxTemp = 0; // 所有数据里面的最高温度
        int minTemp = 9999; // 初始值取一个很大的数字
        DateUtils.calcDaysInterval(System.currentTimeMillis(), dataList.get(0).getDt());
        for (int i = 0; i < dataList.size(); i++) {
            ForecastDayWeather w = dataList.get(i);

            int max = 0;
            try {
                // Appending "" turns whatever getTemp_max returns into a string before parsing,
                // and the float is truncated toward zero by the int cast.
                max = (int) Float.parseFloat(w.getMain().getTemp_max() + "");
            } catch (Exception e) {
                try {
                    // On a parse failure, the next day's value is borrowed, or the previous day's
                    // for the last item. With a single item, the index becomes -1, that lookup
                    // throws too, and max stays 0.
                    max = (int) Float.parseFloat(dataList.get(i == count - 1 ? i - 1 : i + 1).getMain().getTemp_max() + "");
                } catch (Exception e2) {
                }
            }
            // Values of 999 or more count as missing and are left out of the range.
            if (max < 999) {
                maxTemp = maxTemp < max ? max : maxTemp;
                minTemp = minTemp > max ? max : minTemp;
            }

            // 最低温度无法解析时沿用最高温度的值
            int min = max;
            try {
                min = (int) Float.parseFloat(w.getMain().getTemp_min() + "");
            } catch (Exception e) {
                try {
                    min = (int) Float.parseFloat(dataList.get(i == count - 1 ? i - 1 : i + 1).getMain().getTemp_min() + "");
                } catch (Exception e2) {
                }
            }


            if (min < 999) {
                // Highs and lows feed the same range, so both curves share one vertical scale.
                maxTemp = maxTemp < min ? min : maxTemp;
                minTemp = minTemp > min ? min : minTemp;
            }
        }

        float lastMaxPointY = 0;
        float lastMinPointY = 0;
        // Set true by the first column that reaches the curve step. Columns skipped for a null
        // WeatherDay never start or extend a path.
        boolean pathStarted = false;
        for (int index = 0; index < count; index++) {


            // 除第一项外，每一项绘制背景色
            if (index != 0) {
                // Every column except the first gets a filled background in colorStrings[5]. It is
                // drawn before the null check below, so even a skipped column keeps its
                // background.
                Paint rightDashPaint = new Paint();
                rightDashPaint.setColor(Color.parseColor(colorStrings[5]));


                Rect rect = new Rect(itemWidth * index, 0, itemWidth * (index + 1), measuredHeight);
                canvas.drawRect(rect, rightDashPaint);
            }

            ForecastDayWeather data = dataList.get(index);
            String week = DateUtils.getDayOfWeek(data.getDt());
            String weekFormat = DateUtils.format(data.getDt(), "MM/dd");

            // 当前天气的日期、天气
            WeatherDay weatherDay = data.getWeatherDay();

            // A column without a WeatherDay draws nothing more. Its neighbours' curve segments
            // then join directly across it.
            if (weatherDay == null) {
                continue;
            }

            // 通过code映射天气的Icon资源id
            int dayCode = weatherDay.getWeatherDayCode();
            // Both icons are decoded from resources on every draw, for every column.
            Bitmap sunBitmap = BitmapFactory.decodeResource(getResources(), WeatherUtils.cvtWeatherCode2Icon(dayCode, true));
            int nightCode = weatherDay.getWeatherNightCode();
            Bitmap moonBitmap = BitmapFactory.decodeResource(getResources(), WeatherUtils.cvtWeatherCode2Icon(nightCode, false));

            /** 聚焦了第几项，就将第几项的背景改变 */
            if (selectedItem == index) {
                Rect black = new Rect(index * itemWidth, 0, itemWidth * (index + 1), viewHeight);
                canvas.drawRect(black, focusPaint);
            }


            int curTextY = marginTop; // 当前绘制文字的起始坐标

            // 1、画星期
            String dayOfWeek = index == 0 ? "今天" : week;
            drawCenterText(canvas, dayOfWeek, itemWidth * index, curTextY, itemWidth, textHeight, weekPaint);


            // 画日期
            curTextY += textHeight;
            drawCenterText(canvas, weekFormat, itemWidth * index, curTextY, itemWidth, textHeight, formatPaint);

            // 2、画天气
            curTextY += textHeight + DisplayUtil.dip2px(getContext(), 3);
            String weatherText = WeatherUtils.cvtWeatherCode2Text(dayCode);
            drawCenterText(canvas, weatherText, itemWidth * index, curTextY, itemWidth, textHeight, textPaint);
            curTextY += textHeight;

            // 3、画天气图片
            if (sunBitmap != null) {
                drawCenterBitmap(canvas, sunBitmap, weatherIconPaint, itemWidth * index, curTextY, iconSize, iconSize, itemWidth, iconSize);
            }

            curTextY += iconSize;
            // 4、画Min/MaxTemp
            int lastCurve = curTextY;

            // The temperatures are parsed again here as floats without truncation, so a point's
            // position keeps its fractional degrees. The same neighbour fallback applies.
            float maxTemprerarue = 0;
            try {
                maxTemprerarue = Float.parseFloat(data.getMain().getTemp_max() + "");
            } catch (Exception e) {
                try {
                    maxTemprerarue = Float.parseFloat(dataList.get(index == count - 1 ? index - 1 : index + 1).getMain().getTemp_max() + "");
                } catch (Exception e2) {
                }
            }
            float mintemperature = 0;
            try {
                mintemperature = Float.parseFloat(data.getMain().getTemp_min() + "");
            } catch (Exception e) {
                try {
                    mintemperature = Float.parseFloat(dataList.get(index == count - 1 ? index - 1 : index + 1).getMain().getTemp_min() + "");
                } catch (Exception e2) {
                }
            }

            // Horizontal centre of the column. itemWidth / 2 is integer division, so for odd
            // widths the centre lands half a pixel to the left.
            float x = itemWidth * index + itemWidth / 2;
            float max_temp_y = 0;
            float min_temp_y = 0;
            int temperatureX = itemWidth * index;
            // A missing high puts both points at the middle of the scaled range, so the curves
            // still pass through this column.
            if (maxTemprerarue > 999) {
                // 无有效温度时，两个点都画在曲线区域的中间
                max_temp_y = lastCurve + 5 * (curveHeight / (maxTemp - minTemp + 8)) + curveHeight / (maxTemp - minTemp + 8) * (maxTemp - minTemp) / 2f;
                min_temp_y = max_temp_y;
            } else {
                // Each degree is unit = curveHeight / (range + 8) pixels, using integer division,
                // with 5 units of space above the hottest value. For example, with curveHeight 210
                // and a range of 20..30, unit is 210 / 18 = 11, so 30° sits at +55, 25° at +110
                // and 20° at +165.
                max_temp_y = lastCurve + 5 * (curveHeight / (maxTemp - minTemp + 8)) + (curveHeight / (maxTemp - minTemp + 8) * (maxTemp - maxTemprerarue));
                min_temp_y = lastCurve + 5 * (curveHeight / (maxTemp - minTemp + 8)) + (curveHeight / (maxTemp - minTemp + 8) * (maxTemp - mintemperature));
            }

            // 最高温度圆
            canvas.drawCircle(x, max_temp_y, DisplayUtil.dip2px(getContext(), 4), maxCirclePaint);
            // 最低温度圆
            canvas.drawCircle(x, min_temp_y, DisplayUtil.dip2px(getContext(), 4), minCirclePaint);

            // The first drawn column only moves the pen, because there is no previous point to
            // join.
            if (!pathStarted) {
                pathStarted = true;
                maxPath.moveTo(x, max_temp_y);
                minPath.moveTo(x, min_temp_y);
            } else {
                    // Both control points sit on the boundary between the two columns, one at the
                    // previous height and one at the current height. The segment therefore leaves
                    // and arrives horizontally, forming a smooth S-step.
                    float cpx1 = itemWidth * index;
                    float cpy1 = lastMaxPointY;
                    float cpx2 = itemWidth * index;
                    float cpy2 = max_temp_y;
                    float x2 = x;
                    float y2 = max_temp_y;

                    maxPath.cubicTo(cpx1, cpy1, cpx2, cpy2, x2, y2);


                    cpx1 = itemWidth * index;
                    cpy1 = lastMinPointY;
                    cpx2 = itemWidth * index;
                    cpy2 = min_temp_y;
                    x2 = x;
                    y2 = min_temp_y;

                    minPath.cubicTo(cpx1, cpy1, cpx2, cpy2, x2, y2);

                    highPath.moveTo(x, max_temp_y);
                    lowPath.moveTo(x, min_temp_y);
                }
            // These are remembered so the next column's segment can start from this column's
            // heights.
            lastMaxPointY = max_temp_y;
            lastMinPointY = min_temp_y;


            // 高温点文字显示
            try {
                // The label is rounded and has no neighbour fallback. If parsing fails here, the
                // label is silently omitted even though the point was drawn using a neighbour's
                // value.
                int maxValue = Math.round(Float.parseFloat(data.getMain().getTemp_max() + ""));
                String maxStr = "";
                if (maxValue > 999) {
                    maxStr = "-";
                } else {
                    maxStr = maxValue + "°C";
                }
                // The high label sits one text row plus 3dp above its point.
                drawCenterText(canvas, maxStr, temperatureX, max_temp_y - textHeight - DisplayUtil.dip2px(getContext(), 3), itemWidth, textHeight, textPaint);
            } catch (Exception e) {
            }

            // 低温点文字显示
            try {
                int maxValue = Math.round(Float.parseFloat(data.getMain().getTemp_min() + ""));
                String maxStr = "";
                if (maxValue > 999) {
                    maxStr = "-";
                } else {
                    maxStr = maxValue + "°C";
                }
                // The low label sits 3dp below its point.
                drawCenterText(canvas, maxStr, temperatureX, min_temp_y + DisplayUtil.dip2px(getContext(), 3), itemWidth, this.textHeight, textPaint);
            } catch (Exception e) {
            }

            // Moves past the label row and the whole curve band, so the night icon starts below
            // the curves whatever the temperatures are.
            curTextY += this.textHeight;
            curTextY += curveHeight;

            // 6、画夜晚天气图片
            drawCenterBitmap(canvas, moonBitmap, weatherIconPaint, itemWidth * index, curTextY, iconSize, iconSize, itemWidth, iconSize);

            curTextY += iconSize;

            // 7、画夜晚天气文字
            String nightWeatherText =WeatherUtils.cvtWeatherCode2Text(nightCode);
            drawCenterText(canvas, nightWeatherText, itemWidth * index, curTextY, itemWidth, textHeight, textPaint);
        }
        // The paths are stroked after all columns, so the curves are painted over the backgrounds,
        // the focus overlay and the circles.
        canvas.drawPath(maxPath, futureMaxTempLinePaint);
        canvas.drawPath(highPath, futureMaxTempLinePaint);
        canvas.drawPath(minPath, futureMinTempLinePaint);
        canvas.drawPath(lowPath, futureMinTempLinePaint);

    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        float x = event.getX();
        // Every action except ACTION_MOVE is reported as handled. The column index on release is
        // computed by dividing x by the column width.
        switch (event.getAction()) {
            case MotionEvent.ACTION_UP:
                int touchedItem = (int) (x) / itemWidth;
                break;
            case MotionEvent.ACTION_MOVE:
                return false;
        }
        return true;
    }


    /**
     * 绘制居中的文字
     *
     * @param canvas 绘制的画布
     * @param text   绘制的文字
     * @param x      绘制区域x坐标
     * @param y      绘制区域y坐标
     * @param w      绘制区域宽度
     * @param h      绘制区域高度
     * @param paint  画笔
     */
    private void drawCenterText(Canvas canvas, String text, int x, float y, int w, float h, Paint paint) {
        // Horizontally centres the text using its measured width. The result is truncated to an
        // int pixel.
        float textWidth = paint.measureText(text);

        int centerX = (int) (x + (w - textWidth) / 2);

        Paint.FontMetrics fm = paint.getFontMetrics();
        float textHeight = (-fm.ascent + fm.descent);
        // Converts the box top into a baseline. For example, with h 54, ascent -40 and descent 10,
        // the text is 50 tall and the baseline is y + 2 + 40 = y + 42.
        float centerY = (h - textHeight) / 2 + y - fm.ascent;

        canvas.drawText(text, centerX, centerY, paint);
    }

    /**
     * 绘制居中的图
     *
     * @param canvas 绘制的画布
     * @param src    绘制的Bitmap资源
     * @param paint  画笔
     * @param x      绘制区域x坐标
     * @param y      绘制区域y坐标
     * @param drawW  实际绘制的宽度
     * @param drawH  实际绘制的高度
     * @param w      绘制区域宽度
     * @param h      绘制区域高度
     */
    private void drawCenterBitmap(Canvas canvas, Bitmap src, Paint paint, float x, float y, int drawW, int drawH, int w, int h) {
        // w - drawW is integer-divided before being added. For example, a 154px cell and a 90px
        // icon give an offset of 32.
        float centerX = x + (w - drawW) / 2;
        float centerY = y + (h - drawH) / 2;

        // The whole bitmap is scaled into the drawW by drawH box, whatever its own size.
        Rect srcRect = new Rect(0, 0, src.getWidth(), src.getHeight());
        RectF destRectF = new RectF(centerX, centerY, centerX + drawW, centerY + drawH);

        canvas.drawBitmap(src, srcRect, destRectF, paint);
    }
    
}
