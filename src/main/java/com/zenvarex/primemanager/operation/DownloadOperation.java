/*
 * Downloads each listed file from the remote provider into the target folder. When replace was
 * requested, it also deletes each item from the remote side once its download finishes. Counters
 * in one-element arrays, changed by the anonymous listener, decide whether a success or failure
 * notification is posted. The result holds the target folder.
 */
package com.zenvarex.primemanager.operation;

import android.app.Activity;

import com.zenvarex.primemanager.R;
import com.zenvarex.primemanager.cloud.ProviderBase;
import com.zenvarex.primemanager.cloud.StorageProvider;
import com.zenvarex.primemanager.exception.OperationStoppedException;
import com.zenvarex.primemanager.files.FileItem;
import com.zenvarex.primemanager.listener.OperationProgressListener;
import com.zenvarex.primemanager.listener.ValueCallback;

import java.util.List;

public class DownloadOperation extends TwoFileOperation {

    /**
     * When true, onDone deletes the remote item after its download. When false, a finished
     * download alone counts as success.
     */
    private boolean replaceExisting;

    DownloadOperation(List<FileItem> files, FileItem source, FileItem target, List<FileItem> exeptList, ProviderBase manager, Activity activity, boolean replace, ValueCallback<Object[]> valueCallback) {
        super(files, source, target, exeptList, manager, activity, valueCallback);
        replaceExisting = replace;
    }

    @Override
    public void run() {
        List<FileItem> files = getFiles();

        StorageProvider storageProvider = (StorageProvider) getManager();

        // The size is read once, before any download starts.
        int size = files.size();
        int[] success = {0};
        int[] failure = {0};
        for (int i = 0; i < size; i++) {
            FileItem item = files.get(i);
            notifyStatus(getActivity().getString(R.string.notification_title_downloading), item.getName());
            try {
                // Only the target is passed. The source folder is not used by this call.
                storageProvider.downloadItem(item, getTarget(), getProgress(), getActivity(), new OperationProgressListener() {
                    @Override
                    public void onError(String errorMessage) {
                        DownloadOperation.this.notifyStatus(getActivity().getString(R.string.notification_title_downloading),errorMessage);
                    }

                    @Override
                    public void onProgress(long transfered, long total) {
                        DownloadOperation.this.onProgress(transfered, total);
                    }

                    @Override
                    public void onDone() {
                        if (replaceExisting) {
                            // the downloaded item is removed from its source
                            try {
                                if (storageProvider.deleteFile(item, getActivity(), getProgress())) {
                                    success[0]++;
                                } else {
                                    failure[0]++;
                                }
                            } catch (OperationStoppedException e) {
                                // A stop during the delete is counted as a failure here rather
                                // than propagated out of onDone.
                                failure[0]++;
                            }
                        } else {
                            success[0]++;
                        }
                    }

                    @Override
                    public void onCancel() {
                        failure[0]++;
                    }
                });
            } catch (OperationStoppedException e) {
                // A stop during a download ends run with no notification and no result.
                return;
            }
        }
        // With five items, where one delete returns false and one download is cancelled, failure
        // is 2 and the failed message is shown.
        boolean completelySuccessful = failure[0] == 0;
        String finishMsgRes = completelySuccessful ? getActivity().getString(R.string.operation_finish_msg_files_download_success) :
                getActivity().getString(R.string.operation_finish_msg_files_download_failed);

        notifyNotification(getActivity().getString(R.string.notification_msg_operation_completed), finishMsgRes, null, null, -1);

        notifyResult(new Object[]{getTarget()});
    }
}
