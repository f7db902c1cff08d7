/*
 * Downloads one remote file into a local folder and then offers to open it. When a local copy with
 * the same name and size already exists, it opens that copy at once instead. A local copy of a
 * different size is deleted through the local provider before downloading. After the download,
 * success is judged on disk rather than by the listener callbacks. A good download posts a
 * notification whose action intent targets a broadcast receiver carrying the file path, and a bad
 * one posts a failure notification. No result is sent through the callback on any path.
 */
package com.zenvarex.primemanager.operation;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;

import com.zenvarex.primemanager.Activity.OpenFileActivity;
import com.zenvarex.primemanager.BroadcastReceiver.OpenDownloadedFileBroadcastReceiver;
import com.zenvarex.primemanager.R;
import com.zenvarex.primemanager.cloud.CloudProviderFactory;
import com.zenvarex.primemanager.cloud.FileManager;
import com.zenvarex.primemanager.cloud.StorageProvider;
import com.zenvarex.primemanager.exception.OperationStoppedException;
import com.zenvarex.primemanager.files.FileItem;
import com.zenvarex.primemanager.listener.OperationProgressListener;
import com.zenvarex.primemanager.listener.ValueCallback;
import com.zenvarex.primemanager.util.NotificationHelper;

import java.io.File;

public class DownloadAndOpenOperation extends BaseOperation {

    private FileItem folder;
    private FileItem file;

    DownloadAndOpenOperation(StorageProvider manager, FileItem file, FileItem folder, Activity activity, ValueCallback<Object[]> valueCallback) {
        super(manager, activity, valueCallback);
        this.folder = folder;
        this.file = file;
    }

    @Override
    public void run() {
        // The local path the download will occupy: the folder's canonical path plus the remote
        // file's name.
        final File existingFile = new File(folder.getCanonicalPath(), file.getName());
        if (existingFile.exists()) {
            // A matching byte count is taken as a complete earlier download, so the file is opened
            // without downloading.
            if (existingFile.length() == file.getSize()) {
                Intent openFile = new Intent(getActivity(), OpenFileActivity.class);
                Bundle args = new Bundle();
                args.putParcelable("ARGS_FILE_TO_OPEN", new FileItem(existingFile, getActivity()));
                openFile.putExtras(args);
                // CLEAR_TOP brings an existing OpenFileActivity forward instead of stacking
                // another.
                openFile.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                getActivity().startActivity(openFile);
                // Tells the listener the operation started, then returns with no notification.
                getListener().onStart();
                return;
            } else {
                // A size mismatch means a partial or different file. It is removed so the download
                // writes a fresh copy.
                FileItem collision = new FileItem(existingFile, getActivity());
                FileManager fileManager = (FileManager) CloudProviderFactory.getProvider(com.zenvarex.primemanager.storage.StorageProvider.LOCAL, getActivity());
                fileManager.deleteRecursively(collision, getActivity(), getProgress(), null);
            }
        }

        StorageProvider storageProvider = (StorageProvider) getManager();
        try {
            notifyStatus(getActivity().getString(R.string.notification_title_downloading), file.getName());
            storageProvider.downloadItem(file, folder, getProgress(), getActivity(), new OperationProgressListener() {
                @Override
                public void onError(String errorMessage) {
                    DownloadAndOpenOperation.this.notifyStatus(getActivity().getString(R.string.notification_title_downloading),errorMessage);
                }

                @Override
                public void onProgress(long transfered, long total) {
                    DownloadAndOpenOperation.this.onProgress(transfered, total);
                }

                // The "completed" notification is posted once, by the disk check after
                // downloadItem returns, when the file is closed.
                @Override
                public void onDone() {
                }

                @Override
                public void onCancel() {
                    String text = getActivity().getString(R.string.operation_finish_msg_files_download_failed);
                    NotificationHelper.nextNotificationId();
                    notifyNotification(getActivity().getString(R.string.notification_msg_operation_completed), text, null, null, -1);
                }
            });
        } catch (OperationStoppedException e) {
            // A stop ends run at once, with no notification.
            return;
        }

        // Checked again after downloadItem returns. With a 1000-byte remote file, only a local
        // file of exactly 1000 bytes counts as success.
        File completedFile = new File(folder.getCanonicalPath(),file.getName());
        if (completedFile.exists() && completedFile.length() == file.getSize()) {
            String text = getActivity().getString(R.string.operation_finish_msg_files_download_success);
            // The file path travels as the intent data, and the broadcast receiver is set by
            // class. The extra carries the id of this notification, which the action cancels.
            Intent actionIntent = new Intent("ACTION_OPEN_DOWNLOADED_FILE", Uri.parse(completedFile.getPath()));
            // A fresh id, shared by the notification and by the extra that its action reads.
            int notificationId = NotificationHelper.nextNotificationId();
            Bundle extras = new Bundle();
            extras.putInt("NOTIFICATION_ID_TO_CANCEL", notificationId);
            actionIntent.putExtras(extras);
            actionIntent.setClass(getActivity(), OpenDownloadedFileBroadcastReceiver.class);
            notifyNotification(getActivity().getString(R.string.notification_msg_operation_completed), text, getActivity().getString(R.string.notification_btn_open_file),actionIntent,notificationId);
        } else {
            String text = getActivity().getString(R.string.operation_finish_msg_files_download_failed);
            // Draws an id as the cancel path does, while the notification itself is posted with
            // -1.
            NotificationHelper.nextNotificationId();
            notifyNotification(getActivity().getString(R.string.notification_msg_operation_completed), text, null, null, -1);
        }
    }
}
