// Stand-in for the PDF view's load-complete listener (com.github.barteksc.pdfviewer), under the
// names the app implements: j(nbPages) is called once the document is open.
package com.github.barteksc.pdfviewer.j;

public interface d_2 {
    void j(int nbPages);
}
