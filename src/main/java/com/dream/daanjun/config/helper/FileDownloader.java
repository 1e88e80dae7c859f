/*
 * Wraps one shared OkHttpClient behind a singleton. download builds the request and enqueues it.
 * The response callback streams the body through save into the target file and reports progress
 * along the way, and try-with-resources closes the body on every path. Any IOException, including
 * a failed status, deletes the file and goes to onError, so onComplete is reached only after the
 * whole body has been written.
 */
package com.dream.daanjun.config.helper;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

/**
 * Downloads a file in the background into the given path. The listener hears, on the download's
 * own thread, each new whole percent (when the size is known), then either onComplete with the
 * file or onError; a failed download leaves no partial file behind.
 */
public class FileDownloader {

    public interface DownloadListener {
        void onProgress(int progress);

        void onError(Exception e);

        void onComplete(File file);
    }

    private static final FileDownloader instance = new FileDownloader();
    private final OkHttpClient client = new OkHttpClient();

    public static FileDownloader getInstance() {
        return instance;
    }

    public void download(String url, final String path, final DownloadListener listener) {
        Request request;
        try {
            request = new Request.Builder().url(url).build();
        } catch (IllegalArgumentException e) {
            listener.onError(e);
            return;
        }
        client.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                listener.onError(e);
            }

            @Override
            public void onResponse(Call call, Response response) {
                File file = new File(path);
                try (ResponseBody body = response.body()) {
                    if (!response.isSuccessful() || body == null) {
                        // A failed status becomes an IOException so that it takes the same
                        // delete-and-report path below; a 404, for example, gives "HTTP 404 for"
                        // followed by the URL.
                        throw new IOException("HTTP " + response.code() + " for " + call.request().url());
                    }
                    save(body, file, listener);
                } catch (IOException e) {
                    // This removes whatever part was written. It also runs when the status failed
                    // before any file was opened.
                    file.delete();
                    listener.onError(e);
                    return;
                }
                listener.onComplete(file);
            }
        });
    }

    private static void save(ResponseBody body, File file, DownloadListener listener) throws IOException {
        File folder = file.getParentFile();
        if (folder != null) folder.mkdirs();
        long total = body.contentLength();
        try (InputStream in = body.byteStream(); OutputStream out = new FileOutputStream(file)) {
            byte[] buffer = new byte[8192];
            long done = 0;
            int shown = -1;
            for (int n; (n = in.read(buffer)) != -1; ) {
                out.write(buffer, 0, n);
                done += n;
                // This is the integer percent of the known length: 4096 of 16384 bytes gives 25.
                // With no length, percent stays at -1, which is never above shown, so no progress
                // is reported.
                int percent = total > 0 ? (int) (done * 100 / total) : -1;
                if (percent > shown) {
                    shown = percent;
                    listener.onProgress(percent);
                }
            }
        }
    }
}
