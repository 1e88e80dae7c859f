// Stand-in for the PDF view's page-error listener (com.github.barteksc.pdfviewer), under the names
// the app implements: d(page, error).
package com.github.barteksc.pdfviewer.j;

public interface g_2 {
    void d(int page, Throwable t);
}
