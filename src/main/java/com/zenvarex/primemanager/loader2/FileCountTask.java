/*
 * Counts recent files through the LOCAL FileManager and writes the total with the word for file or
 * files into a TextView. The count happens on the thread that calls run, while setText is posted
 * to the main looper. Any exception, including from the provider lookup or the cast, ends run with
 * the view left untouched.
 */
package com.zenvarex.primemanager.loader2;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.widget.TextView;

import com.zenvarex.primemanager.R;
import com.zenvarex.primemanager.cloud.CloudProviderFactory;
import com.zenvarex.primemanager.cloud.FileManager;
import com.zenvarex.primemanager.storage.StorageProvider;

public class FileCountTask implements Runnable {
    private TextView countView;
    private Context context;

    public FileCountTask(Context context, TextView countView) {
        this.countView = countView;
        this.context = context;
    }

    @Override
    public void run() {
        try {
            FileManager provider = ((FileManager) CloudProviderFactory.getProvider(StorageProvider.LOCAL, context));
            int count = provider.countRecentFiles(context);
            if (countView!=null) {
                // Singular only when count is exactly 1, e.g. 1 gives "1 " plus word_file and 3
                // gives "3 " plus word_files; the label is built here so the posted Runnable only
                // sets text, and visibility is never changed.
                final String label = count == 1 ? count + " " + context.getString(R.string.word_file)
                        : count + " " + context.getString(R.string.word_files);
                new Handler(Looper.getMainLooper()).post(new Runnable() {
                    @Override
                    public void run() {
                        countView.setText(label);
                    }
                });
            }
        } catch (Exception e) {
        }

    }
}
