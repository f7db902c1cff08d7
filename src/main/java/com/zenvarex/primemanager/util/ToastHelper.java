/*
 * Shows a toast from any thread, posting the call to the main looper when the caller is on another
 * thread.
 */
package com.zenvarex.primemanager.util;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.support.annotation.NonNull;
import android.widget.Toast;

public class ToastHelper {

    public static void showToast(int stringResId, int duration, @NonNull Context context) {
        // The string is resolved on the calling thread, before any posting happens.
        showToast(context.getString(stringResId), duration, context);
    }

    public static void showToast(String message, int duration, Context context) {
        if (!DeviceUtils.isMainThread()) {
            // Off the main thread, the posted runnable holds on to the context until it runs.
            new Handler(Looper.getMainLooper()).post(new Runnable() {
                @Override
                public void run() {
                    Toast.makeText(context, message, duration).show();
                }
            });
        } else {
            Toast.makeText(context, message, duration).show();
        }
    }
}
