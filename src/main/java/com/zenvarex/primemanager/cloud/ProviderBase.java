/*
 * Gives cloud providers null-safe ways to report to an OperationProgressListener or ValueCallback:
 * success maps to onDone, failure to onCancel, progress to onProgress and a message to onError,
 * each skipped when the listener is null. The default copyFile and moveFile only send the source
 * item's name as that message. Subclasses call them first, so the current file's name appears
 * before the work begins.
 */
package com.zenvarex.primemanager.cloud;

import android.app.Activity;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import com.zenvarex.primemanager.listener.OperationProgressListener;
import com.zenvarex.primemanager.listener.ValueCallback;
import com.zenvarex.primemanager.exception.OperationStoppedException;
import com.zenvarex.primemanager.files.FileItem;
import com.zenvarex.primemanager.files.ToggleState;

public abstract class ProviderBase implements CloudProvider {
    protected <T> void notifyResult(T result, @Nullable ValueCallback<T> handler){
        if(handler != null){
            handler.onValue(result);
        }
    }

    protected void notifySuccess(@Nullable OperationProgressListener listener){
        if(listener != null){
            listener.onDone();
        }
    }

    protected void notifyFailure(@Nullable OperationProgressListener listener){
        if(listener != null){
            listener.onCancel();
        }
    }

    protected void notifyProgress(long done, long total, @Nullable OperationProgressListener listener){
        if(listener != null){
            listener.onProgress(done, total);
        }
    }

    /**
     * A null message is dropped as well; UploadTask shows these messages as notification text
     * rather than as errors.
     */
    protected void notifyMessage(@Nullable String msg, @Nullable OperationProgressListener listener){
        if(listener != null && msg != null){
            listener.onError(msg);
        }
    }

    @Override
    public void copyFile(@NonNull FileItem source, FileItem target, FileItem copiedItem, Activity activity,
                         ToggleState state, OperationProgressListener listener) throws OperationStoppedException {
        notifyMessage(source.getName(), listener);
    }

    @Override
    public void moveFile(@NonNull FileItem source, FileItem target, FileItem movedItem, Activity activity,
                         ToggleState state, OperationProgressListener listener) throws OperationStoppedException {
        notifyMessage(source.getName(), listener);
    }

}
