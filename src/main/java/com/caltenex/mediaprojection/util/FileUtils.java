/*
 * Helpers for cache-directory paths and timestamped file names; getMoviesDir builds on
 * getCacheDir, and both name generators share one static Date and formatter.
 */
package com.caltenex.mediaprojection.util;

import android.content.Context;
import android.os.Environment;
import android.text.TextUtils;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class FileUtils {
	private static Date date = new Date();
	private static SimpleDateFormat dateFormat = new SimpleDateFormat("yyyyMMdd_HHmmssSSS", Locale.getDefault());
	
	/**
	 * 获取 APP 缓存目录
	 */
	public static File getCacheDir(Context context) {
		return context.getExternalCacheDir();
	}
	
	/**
	 * 获取 APP 缓存电影目录
	 */
	public static File getMoviesDir(Context context) {
		String dir = Environment.DIRECTORY_MOVIES;
		return new File(getCacheDir(context), dir);
	}
	
	public static String generateName() {
		return generateNameWithPrefix(null);
	}
	
	public static String generateNameWithPrefix(String prefix) {
		// The single static Date is reused by resetting its time, so the formatted name reflects
		// the moment of this call.
		date.setTime(System.currentTimeMillis());
		String name = dateFormat.format(date);
		// A null or empty prefix leaves the bare timestamp; prefix "img" gives "img_" followed by
		// the yyyyMMdd_HHmmssSSS stamp.
		if(!TextUtils.isEmpty(prefix)) {
			name = prefix + "_" + name;
		}
		return name;
	}
	
}
