/*
 * Shared state and reporting for file operations run as a Runnable: a provider, the host activity,
 * a ToggleState, an optional file list, a result callback and a TaskListener. Subclasses implement
 * run, pass getProgress to provider calls, and report through onProgress, notifyStatus and
 * notifyNotification, which forward to the listener, and notifyResult, which forwards to the
 * callback. Each of those four does nothing while its target is null. Both constructors create
 * their own ToggleState, so cancel reaches only the calls made with this operation's state.
 */
package com.zenvarex.primemanager.operation;

import android.app.Activity;
import android.content.Intent;

import com.zenvarex.primemanager.cloud.ProviderBase;
import com.zenvarex.primemanager.files.FileItem;
import com.zenvarex.primemanager.files.ToggleState;
import com.zenvarex.primemanager.listener.TaskListener;
import com.zenvarex.primemanager.listener.ValueCallback;

import java.util.List;

public abstract class BaseOperation implements Runnable {

    private ProviderBase manager;
    private Activity activity;
    /**
     * Starts disabled. cancel enables it, and run methods hand it to their provider calls.
     */
    private ToggleState progress;
    private ValueCallback<Object[]> callback;
    private List<FileItem> files;
    private TaskListener listener;

    protected void onProgress(long progress, long total) {
        if (listener != null) {
            listener.onProgress(progress, total);
        }
    }

    public void setListener(TaskListener listener) {
        this.listener = listener;
    }

    protected void notifyStatus(String operation, String fileName) {
        if (listener != null) {
            listener.onResult(operation, fileName);
        }
    }

    protected void notifyNotification(String title, String text, String actionText, Intent actionIntent, int notificationId) {
        if (listener != null) {
            listener.onAction(title, text, actionText, actionIntent, notificationId);
        }
    }

    public void setFiles(List<FileItem> files) {
        this.files = files;
    }

    protected void notifyResult(Object[] result) {
        if (callback != null) {
            callback.onValue(result);
        }
    }

    /**
     * Returns a new disabled state when the field is null, so callers need no null check.
     */
    protected ToggleState getProgress() {
        if (progress == null) {
            return new ToggleState(false);
        }
        return progress;
    }

    protected ProviderBase getManager() {
        return manager;
    }

    public Activity getActivity() {
        return activity;
    }

    public List<FileItem> getFiles() {
        return files;
    }

    /**
     * The notify methods skip a null listener, but this one installs and caches a no-op listener.
     * After the first call the field is never null, and later notify calls go to that no-op.
     */
    public TaskListener getListener() {
        if (listener == null) {
            listener = new TaskListener() {
                @Override
                public void onStart() {

                }

                @Override
                public void onProgress(long position, long max) {

                }

                @Override
                public void onResult(String operation, String fileName) {
                    // DO NOTHING
                }

                @Override
                public void onAction(String title, String text, String actionText, Intent actionIntent, int notificationId) {
                    // DO NOTHING
                }
            };
        }
        return listener;
    }

    public void cancel() {
        progress.setEnabled(true);
    }

    /**
     * Leaves the file list null. setFiles supplies it for operations that need one.
     */
    public BaseOperation( ProviderBase manager, Activity activity, ValueCallback<Object[]> valueCallback) {
        this.manager = manager;
        this.activity = activity;
        this.progress = new ToggleState(false);
        this.callback = valueCallback;
    }

    public BaseOperation(List<FileItem> files, ProviderBase manager, Activity activity, ValueCallback<Object[]> valueCallback) {
        this.manager = manager;
        this.activity = activity;
        this.progress = new ToggleState(false);
        this.files = files;
        this.callback = valueCallback;
    }
}
