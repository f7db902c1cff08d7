/*
 * Copies each listed file from the source folder into the target through the provider, unless
 * passesConflictCheck refuses the whole batch first. Results for each item come back through an
 * OperationProgressListener: onDone and onCancel bump counters, onProgress forwards to the
 * listener, and onError posts the message as a status. After the loop a completion notification is
 * posted and a result holding the target is sent.
 */
package com.zenvarex.primemanager.operation;

import android.app.Activity;

import com.zenvarex.primemanager.R;
import com.zenvarex.primemanager.cloud.ProviderBase;
import com.zenvarex.primemanager.exception.OperationStoppedException;
import com.zenvarex.primemanager.files.FileItem;
import com.zenvarex.primemanager.listener.OperationProgressListener;
import com.zenvarex.primemanager.listener.ValueCallback;

import java.util.List;

public class CopyOperation extends TwoFileOperation {

    public CopyOperation(List<FileItem> files, FileItem source, FileItem target, List<FileItem> exeptList, ProviderBase fileManager, Activity activity, ValueCallback<Object[]> valueCallback) {
        super(files, source, target, exeptList, fileManager, activity, valueCallback);
    }

    @Override
    public void run() {
        if (!passesConflictCheck()) {
            return;
        }
        List<FileItem> files = getFiles();
        ProviderBase manager = getManager();


        // One-element arrays so the anonymous listener can change them. success is counted, but
        // only failure picks the final message.
        int[] failure = {0};
        int[] success = {0};

        for (int i = 0; i < files.size(); i++) {
            FileItem item = files.get(i);
            notifyStatus(getActivity().getString(R.string.notification_title_copying), item.getName());
            try {
                // The target is passed before the source in this call.
                manager.copyFile(item, getTarget(), getSource(), getActivity(), getProgress(), new OperationProgressListener() {
                    @Override
                    public void onDone() {
                        success[0]++;
                    }

                    @Override
                    public void onError(String errorMessage) {
                        CopyOperation.this.notifyStatus(getActivity().getString(R.string.notification_title_copying),errorMessage);
                    }

                    @Override
                    public void onProgress(long progress, long total) {
                        CopyOperation.this.onProgress(progress, total);
                    }

                    @Override
                    public void onCancel() {
                        failure[0]++;
                    }
                });
            } catch (OperationStoppedException e) {
                return;
            }
        }
        // Only cancelled items count as failures, and onError reports without counting. With three
        // files and one cancelled, failure is 1 and the failed message is shown.
        String finishMsgRes = failure[0] == 0 ? getActivity().getString(com.zenvarex.primemanager.R.string.operation_finish_msg_files_copy_success) :
                getActivity().getString(com.zenvarex.primemanager.R.string.operation_finish_msg_files_copy_failed);
        notifyNotification(getActivity().getString(R.string.notification_msg_operation_completed), finishMsgRes, null, null, -1);

        notifyResult(new Object[]{getTarget()});
    }
}
