/*
 * Deletes each listed file through the provider and collects the ones it removed. It then posts a
 * completion notification and reports [all succeeded, deleted items, folder to update], so the
 * caller can refresh that folder.
 */
package com.zenvarex.primemanager.operation;

import android.app.Activity;

import com.zenvarex.primemanager.R;
import com.zenvarex.primemanager.cloud.ProviderBase;
import com.zenvarex.primemanager.exception.OperationStoppedException;
import com.zenvarex.primemanager.files.FileItem;
import com.zenvarex.primemanager.listener.ValueCallback;

import java.util.ArrayList;
import java.util.List;

public class DeleteOperation extends BaseOperation {

    /**
     * The folder to update, returned as the third result element. It is not used for deleting.
     */
    private FileItem file;
    DeleteOperation(List<FileItem> itemsToDelete, FileItem folderToUpdate, ProviderBase manager, Activity activity, ValueCallback<Object[]> valueCallback) {
        super(itemsToDelete, manager, activity, valueCallback);
        file = folderToUpdate;
    }

    @Override
    public void run() {
        List<FileItem> files = getFiles();
        ProviderBase manager = getManager();

        int[] success = {0};
        int[] failure = {0};

        // Only items whose deleteFile returned true are added, in list order.
        List<FileItem> deletedFiles = new ArrayList<>();

        for (int i = 0; i < files.size(); i++) {
            FileItem item = files.get(i);
            notifyStatus(getActivity().getString(R.string.notification_title_deleting), item.getName());
            try {
                if (manager.deleteFile(item, getActivity(), getProgress())) {
                    success[0]++;
                    deletedFiles.add(item);
                }
                else {
                    failure[0]++;
                }
            } catch (OperationStoppedException e) {
                return;
            }
        }
        // With four items and one false return, this is false and deletedFiles holds the other
        // three.
        boolean completelySuccessful = failure[0] == 0;
        String finishMsgRes = completelySuccessful ? getActivity().getString(com.zenvarex.primemanager.R.string.operation_finish_msg_files_delete_success) :
                getActivity().getString(com.zenvarex.primemanager.R.string.operation_finish_msg_files_delete_failed);

        notifyNotification(getActivity().getString(R.string.notification_msg_operation_completed), finishMsgRes, null, null, -1);

        notifyResult(new Object[]{completelySuccessful, deletedFiles, file});
    }
}
