// Stands in for AndroidPdfViewer's PDFView (com.github.barteksc.pdfviewer). The served
// com.github.mhiew:android-pdf-viewer 3.2.0-beta.3 renders through pdfium-android, whose libraries are Android (bionic)
// builds: on this JVM they fail to load ("libc.so: invalid ELF header", "libdl.so: cannot open shared object file").
// android.graphics.pdf.PdfRenderer can't stand in either: Robolectric has no shadow for it and constructing one here
// throws (InaccessibleObjectException on FileDescriptor.fd). So this view hands the document to the served pure-Java
// PDFBox (org.apache.pdfbox): it loads it from the file or bytes, lays the pages one below the other at the view's
// width with the given spacing, renders each visible page with PDFBox's PDFRenderer (cached per page, turned into a
// Bitmap from its ARGB pixels), scrolls them vertically and reports the page in view to the OnPageChangeListener.
package com.github.barteksc.pdfviewer;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.os.Looper;
import android.util.AttributeSet;
import android.util.SparseArray;
import android.view.MotionEvent;
import android.view.View;

import com.github.barteksc.pdfviewer.listener.OnPageChangeListener;

import org.apache.pdfbox.Loader;
import org.apache.pdfbox.pdmodel.PDDocument;
import org.apache.pdfbox.pdmodel.PDPage;
import org.apache.pdfbox.pdmodel.common.PDRectangle;
import org.apache.pdfbox.rendering.PDFRenderer;

import java.awt.image.BufferedImage;
import java.io.File;
import java.io.IOException;
import java.nio.file.Files;

/**
 * Unlike AndroidPdfViewer's PDFView, this view only scrolls vertically by dragging, with no fling
 * and no pinch or double-tap zoom. Each page is rendered whole at the page width rather than in
 * tiles.
 */
public class PDFView extends View {
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final SparseArray<Bitmap> rendered = new SparseArray<>();
    private PDDocument document;
    private PDFRenderer renderer;
    /** Each page's height over its width, as shown (rotation applied). */
    private float[] ratios = new float[0];
    private int renderedWidth;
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

    /** Drops the loaded document and its rendered pages. */
    public void recycle() {
        for (int i = 0; i < rendered.size(); i++) rendered.valueAt(i).recycle();
        rendered.clear();
        if (document != null) {
            try {
                document.close();
            } catch (IOException ignored) {
            }
        }
        document = null;
        renderer = null;
        ratios = new float[0];
        currentPage = -1;
        scrollY = 0;
        invalidate();
    }

    /**
     * This Configurator offers only spacing, the page-change listener and load. AndroidPdfViewer's
     * Configurator has many more options, such as the default page, a page selection and error and
     * load listeners.
     */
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

        /**
         * The file is read and parsed on the calling thread, and only the result is handed to the
         * UI thread. AndroidPdfViewer decodes in the background instead.
         */
        public void load() {
            PDDocument loaded = null;
            float[] pageRatios = new float[0];
            String failure = null;
            try {
                loaded = Loader.loadPDF(file != null ? Files.readAllBytes(file.toPath()) : bytes);
                pageRatios = new float[loaded.getNumberOfPages()];
                for (int i = 0; i < pageRatios.length; i++) {
                    PDPage page = loaded.getPage(i);
                    PDRectangle box = page.getCropBox();
                    boolean turned = page.getRotation() % 180 != 0;
                    pageRatios[i] = turned ? box.getWidth() / box.getHeight() : box.getHeight() / box.getWidth();
                }
                if (pageRatios.length == 0) throw new IOException("no pages");
            } catch (IOException | RuntimeException e) {
                failure = String.valueOf(e.getMessage());
            }
            final PDDocument doc = loaded;
            final float[] shown = pageRatios;
            final String problem = failure;
            Runnable show = new Runnable() {
                @Override
                public void run() {
                    recycle();
                    spacingPx = Math.round(spacing * getResources().getDisplayMetrics().density);
                    onPageChangeListener = pageChangeListener;
                    document = doc;
                    renderer = doc != null ? new PDFRenderer(doc) : null;
                    ratios = shown;
                    error = problem;
                    if (ratios.length > 0) showPage(0);
                    invalidate();
                }
            };
            if (Looper.myLooper() == Looper.getMainLooper()) show.run();
            else post(show);
        }
    }

    private int pageWidth() {
        return getWidth() - 2 * spacingPx;
    }

    private float pageHeight(int page) {
        return pageWidth() * ratios[page];
    }

    private float pageTop(int page) {
        float top = spacingPx;
        for (int i = 0; i < page; i++) top += pageHeight(i) + spacingPx;
        return top;
    }

    private void showPage(int page) {
        if (page != currentPage) {
            currentPage = page;
            if (onPageChangeListener != null) onPageChangeListener.onPageChanged(page, ratios.length);
        }
    }

    /** The page rendered by PDFBox at the view's page width, or null when it can't be rendered. */
    private Bitmap page(int i) {
        if (renderedWidth != pageWidth()) {
            for (int k = 0; k < rendered.size(); k++) rendered.valueAt(k).recycle();
            rendered.clear();
            renderedWidth = pageWidth();
        }
        Bitmap bitmap = rendered.get(i);
        if (bitmap == null && renderer != null && renderedWidth > 0) {
            try {
                PDPage page = document.getPage(i);
                boolean turned = page.getRotation() % 180 != 0;
                PDRectangle box = page.getCropBox();
                BufferedImage image = renderer.renderImage(i, renderedWidth / (turned ? box.getHeight() : box.getWidth()));
                int w = image.getWidth(), h = image.getHeight();
                int[] argb = image.getRGB(0, 0, w, h, null, 0, w);
                bitmap = Bitmap.createBitmap(argb, w, h, Bitmap.Config.ARGB_8888);
                rendered.put(i, bitmap);
            } catch (IOException | RuntimeException e) {
                return null;
            }
        }
        return bitmap;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (error != null) {
            paint.setColor(Color.DKGRAY);
            paint.setTextSize(14 * getResources().getDisplayMetrics().scaledDensity);
            paint.setTextAlign(Paint.Align.CENTER);
            // A load failure is drawn as centred text in the view. AndroidPdfViewer instead
            // reports it to an error listener, or logs it when there is none.
            canvas.drawText("无法打开文档: " + error, getWidth() / 2f, getHeight() / 2f, paint);
            return;
        }
        for (int i = 0; i < ratios.length; i++) {
            float top = pageTop(i) - scrollY, h = pageHeight(i);
            if (top > getHeight() || top + h < 0) continue;
            Bitmap bitmap = page(i);
            paint.setColor(Color.WHITE);
            if (bitmap == null) canvas.drawRect(spacingPx, top, getWidth() - spacingPx, top + h, paint);
            else canvas.drawBitmap(bitmap, null, new RectF(spacingPx, top, getWidth() - spacingPx, top + h), paint);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                lastTouchY = event.getY();
                return true;
            case MotionEvent.ACTION_MOVE:
                int pages = ratios.length;
                float max = pages == 0 ? 0 : Math.max(0, pageTop(pages - 1) + pageHeight(pages - 1) + spacingPx - getHeight());
                scrollY = Math.max(0, Math.min(max, scrollY + lastTouchY - event.getY()));
                lastTouchY = event.getY();
                if (pages > 0 && pageWidth() > 0) {
                    float middle = scrollY + getHeight() / 2f;
                    int page = 0;
                    while (page < pages - 1 && pageTop(page + 1) - spacingPx <= middle) page++;
                    showPage(page);
                }
                invalidate();
                return true;
            default:
                return super.onTouchEvent(event);
        }
    }
}
