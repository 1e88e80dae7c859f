// Stand-in for the PDF view's page-change listener (com.github.barteksc.pdfviewer), under the name
// the app imports: onPageChanged(page, pageCount), page counted from 0.
package com.github.barteksc.pdfviewer.j;

public interface f_2 {
    void onPageChanged(int page, int pageCount);
}
