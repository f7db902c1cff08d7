/*
 * Follows a task's start, progress counts and string result, and passes an action prompt with
 * three button labels, an Intent and an int code.
 */
package com.zenvarex.primemanager.listener;

import android.content.Intent;

public interface TaskListener {
    void onStart();
    void onProgress(long downloaded, long total);
    void onResult(String got, String result);
    void onAction(String button1, String button2, String button3, Intent verify, int code);
}
