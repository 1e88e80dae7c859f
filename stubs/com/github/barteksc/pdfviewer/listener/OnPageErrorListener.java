// Stand-in for the PDF view's page-error listener (com.github.barteksc.pdfviewer):
// onPageError(page, error).
package com.github.barteksc.pdfviewer.listener;

public interface OnPageErrorListener {
    void onPageError(int page, Throwable t);
}
