/*
 * AsyncTask that, for one folder item, finds the first child of a given category and a child
 * count, then fills an ImageView and a TextView. doInBackground lists the folder through the
 * FileManager, stores the normalized path of the first matching child in errorMessage and the
 * count as "(n)" in dataField; onPostExecute reads those fields on the main thread. Views are held
 * through weak references, and each view is updated only if it still exists and its field was set.
 */
package com.zenvarex.primemanager.loader2;

import android.content.Context;
import android.os.AsyncTask;
import android.support.annotation.Nullable;
import android.widget.ImageView;
import android.widget.TextView;

import com.zenvarex.primemanager.R;
import com.zenvarex.primemanager.files.FileItem;
import com.zenvarex.primemanager.cloud.FileManager;
import com.zenvarex.primemanager.storage.FileCategory;
import com.zenvarex.primemanager.util.IconLoader;
import com.zenvarex.primemanager.util.PathUtils;

import java.lang.ref.WeakReference;
import java.util.ArrayList;

public class FileLoadTask  extends AsyncTask<Void, Void, Void> {
    /**
     * The folder whose children are scanned and counted.
     */
    private FileItem fileItem;

    private FileManager fileQuery;
    /**
     * Text for the TextView, such as "(12)"; stays null when the count is null or the scan stops
     * early.
     */
    private String dataField;
    /**
     * Holds the normalized path of the first matching child, which publishResult loads as an
     * image.
     */
    @Nullable
    private String errorMessage;

    /**
     * Weak so a pending task does not keep a discarded view alive; null when no view was passed.
     */
    @Nullable
    private WeakReference<TextView> textViewRef;
    @Nullable
    private WeakReference<ImageView> imageViewRef;
    private FileCategory fileType;

    private Context context;

    private IconLoader imageLoader;

    public FileLoadTask(FileItem fileItem, FileManager fileQuery, FileCategory type, @Nullable ImageView imageView, @Nullable TextView textView, IconLoader imageLoader, Context context) {
        this.fileItem = fileItem;
        this.fileQuery = fileQuery ;
        this.context = context;
        this.fileType = type;
        this.imageLoader = imageLoader;
        // Null views get no reference, which publishResult checks before calling get.
        if (textView!=null) {
            this.textViewRef = new WeakReference<>(textView);
        }
        if (imageView!=null) {
            this.imageViewRef = new WeakReference<>(imageView);
        }
    }

    protected @Nullable
    Void loadFiles(Void... params) {
        ArrayList<FileItem> availableFiles = fileQuery.listDirectoryOrMedia(fileItem, context);
        // A null or empty listing leaves both fields null, so publishResult changes nothing.
        if (availableFiles==null||availableFiles.size()<=0) {
            return null;
        }
        String imagePath = null;

        // Stops at the first child in listing order whose category equals fileType; later matches
        // are ignored.
        for (FileItem mp : availableFiles) {
            if (mp.getCategory()==fileType) {
                imagePath = mp.getNormalizedPath();
                break;
            }
        }
        // No matching child means neither a preview nor a count is produced.
        if (imagePath==null) {
            return null;
        }
        errorMessage = PathUtils.normalizePath(imagePath);

        int imageRes = R.drawable.null_drawable;
        if (fileType==FileCategory.PIC) {
            imageRes = R.drawable.file_image;
        } else if (fileType==FileCategory.VIDEO) {
            imageRes = R.drawable.file_video;
        }
        // Queried only after a match was found, so a folder without a matching child never shows a
        // count.
        Integer count = fileQuery.countChildrenOfType(fileType, fileItem, context);
        if (count!=null) {
            // A count of 12 becomes "(12)".
            dataField = "("+count+")";
        }

        return null;
    }

    @Override
    protected @Nullable
    Void doInBackground(Void... params) {
        return loadFiles(params);
    }

    @Override
    protected void onPostExecute(Void result) {
        publishResult(result);
    }

    protected void publishResult(Void result) {
        // Runs on the main thread after doInBackground, so the fields written there are visible
        // here.
        super.onPostExecute(result);
        if (imageViewRef !=null) {
            ImageView imageView = imageViewRef.get();
            if (imageView!=null) {
                if (errorMessage!=null) {
                    // The path is prefixed with "LOCAL@" to form the key handed to
                    // IconLoader.load.
                    imageLoader.load(imageView, "LOCAL@"+errorMessage);
                }
            }
        }
        if (textViewRef !=null) {
            TextView textView = textViewRef.get();
            // Text is set only when a count was stored; otherwise the view keeps its earlier text.
            if (textView!=null&&dataField!=null) {
                textView.setText(dataField);
            }
        }
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();
    }
}
