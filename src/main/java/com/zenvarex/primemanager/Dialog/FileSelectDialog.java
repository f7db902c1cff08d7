/*
 * A full-screen dialog for browsing and picking a folder. onActivityCreated opens the start folder
 * given to newInstance through showFolder. showFolder records the folder, rebuilds the breadcrumb
 * bar from its parent chain and starts the loader. onCreateLoader reads the recorded folder, and
 * onLoadFinished fills the adapter and switches the loading and empty views. Tapping a row or a
 * breadcrumb calls showFolder again. selectFolder reports whichever folder is current to the
 * optional listener and then dismisses.
 */
package com.zenvarex.primemanager.Dialog;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.LoaderManager;
import android.support.v4.content.Loader;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zenvarex.primemanager.R;
import com.zenvarex.primemanager.adapter.FileSelectAdapter;
import com.zenvarex.primemanager.cloud.CloudProviderFactory;
import com.zenvarex.primemanager.files.FileItem;
import com.zenvarex.primemanager.listener.ViewActionListener;
import com.zenvarex.primemanager.loader2.FilteredFilesLoader;
import com.zenvarex.primemanager.storage.StorageProvider;
import com.zenvarex.primemanager.util.LoaderUtils;
import com.zenvarex.primemanager.util.NavBarViews;

import java.util.ArrayList;

import butterknife.ButterKnife;

/**
 * Picks a folder: lists the folders of the one shown, a tap enters a folder and a breadcrumb goes
 * back up. The positive button reports the folder shown.
 */
public class FileSelectDialog extends FullScreenDialog implements ViewActionListener,
        LoaderManager.LoaderCallbacks<ArrayList<FileItem>> {

    /**
     * The same id is used for every folder shown, so each showFolder call goes through one loader
     * slot of this fragment's LoaderManager.
     */
    private static final int LOADER_ID = 41;

    RecyclerView recyclerView;
    TextView positioveButton;
    TextView negativeButton;
    /**
     * This view may be absent from the layout, so every use checks it for null first.
     */
    @Nullable
    View loadingLayout;
    @Nullable
    View emptyFolderLayout;
    TextView dialogTitle;
    LinearLayout navBar;
    HorizontalScrollView scrollView;
    @Nullable
    View navBarLayout;

    /**
     * This is the folder currently shown. showFolder overwrites it, onCreateLoader loads it and
     * selectFolder reports it.
     */
    private FileItem folder;
    private StorageProvider storage;
    private FileSelectAdapter adapter;
    /**
     * With no listener set, selectFolder only dismisses the dialog.
     */
    @Nullable
    private FolderSelectionListener listener;

    public interface FolderSelectionListener {
        void onFolderSelected(@Nullable FileItem folder);
    }

    /**
     * The start folder and storage go straight into fields, not into an arguments bundle. Nothing
     * else sets storage.
     */
    @NonNull
    public static FileSelectDialog newInstance(FileItem startFolder, StorageProvider storage, Context context) {
        FileSelectDialog dialog = new FileSelectDialog();
        dialog.folder = startFolder;
        dialog.storage = storage;
        return dialog;
    }

    public void setSelectionListener(@Nullable FolderSelectionListener listener) {
        this.listener = listener;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.dialog_select_file, container, false);
        // Binding must come before the setText calls below, which use the bound views.
        ButterKnife.bind(this, view);
        dialogTitle.setText(R.string.dialog_title_select_folder);
        positioveButton.setText(R.string.dialog_button_ok);
        negativeButton.setText(R.string.dialog_button_cancel);
        // The adapter starts with no items. onLoadFinished supplies them.
        adapter = new FileSelectAdapter(null, getContext(), this);
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        recyclerView.setAdapter(adapter);
        return view;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // This runs here, not in the factory, because showFolder needs navBar and
        // getLoaderManager.
        showFolder(folder);
    }

    private void showFolder(FileItem shown) {
        // The field is set before the loader starts because onCreateLoader reads it when the
        // loader is created.
        folder = shown;
        navBar.removeAllViews();
        ArrayList<FileItem> hierarchy = new ArrayList<>();
        // Walking up the parents and inserting at the front puts the root first. For example, b
        // inside a, where a has no parent, gives [a, b].
        for (FileItem item = shown; item != null; item = item.getParent()) {
            hierarchy.add(0, item);
        }
        for (final FileItem item : hierarchy) {
            // The last argument marks only the crumb of the folder being shown.
            View breadcrumb = NavBarViews.createFileNavItem(getContext(), item, item == shown);
            breadcrumb.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    showFolder(item);
                }
            });
            navBar.addView(breadcrumb);
        }
        // The loading view stays visible until onLoadFinished hides it.
        if (loadingLayout != null) {
            loadingLayout.setVisibility(View.VISIBLE);
        }
        LoaderUtils.initOrRestartLoader(LOADER_ID, null, getLoaderManager(), this);
    }

    /**
     * Reports the current folder, which is the one shown, not a tapped row.
     */
    void selectFolder() {
        if (listener != null) {
            listener.onFolderSelected(folder);
        }
        dismiss();
    }

    void cancelDialog() {
        dismiss();
    }

    @NonNull
    @Override
    public Loader<ArrayList<FileItem>> onCreateLoader(int id, @Nullable Bundle args) {
        return new FilteredFilesLoader(getActivity(), CloudProviderFactory.getProvider(storage, getContext()), folder);
    }

    @Override
    public void onLoadFinished(@NonNull Loader<ArrayList<FileItem>> loader, ArrayList<FileItem> folders) {
        // folders must be non-null, since isEmpty is called on it below. An empty list shows the
        // empty-folder view.
        adapter.setItems(folders);
        if (loadingLayout != null) {
            loadingLayout.setVisibility(View.GONE);
        }
        if (emptyFolderLayout != null) {
            emptyFolderLayout.setVisibility(folders.isEmpty() ? View.VISIBLE : View.GONE);
        }
    }

    @Override
    public void onLoaderReset(@NonNull Loader<ArrayList<FileItem>> loader) {
    }

    /**
     * A tap enters the folder.
     */
    @Override
    public void onViewClicked(View view) {
        // The row's adapter position maps it to its item. A null item is ignored.
        FileItem item = adapter.getItem(recyclerView.getChildAdapterPosition(view));
        if (item != null) {
            showFolder(item);
        }
    }

    @Override
    public void onViewTapped(View view) {
        // A tap is handled the same way as a click.
        onViewClicked(view);
    }

    /**
     * Selection plays no part in this dialog.
     */
    @Override
    public void onViewSelected(View view) {
    }

    @Override
    public void onViewDeSelected(View view) {
    }
}
