/*
 * Counts the local files of one category and shows the total as a number plus the word for file or
 * files in a TextView. The count runs on whichever thread calls run; the text update is posted to
 * the main looper, because views may only be changed on the main thread. Any exception during
 * counting leaves the count at its -1 marker, which suppresses the update.
 */
package com.zenvarex.primemanager.loader.media;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.zenvarex.primemanager.R;
import com.zenvarex.primemanager.cloud.CloudProviderFactory;
import com.zenvarex.primemanager.cloud.FileManager;
import com.zenvarex.primemanager.storage.FileCategory;
import com.zenvarex.primemanager.storage.StorageProvider;
import com.zenvarex.primemanager.util.FileCategoryCounter;

public class FileCountTask implements Runnable {
    private TextView countView;
    private Context context;
    private FileCategory fileType;

    public FileCountTask(TextView countView, Context context, FileCategory fileType) {
        this.countView = countView;
        this.context = context;
        this.fileType = fileType;
    }

    @Override
    public void run() {
        // -1 means no count: it stays if counting throws, and the check below then skips the
        // update.
        int count = -1;
        try {
            FileManager provider = ((FileManager) CloudProviderFactory.getProvider(StorageProvider.LOCAL, context));
           count = FileCategoryCounter.countFiles(fileType, context);
        } catch (Exception e) {
        }
        // Posting is also skipped when no view was given.
        if (count!=-1&&countView!=null) {
            // Copied into a final local because the anonymous Runnable can only capture
            // effectively final variables.
            final int total = count;
            new Handler(Looper.getMainLooper()).post(new Runnable() {
                @Override
                public void run() {
                    String data;
                    // Only exactly 1 takes the singular word; 0 gives "0 " plus word_files, 5
                    // gives "5 " plus word_files.
                    if (total==1) {
                        data = context.getString(R.string.word_file);
                        data = total + " " + data;
                    } else {
                        data = context.getString(R.string.word_files);
                        data = total + " " + data;
                    }
                    countView.setText(data);
                    // The view is made visible only once a count has arrived.
                    countView.setVisibility(View.VISIBLE);
                }
            });

        }
    }
}
