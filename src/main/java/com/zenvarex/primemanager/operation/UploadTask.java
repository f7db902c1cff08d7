/*
 * Uploads a list of local files one after another into the target folder through the provider's
 * moveItem, passing each file a listener that counts it as uploaded or failed. The counts are read
 * right after the loop, so they rely on moveItem calling the listener before it returns, as the
 * Box provider does. A stopped upload is counted neither way, and the loop moves on to the next
 * file. At the end a completion notification states success only if nothing failed, and the result
 * handler receives the target folder.
 */
package com.zenvarex.primemanager.operation;

import android.app.Activity;

import com.zenvarex.primemanager.R;
import com.zenvarex.primemanager.listener.OperationProgressListener;
import com.zenvarex.primemanager.listener.ValueCallback;
import com.zenvarex.primemanager.cloud.CloudProviderFactory;
import com.zenvarex.primemanager.cloud.ProviderBase;
import com.zenvarex.primemanager.cloud.StorageProvider;
import com.zenvarex.primemanager.exception.OperationStoppedException;
import com.zenvarex.primemanager.files.FileItem;

import java.util.List;

public class UploadTask extends TwoFileOperation {

    private boolean overwrite;

    public UploadTask(List<FileItem> filesList, FileItem source,
                    FileItem target, List<FileItem> conflicts, ProviderBase manager,
                    Activity context, boolean overwrite, ValueCallback<Object[]> resultHandler){
        super(filesList, source, target, conflicts, manager, context,resultHandler);
        this.overwrite = overwrite;

    }

    @Override
    public void run() {
        final List<FileItem> filesList = getFiles();
        final StorageProvider manager = (StorageProvider)getManager();
        final int totalFiles = filesList.size();
        // One-element arrays let the anonymous listener increment the counters, which it couldn't
        // do with plain local ints.
        final int[] uploadedFiles = {0};
        final int[] failedFiles = {0};

        for(int i = 0; i < totalFiles; i++){
            final FileItem file = filesList.get(i);
            notifyStatus(getActivity().getString(R.string.notification_title_uploading), file.getName());
            try {
                // The outcome arrives through the listener. With overwrite set, a finished upload
                // deletes the local source item, and only a successful delete counts it as uploaded.
                manager.moveItem(file, getTarget(), getProgress(), getActivity(), new OperationProgressListener(){

                    @Override
                    public void onDone() {
                            if(overwrite){
                                try {
                                    boolean success = CloudProviderFactory.getProvider(com.zenvarex.primemanager.storage.StorageProvider.LOCAL,
                                            getActivity()).deleteFile(file, getActivity(), getProgress());
                                    if(success){
                                        uploadedFiles[0]++;
                                    }
                                    else {
                                        failedFiles[0]++;
                                    }
                                }
                                catch (OperationStoppedException e){
                                    // A delete stopped by the toggle state counts the file as
                                    // failed, just like a delete that returns false.
                                    failedFiles[0]++;
                                }
                            }
                            else {
                                uploadedFiles[0]++;
                            }
                    }

                    @Override
                    public void onProgress(long progress, long total) {
                        UploadTask.this.onProgress(progress, total);
                    }

                    @Override
                    public void onError(String msg) {
                        // Messages arriving through onError are shown as status text and are not
                        // counted as failures.
                        notifyStatus(getActivity().getString(R.string.notification_title_uploading), msg);
                    }

                    @Override
                    public void onCancel() {
                        failedFiles[0]++;
                    }
                });
            }
            catch (OperationStoppedException e){

            }


        }

        // Only failures decide the message: a single failed file gives the failure text even if
        // every other file uploaded.
        boolean success = failedFiles[0] == 0;
        String msg = success ? getActivity().getString(R.string.operation_finish_msg_files_upload_success)
                : getActivity().getString(R.string.operation_finish_msg_files_upload_failed);
        notifyNotification(getActivity().getString(R.string.notification_msg_operation_completed), msg, null, null,-1);
        notifyResult(new Object[]{getTarget()});

    }
}
