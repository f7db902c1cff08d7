/*
 * Lists one directory through the given provider on the loader's background thread and sorts a
 * non-empty result with the comparator handed to the superclass. It can then trim that result to
 * an index window. The constructor that takes indices sets the window; the shorter one leaves both
 * indices at -1, so the whole sorted listing is returned. Callers get null both when the provider
 * returns null and when listing or sorting throws.
 */
package com.zenvarex.primemanager.filelist;

import android.app.Activity;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import com.zenvarex.primemanager.cloud.ProviderBase;
import com.zenvarex.primemanager.files.FileItem;
import com.zenvarex.primemanager.loader2.SortedFilesLoader;

import java.util.ArrayList;
import java.util.Comparator;

public class ContentsLoader extends SortedFilesLoader {
    private FileItem directory;
    private Activity activity;
    private ProviderBase fileLister;
    /**
     * Both indices start at -1, the marker that turns off range selection in loadFiles.
     */
    private int startIndex = -1;
    private int endIndex = -1;

    public ContentsLoader(FileItem fileItem, ProviderBase fileLister, @NonNull Activity context, Comparator<FileItem> comparator) {
       super(context, comparator);
        this.directory = fileItem;
        this.fileLister = fileLister;
        this.activity = context;
    }

    /**
     * The indices select positions in the sorted list, not in the order the provider returned.
     */
    public ContentsLoader(FileItem fileItem, ProviderBase fileLister, @NonNull Activity context, Comparator<FileItem> comparator, int startIndex, int endIndex) {
        super(context, comparator);
        this.directory = fileItem;
        this.fileLister = fileLister;
        this.activity = context;
        this.endIndex = endIndex;
        this.startIndex = startIndex;
    }


    private void setDirectory(FileItem fileItem) {
        this.directory = fileItem;
    }

    private void setFileLister(ProviderBase fileLister) {
        this.fileLister = fileLister;
    }

    /**
     * loadFiles reads the Activity through getActivity at load time, so a replacement set before
     * loading is the one passed to listFiles.
     */
    public void setActivity(Activity activity) {
        this.activity = activity;
    }

    public Activity getActivity() { return activity; }

    @Override
    @Nullable
    public ArrayList<FileItem> loadInBackground() {
        ArrayList<FileItem> files = loadFiles();
        return files;
    }

    @Nullable
    public ArrayList<FileItem> loadFiles() {
        ArrayList<FileItem> files = null;
        try {
            files = fileLister.listFiles(directory, getActivity());
            if (files != null && !files.isEmpty()) {
                // Sorting comes before slicing, so the window is taken from sorted order.
                sortFiles(files);
                // A range is applied unless an index is the -1 marker, so a start of 0 gives the
                // first page. The end index is inclusive and clamped: start 2 and end 5 over 4
                // files gives indices 2 and 3.
                if (this.endIndex < 0 || this.startIndex < 0)
                    return files;
                /* Region of Files Start */
                ArrayList<FileItem> rangeFiles = new ArrayList<>();
                // A start past the end of the list, or a start above the end index, gives an empty
                // list; for example start 10 over 4 files adds nothing.
                for (int indx = this.startIndex; indx <= this.endIndex && indx < files.size(); indx++)
                    rangeFiles.add(files.get(indx));
                files = rangeFiles;
            }


        } catch (Exception e) {
            // Any exception, from the provider or from sorting, is reported to the caller only as
            // a null result.
            files = null;
        }
        return files;
    }
}
