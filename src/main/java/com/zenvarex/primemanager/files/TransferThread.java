/*
 * Runs one operation on its own thread and relays the operation's callbacks to a progress
 * notification. The constructor takes a fresh notification id and registers this object as the
 * task's listener; run() executes the task synchronously, then removes the path from
 * OperationRunner. dismissNotification clears the notifier, so callbacks arriving afterwards stop
 * updating it.
 */
package com.zenvarex.primemanager.files;

import android.content.Context;
import android.content.Intent;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import com.zenvarex.primemanager.listener.TaskListener;
import com.zenvarex.primemanager.listener.ValueCallback;
import com.zenvarex.primemanager.notification.OperationNotification;
import com.zenvarex.primemanager.operation.BaseOperation;
import com.zenvarex.primemanager.operation.CreateFolderOperation;
import com.zenvarex.primemanager.operation.OperationRunner;
import com.zenvarex.primemanager.operation.ReloadOperation;
import com.zenvarex.primemanager.operation.RenameOperation;
import com.zenvarex.primemanager.util.NotificationHelper;

public class TransferThread extends Thread implements TaskListener {
    private ValueCallback<Object> listener;
    private String path;
    private BaseOperation task;

    @Nullable
    private OperationNotification progressNotifier;

    private int notificationId;

    public TransferThread(BaseOperation task, String path, Context ctx) {
        this.task = task;
        this.path = path;
        this.notificationId = NotificationHelper.nextNotificationId();
        this.progressNotifier = new OperationNotification(path, notificationId, ctx);
        // Routes the task's start, progress, result and action callbacks to the methods below.
        task.setListener(this);
    }

    @Override
    public void onStart() {
        if (progressNotifier != null)
            progressNotifier.cancel();
    }

    @Override
    public void onProgress(long progress, long total) {
        if (progressNotifier != null)
            progressNotifier.updateProgress(total, progress);
    }

    public void dismissNotification(@NonNull Context context) {
        // Nulling the notifier turns every callback below into a no-op from here on, since each
        // checks it first.
        progressNotifier = null;
        for (int i = 0; i < 4; i++)
            NotificationHelper.cancelNotification(notificationId, context);
    }

    public void setListener(ValueCallback<Object> listener) {
        this.listener = listener;
    }

    @Override
    public void onResult(String icon, String title) {
        if (progressNotifier != null)
            progressNotifier.showMessage(icon, title);
    }

    @Override
    public void onAction(String intentAction, String title, String icon, Intent intent, int requestCode) {
        if (progressNotifier != null)
            progressNotifier.showCompletion(intentAction, title, icon, intent, requestCode);
    }

    /**
     * Only forwards to the task; this thread keeps running until task.run() returns.
     */
    public void cancel() {
        task.cancel();
    }

    public ValueCallback<Object> getListener() {
        return listener;
    }

    public String getPath() {
        return path;
    }

    @Override
    public void run() {
        // Rename, create-folder and reload operations skip the initializing notice; every other
        // operation shows it before starting.
        if (!(task instanceof RenameOperation) && !(task instanceof CreateFolderOperation) &&
                !(task instanceof ReloadOperation) && progressNotifier != null)
            progressNotifier.showInitializing();
        task.run();
        // Reached only when task.run() returns normally; an exception thrown by the task skips the
        // unregistering.
        OperationRunner.unregister(path);
    }
}
