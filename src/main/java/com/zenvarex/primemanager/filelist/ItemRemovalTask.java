/*
 * Runnable that handles a single file, and only one stored on local storage. It asks the local
 * FileManager to count the file's children. When the callback reports -10002, it removes that file
 * from the adapter. The removal is posted to a Handler on the main Looper, so the adapter is
 * changed on the main thread whatever thread delivers the callback.
 */
package com.zenvarex.primemanager.filelist;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.widget.TextView;

import com.zenvarex.primemanager.adapter.file.BaseFileAdapter;
import com.zenvarex.primemanager.listener.ValueCallback;
import com.zenvarex.primemanager.cloud.CloudProviderFactory;
import com.zenvarex.primemanager.cloud.FileManager;
import com.zenvarex.primemanager.files.FileItem;
import com.zenvarex.primemanager.storage.StorageProvider;

import java.util.Collections;

public class ItemRemovalTask implements Runnable {

    private FileItem file;
    private BaseFileAdapter adapter;
    private int position;
    private Activity activity;
    private TextView titleView;

    public ItemRemovalTask(FileItem file, TextView titleView, BaseFileAdapter adapter, int position, Activity activity) {
        this.file = file;
        this.titleView = titleView;
        this.activity = activity;
        this.adapter = adapter;
        this.position = position;
    }

    @Override
    public void run() {
        // A null file or one on any non-local storage ends the task before any provider lookup.
        if (file == null || file.getStorage() != StorageProvider.LOCAL)
            return;
        FileManager fileManager = (FileManager) CloudProviderFactory.getProvider(StorageProvider.LOCAL, activity);
        fileManager.countChildren(file, activity, new ValueCallback<Integer>() {
            @Override
            public void onValue(Integer value) {
                // Any other count reported by the callback leaves the adapter untouched.
                if (value.intValue() == -10002) {
                    Handler handler = new Handler(Looper.getMainLooper());
                    // The position is looked up when the callback arrives, and a negative result
                    // means the file is not in the adapter, so nothing is posted.
                    final int index = adapter.positionOf(file);
                    if (index >= 0) {
                        handler.post(new Runnable() {
                            @Override
                            public void run() {
                                // Removal goes by the file object, not by the index looked up
                                // above, so rows that shift before the post runs do not change
                                // which row is removed.
                                adapter.removeItems(Collections.singletonList(file));
                            }
                        });
                    }
                }
            }
        });
    }
}
