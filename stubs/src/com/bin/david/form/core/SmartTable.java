// Stands in for SmartTable (com.bin.david.form.core, huangyanbin's SmartTable 2.x), which no registry here serves:
// draws the table of its TableData: the table name (when shown), the column sequence letters and row numbers (when
// shown), the column titles over their background in the title style, then one row per data object in the content
// style, each cell its column's text (lines split at \n) centred, with grid lines. Sizes fit the text; a table bigger
// than the view scrolls by dragging, fixed columns stay at the left edge, and with zoom on a pinch scales it between
// the given limits.
package com.bin.david.form.core;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.view.View;

import com.bin.david.form.data.column.Column;
import com.bin.david.form.data.style.FontStyle;
import com.bin.david.form.data.table.TableData;

import java.util.List;

public class SmartTable<T> extends View {
    private final TableConfig config = new TableConfig();
    private final FontStyle defaultStyle;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final float density;
    private TableData<T> tableData;
    private boolean zoomEnabled;
    private float maxZoom = 1, minZoom = 1, zoom = 1;
    private float offsetX, offsetY, lastX, lastY;
    private final ScaleGestureDetector scaleDetector;

    // Layout of the last measure, in pixels at the current zoom.
    private float[] columnWidths = new float[0];
    private float titleHeight, sequenceHeight, columnTitleHeight, rowHeight, yWidth, contentWidth, contentHeight;
    private String[][] cells = new String[0][0];

    public SmartTable(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SmartTable(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        density = context.getResources().getDisplayMetrics().density;
        defaultStyle = new FontStyle(context, 13, Color.DKGRAY);
        scaleDetector = new ScaleGestureDetector(context, new ScaleGestureDetector.SimpleOnScaleGestureListener() {
            @Override
            public boolean onScale(ScaleGestureDetector detector) {
                zoom = Math.max(minZoom, Math.min(maxZoom, zoom * detector.getScaleFactor()));
                requestLayout();
                invalidate();
                return true;
            }
        });
    }

    public TableConfig getConfig() {
        return config;
    }

    public void setTableData(TableData<T> tableData) {
        this.tableData = tableData;
        List<Column> columns = tableData.getColumns();
        List<T> rows = tableData.getT();
        cells = new String[rows == null ? 0 : rows.size()][columns.size()];
        for (int r = 0; r < cells.length; r++) {
            for (int c = 0; c < columns.size(); c++) {
                cells[r][c] = columns.get(c).format(rows.get(r));
            }
        }
        offsetX = offsetY = 0;
        requestLayout();
        invalidate();
    }

    public void setZoom(boolean zoom, float maxZoom, float minZoom) {
        this.zoomEnabled = zoom;
        this.maxZoom = maxZoom;
        this.minZoom = minZoom;
        this.zoom = Math.max(minZoom, Math.min(maxZoom, this.zoom));
    }

    private FontStyle titleStyle() {
        return config.columnTitleStyle != null ? config.columnTitleStyle : defaultStyle;
    }

    private FontStyle contentStyle() {
        return config.contentStyle != null ? config.contentStyle : defaultStyle;
    }

    private void style(FontStyle style) {
        style.fillPaint(paint);
        paint.setTextSize(paint.getTextSize() * zoom);
    }

    private float textWidth(String text) {
        float w = 0;
        for (String line : text.split("\n")) w = Math.max(w, paint.measureText(line));
        return w;
    }

    private float textHeight(String text) {
        return text.split("\n").length * paint.getFontSpacing();
    }

    private void computeLayout() {
        // Cell padding is fixed here at 10 dp across and 8 dp down, scaled by zoom, while
        // SmartTable takes its horizontal and vertical padding from TableConfig.
        float padH = 10 * density * zoom, padV = 8 * density * zoom;
        int columnCount = tableData == null ? 0 : tableData.getColumns().size();
        columnWidths = new float[columnCount];
        style(titleStyle());
        columnTitleHeight = 0;
        for (int c = 0; c < columnCount; c++) {
            String title = tableData.getColumns().get(c).getColumnName();
            columnWidths[c] = textWidth(title) + 2 * padH;
            columnTitleHeight = Math.max(columnTitleHeight, textHeight(title));
        }
        columnTitleHeight += 2 * config.columnTitleVerticalPadding * zoom;
        style(contentStyle());
        float lineRows = 1;
        for (String[] row : cells) {
            for (int c = 0; c < columnCount; c++) {
                columnWidths[c] = Math.max(columnWidths[c], textWidth(row[c]) + 2 * padH);
                lineRows = Math.max(lineRows, row[c].split("\n").length);
            }
        }
        // One height serves every row here, taken from the most lines in any cell of the table,
        // whereas SmartTable sizes each row to its own tallest cell.
        rowHeight = lineRows * paint.getFontSpacing() + 2 * padV;
        sequenceHeight = config.showXSequence ? paint.getFontSpacing() + 2 * padV : 0;
        yWidth = config.showYSequence ? paint.measureText(String.valueOf(cells.length)) + 2 * padH : 0;
        titleHeight = config.showTableTitle && tableData != null && tableData.getTableName() != null
                && !tableData.getTableName().isEmpty() ? paint.getFontSpacing() * 1.5f + 2 * padV : 0;
        contentWidth = yWidth;
        for (float w : columnWidths) contentWidth += w;
        contentHeight = titleHeight + sequenceHeight + columnTitleHeight + rowHeight * cells.length;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        computeLayout();
        setMeasuredDimension(resolveSize((int) Math.ceil(contentWidth) + getPaddingLeft() + getPaddingRight(), widthMeasureSpec),
                resolveSize((int) Math.ceil(contentHeight) + getPaddingTop() + getPaddingBottom(), heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (tableData == null) return;
        computeLayout();
        clampOffsets();
        canvas.save();
        canvas.clipRect(getPaddingLeft(), getPaddingTop(), getWidth() - getPaddingRight(), getHeight() - getPaddingBottom());
        canvas.translate(getPaddingLeft(), getPaddingTop() - offsetY);
        float top = 0;
        if (titleHeight > 0) {
            style(titleStyle());
            paint.setColor(Color.BLACK);
            paint.setTextSize(paint.getTextSize() * 1.2f);
            drawText(canvas, tableData.getTableName(), new RectF(0, 0, Math.max(contentWidth, viewWidth()), titleHeight));
            top += titleHeight;
        }
        // Non-fixed columns first, then fixed ones on top of them at the left edge.
        for (int pass = 0; pass < 2; pass++) {
            float x = yWidth, fixedLeft = yWidth;
            for (int c = 0; c < columnWidths.length; c++) {
                boolean fixed = tableData.getColumns().get(c).isFixed();
                float left = fixed ? Math.max(x - offsetX, fixedLeft) : x - offsetX;
                if (fixed) fixedLeft = left + columnWidths[c];
                if (fixed == (pass == 1)) drawColumn(canvas, c, left, top);
                x += columnWidths[c];
            }
        }
        if (yWidth > 0) {
            style(contentStyle());
            float y = top + sequenceHeight + columnTitleHeight;
            for (int r = 0; r < cells.length; r++, y += rowHeight) {
                RectF cell = new RectF(0, y, yWidth, y + rowHeight);
                fill(canvas, cell, Color.rgb(0xf4, 0xf4, 0xf4));
                style(contentStyle());
                drawText(canvas, String.valueOf(r + 1), cell);
                grid(canvas, cell);
            }
        }
        canvas.restore();
    }

    private void drawColumn(Canvas canvas, int c, float left, float top) {
        float right = left + columnWidths[c];
        float y = top;
        if (sequenceHeight > 0) {
            RectF cell = new RectF(left, y, right, y + sequenceHeight);
            fill(canvas, cell, Color.rgb(0xf4, 0xf4, 0xf4));
            style(contentStyle());
            drawText(canvas, sequenceName(c), cell);
            grid(canvas, cell);
            y += sequenceHeight;
        }
        RectF title = new RectF(left, y, right, y + columnTitleHeight);
        if (config.columnTitleBackground != null) config.columnTitleBackground.drawBackground(canvas, title, paint);
        else fill(canvas, title, Color.WHITE);
        style(titleStyle());
        drawText(canvas, tableData.getColumns().get(c).getColumnName(), title);
        grid(canvas, title);
        y += columnTitleHeight;
        for (String[] row : cells) {
            RectF cell = new RectF(left, y, right, y + rowHeight);
            // Every data cell gets a plain white fill in this stub, whereas SmartTable can colour
            // cells through TableConfig's content background settings.
            fill(canvas, cell, Color.WHITE);
            style(contentStyle());
            drawText(canvas, row[c], cell);
            grid(canvas, cell);
            y += rowHeight;
        }
    }

    private static String sequenceName(int index) {
        StringBuilder name = new StringBuilder();
        for (int i = index + 1; i > 0; i = (i - 1) / 26) name.insert(0, (char) ('A' + (i - 1) % 26));
        return name.toString();
    }

    private void fill(Canvas canvas, RectF rect, int color) {
        paint.setStyle(Paint.Style.FILL);
        paint.setColor(color);
        canvas.drawRect(rect, paint);
    }

    private void grid(Canvas canvas, RectF rect) {
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(1);
        paint.setColor(Color.rgb(0xdd, 0xdd, 0xdd));
        canvas.drawRect(rect, paint);
        paint.setStyle(Paint.Style.FILL);
    }

    private void drawText(Canvas canvas, String text, RectF rect) {
        paint.setTextAlign(Paint.Align.CENTER);
        String[] lines = text.split("\n");
        float spacing = paint.getFontSpacing();
        float baseline = rect.centerY() - spacing * lines.length / 2f - paint.ascent();
        for (String line : lines) {
            canvas.drawText(line, rect.centerX(), baseline, paint);
            baseline += spacing;
        }
    }

    private float viewWidth() {
        return getWidth() - getPaddingLeft() - getPaddingRight();
    }

    private void clampOffsets() {
        offsetX = Math.max(0, Math.min(offsetX, contentWidth - viewWidth()));
        offsetY = Math.max(0, Math.min(offsetY, contentHeight - (getHeight() - getPaddingTop() - getPaddingBottom())));
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (zoomEnabled) scaleDetector.onTouchEvent(event);
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                lastX = event.getX();
                lastY = event.getY();
                getParent().requestDisallowInterceptTouchEvent(true);
                return true;
            case MotionEvent.ACTION_MOVE:
                if (!scaleDetector.isInProgress()) {
                    // The table moves only while a finger drags it, because this stub has no
                    // fling; SmartTable keeps scrolling after a fast swipe.
                    offsetX += lastX - event.getX();
                    offsetY += lastY - event.getY();
                    clampOffsets();
                    invalidate();
                }
                lastX = event.getX();
                lastY = event.getY();
                return true;
            default:
                return super.onTouchEvent(event);
        }
    }
}
