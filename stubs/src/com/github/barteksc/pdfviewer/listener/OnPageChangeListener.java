// Stands in for AndroidPdfViewer's OnPageChangeListener (com.github.barteksc.pdfviewer.listener): see PDFView for why.
package com.github.barteksc.pdfviewer.listener;

public interface OnPageChangeListener {
    void onPageChanged(int page, int pageCount);
}
