// Stand-in for the PDF view's page-change listener (com.github.barteksc.pdfviewer):
// onPageChanged(page, pageCount), page counted from 0.
package com.github.barteksc.pdfviewer.listener;

public interface OnPageChangeListener {
    void onPageChanged(int page, int pageCount);
}
