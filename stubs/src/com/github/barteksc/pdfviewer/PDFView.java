// Stands in for AndroidPdfViewer's PDFView (com.github.barteksc.pdfviewer). The served
// com.github.mhiew:android-pdf-viewer 3.2.0-beta.3 renders through pdfium-android, whose libraries are Android (bionic)
// builds: on this JVM they fail to load ("libc.so: invalid ELF header", "libdl.so: cannot open shared object file").
// android.graphics.pdf.PdfRenderer can't stand in either: Robolectric has no shadow for it and constructing one here
// throws (InaccessibleObjectException on FileDescriptor.fd). So this view renders pages simply: it reads
// the document's page count from its page objects, draws each page as a white sheet with its number, one below the
// other with the given spacing, scrolls them vertically and reports the page in view to the OnPageChangeListener.
package com.github.barteksc.pdfviewer;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.github.barteksc.pdfviewer.listener.OnPageChangeListener;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class PDFView extends View {
    private static final Pattern PAGE = Pattern.compile("/Type\\s*/Page(?![A-Za-z])");
    private static final Pattern COUNT = Pattern.compile("/Count\\s+(\\d+)");
    private static final float PAGE_RATIO = 297f / 210f;

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private int pageCount;
    private int currentPage = -1;
    private int spacingPx;
    private float scrollY;
    private float lastTouchY;
    private OnPageChangeListener onPageChangeListener;
    private String error;

    public PDFView(Context context, AttributeSet set) {
        super(context, set);
    }

    public Configurator fromFile(File file) {
        return new Configurator(file, null);
    }

    public Configurator fromBytes(byte[] bytes) {
        return new Configurator(null, bytes);
    }

    /** Drops the loaded document. */
    public void recycle() {
        pageCount = 0;
        currentPage = -1;
        scrollY = 0;
        invalidate();
    }

    public class Configurator {
        private final File file;
        private final byte[] bytes;
        private int spacing;
        private OnPageChangeListener pageChangeListener;

        private Configurator(File file, byte[] bytes) {
            this.file = file;
            this.bytes = bytes;
        }

        /** Gap between pages in dp. */
        public Configurator spacing(int spacing) {
            this.spacing = spacing;
            return this;
        }

        public Configurator onPageChange(OnPageChangeListener listener) {
            this.pageChangeListener = listener;
            return this;
        }

        public void load() {
            int count;
            String failure = null;
            try {
                count = countPages(file != null ? Files.readAllBytes(file.toPath()) : bytes);
            } catch (IOException | RuntimeException e) {
                count = 0;
                failure = String.valueOf(e.getMessage());
            }
            final int pages = count;
            final String problem = failure;
            Runnable show = new Runnable() {
                @Override
                public void run() {
                    recycle();
                    spacingPx = Math.round(spacing * getResources().getDisplayMetrics().density);
                    onPageChangeListener = pageChangeListener;
                    pageCount = pages;
                    error = problem;
                    if (pages > 0) showPage(0);
                    invalidate();
                }
            };
            if (Looper.myLooper() == Looper.getMainLooper()) show.run();
            else post(show);
        }
    }

    private static int countPages(byte[] data) throws IOException {
        String text = new String(data, StandardCharsets.ISO_8859_1);
        if (!text.startsWith("%PDF")) throw new IOException("not a PDF document");
        int pages = 0;
        Matcher m = PAGE.matcher(text);
        while (m.find()) pages++;
        if (pages == 0) {
            Matcher c = COUNT.matcher(text);
            while (c.find()) pages = Math.max(pages, Integer.parseInt(c.group(1)));
        }
        if (pages == 0) throw new IOException("no pages");
        return pages;
    }

    private float pageHeight() {
        return (getWidth() - 2f * spacingPx) * PAGE_RATIO;
    }

    private void showPage(int page) {
        if (page != currentPage) {
            currentPage = page;
            if (onPageChangeListener != null) onPageChangeListener.onPageChanged(page, pageCount);
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (error != null) {
            paint.setColor(Color.DKGRAY);
            paint.setTextSize(14 * getResources().getDisplayMetrics().scaledDensity);
            paint.setTextAlign(Paint.Align.CENTER);
            canvas.drawText("无法打开文档: " + error, getWidth() / 2f, getHeight() / 2f, paint);
            return;
        }
        float h = pageHeight();
        paint.setTextAlign(Paint.Align.CENTER);
        paint.setTextSize(16 * getResources().getDisplayMetrics().scaledDensity);
        for (int i = 0; i < pageCount; i++) {
            float top = spacingPx + i * (h + spacingPx) - scrollY;
            if (top > getHeight() || top + h < 0) continue;
            paint.setColor(Color.WHITE);
            canvas.drawRect(spacingPx, top, getWidth() - spacingPx, top + h, paint);
            paint.setColor(Color.DKGRAY);
            canvas.drawText((i + 1) + " / " + pageCount, getWidth() / 2f, top + h / 2f, paint);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                lastTouchY = event.getY();
                return true;
            case MotionEvent.ACTION_MOVE:
                float h = pageHeight();
                float max = Math.max(0, pageCount * (h + spacingPx) + spacingPx - getHeight());
                scrollY = Math.max(0, Math.min(max, scrollY + lastTouchY - event.getY()));
                lastTouchY = event.getY();
                if (pageCount > 0 && h > 0) {
                    showPage(Math.min(pageCount - 1, (int) ((scrollY + getHeight() / 2f) / (h + spacingPx))));
                }
                invalidate();
                return true;
            default:
                return super.onTouchEvent(event);
        }
    }
}
