// Stand-in for the PDF view's load-complete listener (com.github.barteksc.pdfviewer):
// loadComplete(nbPages) is called once the document is open.
package com.github.barteksc.pdfviewer.listener;

public interface OnLoadCompleteListener {
    void loadComplete(int nbPages);
}
