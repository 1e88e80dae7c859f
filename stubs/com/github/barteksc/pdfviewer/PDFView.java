// Stand-in for the PDF view (com.github.barteksc.pdfviewer.PDFView). Pages are not rendered: the
// view opens the file it is given, counts its pages (the page objects the file declares), keeps the
// current page, and reports to the app's listeners: load complete (loadComplete) with the page count,
// page changes (onPageChanged) on load and on each jump (jumpTo), and a file it cannot read as a PDF
// to the page-error listener (onPageError).
package com.github.barteksc.pdfviewer;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.View;

import com.github.barteksc.pdfviewer.listener.OnLoadCompleteListener;
import com.github.barteksc.pdfviewer.listener.OnPageChangeListener;
import com.github.barteksc.pdfviewer.listener.OnPageErrorListener;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class PDFView extends View {

    private static final Pattern PAGE = Pattern.compile("/Type\\s*/Page\\b");

    private int pageCount;
    private int currentPage;
    private OnPageChangeListener pageChangeListener;

    public PDFView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public Configurator fromFile(File file) {
        return new Configurator(file);
    }

    /** Jumps to a page (kept within the document) and reports it to the page-change listener. */
    public void jumpTo(int page) {
        if (pageCount == 0) {
            return;
        }
        currentPage = Math.max(0, Math.min(page, pageCount - 1));
        if (pageChangeListener != null) {
            pageChangeListener.onPageChanged(currentPage, pageCount);
        }
    }

    static int countPages(File file) throws IOException {
        String text = new String(Files.readAllBytes(file.toPath()), StandardCharsets.ISO_8859_1);
        if (!text.startsWith("%PDF-")) {
            throw new IOException("not a PDF file: " + file);
        }
        int pages = 0;
        Matcher matcher = PAGE.matcher(text);
        while (matcher.find()) {
            pages++;
        }
        if (pages == 0) {
            throw new IOException("no pages found in " + file);
        }
        return pages;
    }

    public class Configurator {

        private final File file;
        private int defaultPage;
        private OnLoadCompleteListener onLoad;
        private OnPageChangeListener onPageChange;
        private OnPageErrorListener onPageError;

        Configurator(File file) {
            this.file = file;
        }

        /** Swipe, double tap, annotations, antialiasing, spacing, password, scroll handle: not rendered. */
        public Configurator enableSwipe(boolean enableSwipe) {
            return this;
        }

        public Configurator swipeHorizontal(boolean swipeHorizontal) {
            return this;
        }

        public Configurator enableDoubletap(boolean enableDoubletap) {
            return this;
        }

        public Configurator enableAnnotationRendering(boolean enableAnnotationRendering) {
            return this;
        }

        public Configurator enableAntialiasing(boolean enableAntialiasing) {
            return this;
        }

        public Configurator autoSpacing(boolean autoSpacing) {
            return this;
        }

        public Configurator spacing(int spacing) {
            return this;
        }

        public Configurator password(String password) {
            return this;
        }

        public Configurator scrollHandle(View scrollHandle) {
            return this;
        }

        /** The page shown first. */
        public Configurator defaultPage(int defaultPage) {
            this.defaultPage = defaultPage;
            return this;
        }

        public Configurator onLoad(OnLoadCompleteListener onLoad) {
            this.onLoad = onLoad;
            return this;
        }

        public Configurator onPageChange(OnPageChangeListener onPageChange) {
            this.onPageChange = onPageChange;
            return this;
        }

        public Configurator onPageError(OnPageErrorListener onPageError) {
            this.onPageError = onPageError;
            return this;
        }

        /** Opens the file; the listeners hear of it on the main thread. */
        public void load() {
            pageChangeListener = onPageChange;
            pageCount = 0;
            int pages;
            try {
                pages = countPages(file);
            } catch (final IOException e) {
                new Handler(Looper.getMainLooper()).post(new Runnable() {
                    @Override
                    public void run() {
                        if (onPageError != null) {
                            onPageError.onPageError(defaultPage, e);
                        }
                    }
                });
                return;
            }
            final int count = pages;
            new Handler(Looper.getMainLooper()).post(new Runnable() {
                @Override
                public void run() {
                    pageCount = count;
                    if (onLoad != null) {
                        onLoad.loadComplete(count);
                    }
                    jumpTo(defaultPage);
                }
            });
        }
    }
}
