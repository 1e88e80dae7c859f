/*
 * Compresses a batch of image files one at a time, off the main thread. Builder collects paths and
 * options, and its launch creates a Luban that queues each path on one shared worker thread.
 * compress either returns the source file or writes a down-sampled JPEG. Each outcome is posted
 * back to the main thread as onSuccess or onError, and onStart is posted once per path, before
 * that path's work is queued.
 */
package com.alrevio.applibrary.luban;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Looper;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Image compression: each loaded image larger than the ignoreBy size (in KB) that the filter
 * accepts is scaled down by a power of two until its longer side is at most 1280 pixels and
 * written as a JPEG into the target folder; other images are handed back unchanged. Work runs on
 * a background thread, the listener is called on the main thread.
 */
public class Luban {

    private static final int MAX_SIDE = 1280;
    private static final int QUALITY = 60;
    /**
     * Static, so compressions from every Luban instance share one thread and run in the order they
     * were queued.
     */
    private static final ExecutorService EXECUTOR = Executors.newSingleThreadExecutor();

    private final List<String> paths;
    private final String targetDir;
    private final int ignoreSizeKb;
    private final CompressionPredicate predicate;
    private final OnCompressListener listener;
    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    private Luban(Builder builder) {
        paths = builder.paths;
        // Without setTargetDir, output goes to the app's internal cache directory.
        targetDir = builder.targetDir != null ? builder.targetDir : builder.context.getCacheDir().getPath();
        ignoreSizeKb = builder.ignoreSizeKb;
        predicate = builder.predicate;
        listener = builder.listener;
    }

    public static Builder with(Context context) {
        return new Builder(context);
    }

    private void launch() {
        // onStart is posted for each path, so the listener gets it as many times as images were
        // loaded, not once per batch.
        for (final String path : paths) {
            mainHandler.post(new Runnable() {
                @Override
                public void run() {
                    listener.onStart();
                }
            });
            EXECUTOR.execute(new Runnable() {
                @Override
                public void run() {
                    // Any exception from compress, runtime ones included, is reported through
                    // onError instead of escaping the worker thread.
                    try {
                        final File result = compress(path);
                        mainHandler.post(new Runnable() {
                            @Override
                            public void run() {
                                listener.onSuccess(result);
                            }
                        });
                    } catch (final Exception e) {
                        mainHandler.post(new Runnable() {
                            @Override
                            public void run() {
                                listener.onError(e);
                            }
                        });
                    }
                }
            });
        }
    }

    private File compress(String path) throws IOException {
        File source = new File(path);
        if (!source.isFile()) {
            throw new IOException("No image at " + path);
        }
        // Files at or below the threshold are returned untouched: with the default of 100 KB, any
        // file of 102400 bytes or less is passed through. A path the filter refuses is also handed
        // back as it is.
        if ((predicate != null && !predicate.apply(path)) || source.length() <= ignoreSizeKb * 1024L) {
            return source;
        }
        BitmapFactory.Options options = new BitmapFactory.Options();
        // This first pass reads only the dimensions. If the file cannot be decoded, outWidth and
        // outHeight are -1, the loop below does nothing, and the full decode returns null.
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, options);
        int longSide = Math.max(options.outWidth, options.outHeight);
        options.inJustDecodeBounds = false;
        options.inSampleSize = 1;
        // Doubles the sample size until the long side fits: a 4000-pixel side goes 4000, 2000,
        // 1000, which ends at inSampleSize 4.
        while (longSide / options.inSampleSize > MAX_SIDE) {
            options.inSampleSize *= 2;
        }
        Bitmap bitmap = BitmapFactory.decodeFile(path, options);
        if (bitmap == null) {
            throw new IOException("Cannot decode " + path);
        }
        File dir = new File(targetDir);
        if (!dir.isDirectory() && !dir.mkdirs()) {
            throw new IOException("Cannot create " + targetDir);
        }
        // The name is the current milliseconds, an underscore and a random number from 0 to 999,
        // so two outputs in the same millisecond seldom share a name.
        File target = new File(dir, System.currentTimeMillis() + "_" + (int) (Math.random() * 1000) + ".jpg");
        OutputStream out = new FileOutputStream(target);
        // The stream is closed and the bitmap's memory freed even when encoding throws.
        try {
            bitmap.compress(Bitmap.CompressFormat.JPEG, QUALITY, out);
        } finally {
            out.close();
            bitmap.recycle();
        }
        return target;
    }

    public static class Builder {
        private final Context context;
        private final List<String> paths = new ArrayList<>();
        private String targetDir;
        /**
         * Default threshold in KB; files no larger than this are not compressed.
         */
        private int ignoreSizeKb = 100;
        private CompressionPredicate predicate;
        private OnCompressListener listener;

        Builder(Context context) {
            this.context = context;
        }

        public Builder load(File file) {
            paths.add(file.getAbsolutePath());
            return this;
        }

        public Builder load(String path) {
            paths.add(path);
            return this;
        }

        public Builder ignoreBy(int sizeKb) {
            ignoreSizeKb = sizeKb;
            return this;
        }

        public Builder setTargetDir(String targetDir) {
            this.targetDir = targetDir;
            return this;
        }

        public Builder filter(CompressionPredicate predicate) {
            this.predicate = predicate;
            return this;
        }

        public Builder setCompressListener(OnCompressListener listener) {
            this.listener = listener;
            return this;
        }

        /**
         * Each call builds a new Luban from the builder's current state and starts it; that
         * instance uses the builder's own path list.
         */
        public void launch() {
            new Luban(this).launch();
        }
    }
}
