/*
 * Moves each listed file from the source folder to the target through the provider, unless
 * passesConflictCheck refuses the whole batch first. For each item, an anonymous
 * OperationProgressListener counts onDone and onCancel, forwards progress to the listener and
 * posts errors as status lines. After the loop a completion notification is posted and a result
 * holding the target is sent.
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

class MoveOperation extends TwoFileOperation {
    public MoveOperation(List<FileItem> files, FileItem source, FileItem target, List<FileItem> exeptList, ProviderBase fileManager, Activity activity, ValueCallback<Object[]> valueCallback) {
        super(files, source, target, exeptList, fileManager, activity, valueCallback);
    }

    @Override
    public void run() {
        if (!passesConflictCheck()) {
            return;
        }
        List<FileItem> files = getFiles();
        ProviderBase manager = getManager();

        // One-element arrays so the anonymous listener can change them. Only failure decides the
        // final message.
        int[] success = {0};
        int[] failure = {0};
        for (int i = 0; i < files.size(); i++) {
            FileItem item = files.get(i);
            notifyStatus(getActivity().getString(R.string.notification_title_moving), item.getName());
            try {
                // The target is passed before the source, as in the copy call.
                manager.moveFile(item, getTarget(), getSource(), getActivity(), getProgress(), new OperationProgressListener() {
                    @Override
                    public void onDone() {
                        success[0]++;
                    }

                    @Override
                    public void onError(String errorMessage) {
                        MoveOperation.this.notifyStatus(getActivity().getString(R.string.notification_title_moving),errorMessage);
                    }

                    @Override
                    public void onProgress(long progress, long total) {
                        MoveOperation.this.onProgress(progress, total);
                    }

                    @Override
                    public void onCancel() {
                        failure[0]++;
                    }
                });
            } catch (OperationStoppedException e) {
                // A stop ends run at once, with no notification or result.
                return;
            }

        }

        // Only onCancel adds to failure. With two files and none cancelled, the success message is
        // shown even if onError fired.
        String finishMsgRes = failure[0] == 0 ? getActivity().getString(com.zenvarex.primemanager.R.string.operation_finish_msg_files_move_success) :
                getActivity().getString(com.zenvarex.primemanager.R.string.operation_finish_msg_files_move_failed);
        notifyNotification(getActivity().getString(R.string.notification_msg_operation_completed), finishMsgRes, null, null, -1);

        notifyResult(new Object[]{getTarget()});
    }
}
