/*
 * Hands out notification ids and posts or cancels notifications through the system
 * NotificationManager, with optional throttling per id. All state is static and shared across the
 * process: the id counter, the manager cached from the first context passed in, and the time each
 * id was last posted under throttling.
 */
package com.zenvarex.primemanager.util;

import android.app.NotificationManager;
import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.NotificationCompat;
import android.util.SparseLongArray;

public class NotificationHelper {
    private static final long NOTIFY_THROTTLE_MS = 2 * 1000;
    private static Integer notificationId;
    private static NotificationCompat.Builder builder;
    @Nullable
    private static NotificationManager notificationManager;
    private static SparseLongArray lastNotifyTimes;

    /**
     * Returns 1 on the first call, then 2, 3 and so on for the life of the process.
     */
    public static int nextNotificationId() {
        DebugLog.logTagMessage("NotificationUtils", "getNotificationId");
        if (notificationId == null) {
            notificationId = 1;
        } else {
            notificationId++;
        }
        return notificationId;
    }

    public static void cancelNotification(int notificationId,
                                          @NonNull Context context) {
            /*Get an instance of the Notification manager*/
        if (notificationManager == null) {
            notificationManager = (NotificationManager) context
                    .getSystemService(Context.NOTIFICATION_SERVICE);
        }

        /*cancel the notification*/
        for (int i = 1; i < 4; i++) {
            notificationManager.cancel(notificationId);
        }

    }

    public static void showNotification(@NonNull NotificationCompat.Builder builder,
                                        int notificationId, @NonNull Context context, boolean throttleNotification) {
            /*Get an instance of the Notification manager*/
        if (notificationManager == null) {
            notificationManager = (NotificationManager) context
                    .getSystemService(Context.NOTIFICATION_SERVICE);
        }

        if (lastNotifyTimes == null) {
            lastNotifyTimes = new SparseLongArray();
        }
            /*Issue the notification*/
        if (throttleNotification) {
            long now = System.currentTimeMillis();
            // An id not seen before defaults to exactly one throttle period ago, so its first post
            // goes through. After a post at 10000 ms, a call at 11500 ms is blocked and one at
            // 12000 ms goes through.
            long lastNotifyTime = lastNotifyTimes.get(notificationId, now - NOTIFY_THROTTLE_MS);

            final boolean allowedToNotify = now - lastNotifyTime >= NOTIFY_THROTTLE_MS;

            // A blocked update is dropped, not delayed, so the last change inside a window may
            // never appear.
            if (allowedToNotify) {
                notificationManager.notify(notificationId, builder.build());
                lastNotifyTimes.put(notificationId, now);
            }
            return;
        }
        // Unthrottled posts leave the recorded time untouched, so they don't restart a throttle
        // window.
        notificationManager.notify(notificationId, builder.build());
    }

}
