/*
 * Manages one operation's status-bar notification from start to finish. The constructor builds a
 * shared builder whose tap and Cancel button send broadcasts carrying the operation's uri as data,
 * so the receivers can tell which operation is meant. showInitializing and updateProgress keep the
 * notification ongoing with an indeterminate or percentage bar, and showMessage changes its text.
 * showCompletion swaps in a new builder, removes the progress notification and posts a dismissible
 * one under a separate id.
 */
package com.zenvarex.primemanager.notification;

import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.support.annotation.Nullable;
import android.support.v4.app.NotificationCompat;

import com.zenvarex.primemanager.BroadcastReceiver.CancelOperationBroadcastReceiver;
import com.zenvarex.primemanager.BroadcastReceiver.OperationNotificationBroadcastReceiver;
import com.zenvarex.primemanager.R;
import com.zenvarex.primemanager.util.NotificationHelper;

public class OperationNotification {

    /**
     * Distinct request codes keep the open, cancel and click PendingIntents apart. With
     * FLAG_CANCEL_CURRENT, a new PendingIntent replaces any earlier one that matches in action,
     * data, class and request code, so the uri stops operations from cancelling each other's
     * intents.
     */
    static final int OPEN_REQUEST_CODE = 1;
    static final int CANCEL_REQUEST_CODE = 2;
    static final int CLICK_REQUEST_CODE = 3;

    private int notificationId;
    private String uri;
    private NotificationCompat.Builder builder;
    private Context context;
    /**
     * Set once the indeterminate bar has been posted, so repeated zero-progress updates post it
     * only once; real progress clears it.
     */
    private boolean finished = false;
    private static final int ICON_RES = R.drawable.ic_folder_white_24dp;

    public OperationNotification(String uri, int notificationId, Context context){

        this.notificationId = notificationId;
        this.uri = uri;
        this.context = context;
        buildNotification();
    }

    private void buildNotification(){
        this.builder = new NotificationCompat.Builder(context);
        this.builder.setSmallIcon(ICON_RES);

        this.builder.setPriority(NotificationCompat.PRIORITY_MAX);


        Intent cancelIntent = new Intent("ACTION_CANCEL_OPERATION", Uri.parse(uri));
        cancelIntent.setClass(context, CancelOperationBroadcastReceiver.class);
        PendingIntent cancelPendingIntent = PendingIntent.getBroadcast(context, CANCEL_REQUEST_CODE, cancelIntent, PendingIntent.FLAG_CANCEL_CURRENT);

        Intent clickIntent = new Intent("ACTION_PROGRESS_NOTIFICATION_CLICK", Uri.parse(uri));
        clickIntent.setClass(context, OperationNotificationBroadcastReceiver.class);
        PendingIntent clickPendingIntent = PendingIntent.getBroadcast(context, CLICK_REQUEST_CODE, clickIntent, PendingIntent.FLAG_CANCEL_CURRENT);
        this.builder.setContentIntent(clickPendingIntent);

        this.builder.addAction(R.drawable.null_drawable, context.getString(R.string.dialog_button_cancel), cancelPendingIntent);
    }

    public void showInitializing(){
        this.builder.setContentText("").setContentTitle(context.getString(R.string.msg_initializing)).setProgress(0, 0, true);
        this.builder.setOngoing(true);
        NotificationHelper.showNotification(builder, notificationId, context, false);
    }

    /**
     * Takes the total first, then the bytes done. With nothing done the bar is indeterminate;
     * otherwise the percentage is truncated, so 500 of 2,000 gives 25, 999 of 1,000 gives 99, and
     * an unknown total of 0 gives 0.
     */
    public void updateProgress(long totalBytes, long downloadedBytes){
        if(downloadedBytes <= 0){
            if(!finished) {
               this.builder.setProgress(0, 0, true);
               this.builder.setOngoing(true);
                finished = true;
                NotificationHelper.showNotification(builder, notificationId, context, false);
            }
        }
        else {

            int complete = 0;
            if(totalBytes > 0){
                complete = (int) (downloadedBytes / (double) totalBytes * 100);
            }

            this.builder.setProgress(100, complete, false);
            this.builder.setOngoing(true);
            if( finished){
                finished=false;
            }
            // Updates on the way are throttled; the one for the last byte always shows.
            NotificationHelper.showNotification(builder, notificationId, context, downloadedBytes != totalBytes);
        }
    }

    public void showMessage(String title, String msg){
        this.builder.setContentText(msg).setContentTitle(title);
        NotificationHelper.showNotification(builder, notificationId, context,true);

    }

    /**
     * The open button is added only when action equals the localized open-file label, and
     * FLAG_ONE_SHOT lets its intent fire once. The progress notification is cancelled before the
     * completion one is posted under completionNotificationId.
     */
    public void showCompletion(String title, String text, @Nullable String action, Intent lastIntent, int completionNotificationId){
        this.builder = new NotificationCompat.Builder(context);
        this.builder.setSmallIcon(ICON_RES);
        this.builder.setContentText(text)
                .setContentTitle(title).setOngoing(false);

        if (action != null && action.equals(context.getString(R.string.notification_btn_open_file))) {

            PendingIntent pendingLastIntent = PendingIntent.getBroadcast(context, OPEN_REQUEST_CODE, lastIntent, PendingIntent.FLAG_ONE_SHOT);
            builder.addAction(R.drawable.ic_done_black_24dp, action, pendingLastIntent);

        }
        cancel();
        NotificationHelper.showNotification(builder, completionNotificationId, context, false);
    }

    public void cancel(){
        NotificationHelper.cancelNotification(notificationId, context);
    }
}
