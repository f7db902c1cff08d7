package com.zenvarex.primemanager.BroadcastReceiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Parcelable;

import com.zenvarex.primemanager.Activity.OpenFileActivity;
import com.zenvarex.primemanager.files.FileItem;
import com.zenvarex.primemanager.util.NotificationHelper;

import java.io.File;

/**
 * The "open file" action of a finished download: the intent's data is the downloaded file's
 * path, and "NOTIFICATION_ID_TO_CANCEL" the notification that offered it.
 */
public class OpenDownloadedFileBroadcastReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        NotificationHelper.cancelNotification(intent.getIntExtra("NOTIFICATION_ID_TO_CANCEL", -1), context);
        FileItem file = new FileItem(new File(intent.getData().getPath()), context);
        context.startActivity(new Intent(context, OpenFileActivity.class)
                .putExtra(OpenFileActivity.ARGS_FILE_TO_OPEN, (Parcelable) file)
                .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
    }
}
