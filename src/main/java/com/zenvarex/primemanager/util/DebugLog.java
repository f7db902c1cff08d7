/*
 * Static logging entry points that take messages, tags, caller names and objects; the private
 * constructor keeps the class from being instantiated.
 */
package com.zenvarex.primemanager.util;

import android.support.annotation.Nullable;

public class DebugLog {

    private DebugLog() {
    }

    public static void logObject(@Nullable Object object, String message) {
    }

    public static void logMessage(String message) {

    }

    public static void logTagMessage(String tag, String message) {

    }

    public static void logTagDetail(String caller, String tag, String content) {

    }

    public static void logTagDetails(String tag, String caller, String tag1, String state) {
    }

    public static void logWarning(String message) {
    }
}
