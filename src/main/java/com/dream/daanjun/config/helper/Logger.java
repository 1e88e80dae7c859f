/*
 * Static logging hooks, one per level from verbose to error, each taking a tag and a message; the
 * bodies as shown do nothing with either argument.
 */
package com.dream.daanjun.config.helper;

public class Logger {

    public static void logVerbose(String TAG, String info) {
    }

    public static void logDebug(String TAG, String info) {
    }

    public static void logInfo(String TAG, String info) {
    }

    public static void logWarning(String TAG, String info) {
    }

    public static void logError(String TAG, String info) {
    }
}
