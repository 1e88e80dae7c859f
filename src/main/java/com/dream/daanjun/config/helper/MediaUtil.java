package com.dream.daanjun.config.helper;

import android.content.ContentResolver;
import android.content.Context;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.provider.MediaStore;
import android.util.Base64;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * Pictures as files, paths and Base64 text.
 */
public class MediaUtil {

    /** The file path behind a file or media Uri; any other Uri is returned as its text. */
    public static String getPathFromUri(Context context, Uri uri) {
        if (ContentResolver.SCHEME_FILE.equals(uri.getScheme())) {
            return uri.getPath();
        }
        if (ContentResolver.SCHEME_CONTENT.equals(uri.getScheme())) {
            String[] column = {MediaStore.Images.ImageColumns.DATA};
            try (Cursor cursor = context.getContentResolver().query(uri, column, null, null, null)) {
                if (cursor != null && cursor.moveToFirst()) {
                    String path = cursor.getString(0);
                    if (path != null) return path;
                }
            } catch (RuntimeException e) {
                Logger.logDebug("MediaUtil:", e.toString());
            }
        }
        return uri.toString();
    }

    /** The whole file as Base64 text without line breaks, or "" when it cannot be read. */
    public static String fileToBase64(File file) {
        try (InputStream in = new FileInputStream(file)) {
            byte[] data = new byte[(int) file.length()];
            int read = 0;
            for (int n; read < data.length && (n = in.read(data, read, data.length - read)) != -1; ) {
                read += n;
            }
            return Base64.encodeToString(data, 0, read, Base64.NO_WRAP);
        } catch (IOException e) {
            return "";
        }
    }

    /** The picture a Base64 text holds, or null when it holds none. */
    public static Bitmap decodeBase64ToBitmap(String base64) {
        try {
            byte[] data = Base64.decode(base64, Base64.DEFAULT);
            return BitmapFactory.decodeByteArray(data, 0, data.length);
        } catch (IllegalArgumentException e) {
            return null;
        }
    }
}
