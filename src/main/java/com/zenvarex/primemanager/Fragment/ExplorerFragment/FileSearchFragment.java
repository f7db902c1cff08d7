/*
 * Runs a search over local storage. Text typed in a SearchView becomes a SearchQuery, and that
 * query plus a chosen search folder drives a FileLoader under a single loader id, whose results
 * fill a list or grid adapter. The query and folder live in fields that newInstance sets, that are
 * restored from saved state, and that the search listeners or the folder dialog replace. Each
 * change restarts the loader through initFileHandler. Selected results can be deleted: onConfirm
 * starts the delete task, and its callback reaches onOperationResult, which removes the deleted
 * items from the cached results and reports the outcome.
 */
package com.zenvarex.primemanager.Fragment.ExplorerFragment;

import android.content.Context;
import android.graphics.PorterDuff;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.content.Loader;
import android.support.v4.content.res.ResourcesCompat;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SearchView;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.zenvarex.primemanager.Dialog.FileSelectDialog;
import com.zenvarex.primemanager.Fragment.base.ViewModeFragment;
import com.zenvarex.primemanager.R;
import com.zenvarex.primemanager.adapter.base.SelectableAdapter;
import com.zenvarex.primemanager.adapter.file.BaseFileAdapter;
import com.zenvarex.primemanager.adapter.file.GridFileAdapter;
import com.zenvarex.primemanager.adapter.file.ListFileAdapter;
import com.zenvarex.primemanager.cloud.CloudProviderFactory;
import com.zenvarex.primemanager.filelist.FileLoader;
import com.zenvarex.primemanager.files.FileItem;
import com.zenvarex.primemanager.files.SearchQuery;
import com.zenvarex.primemanager.listener.ValueCallback;
import com.zenvarex.primemanager.operation.OperationRunner;
import com.zenvarex.primemanager.storage.StorageProvider;
import com.zenvarex.primemanager.util.GridLayoutCalculator;
import com.zenvarex.primemanager.util.LoaderUtils;
import com.zenvarex.primemanager.util.DriveStorageUtils;
import com.zenvarex.primemanager.util.TabStyles;

import java.util.ArrayList;
import java.util.Objects;

public class FileSearchFragment extends ViewModeFragment implements FileSelectDialog.FolderSelectionListener {

    /**
     * Every search uses this one loader id, and onCreateLoader and onLoadFinished act only on this
     * id.
     */
    private static final int LOADER_ID = 90;
    private static final String SEARCH_QUERY_KEY = "STATE_KEY_SEARCH_QUERY";
    private static final String SEARCH_FOLDER_KEY = "STATE_KEY_SEARCH_FOLDER";
    @Nullable
    private FileItem searchFolder;
    /**
     * Last loaded results, kept so that a new adapter after a view mode switch, or a delete, can
     * reuse them without loading again.
     */
    @Nullable
    private ArrayList<FileItem> searchResults;
    @Nullable
    private SearchQuery searchQuery;
    /**
     * Layout shown when there is no query; showPermissionsDenied toggles it.
     */
    private View noQueryLayout;
    @Nullable
    @BindView(R.id.fragment_search_info_text_view)
    TextView searchInfoDir;

    /**
     * Creates a new instance of the fragment with a query and search folder
     */
    @NonNull
    public static FileSearchFragment newInstance(SearchQuery searchQuery, FileItem searchFolder) {
        // Query and folder are kept in this instance's fields, and onSaveInstanceState keeps them
        // for a fragment the system recreates.
        FileSearchFragment fileSearchFragment = new FileSearchFragment();
        fileSearchFragment.searchQuery = searchQuery;
        fileSearchFragment.searchFolder = searchFolder;
        return fileSearchFragment;
    }


    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Only a recreated fragment has saved state; a new one keeps what newInstance set.
        if (savedInstanceState != null) {
            searchQuery = savedInstanceState.getParcelable(SEARCH_QUERY_KEY);
            searchFolder = savedInstanceState.getParcelable(SEARCH_FOLDER_KEY);
        }
    }

    @Override
    public void onSaveInstanceState(@NonNull Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putParcelable(SEARCH_QUERY_KEY, searchQuery);
        outState.putParcelable(SEARCH_FOLDER_KEY, searchFolder);
    }

    private void setupSearchView(@NonNull SearchView searchView) {
        searchView.setBackground(null);
        // Removes the default width cap so the field can take all the width it is given.
        searchView.setMaxWidth(Integer.MAX_VALUE);

        ImageView close = searchView.findViewById(R.id.search_close_btn);
        // SRC_IN tints the close icon's opaque pixels grey and keeps its shape.
        close.setColorFilter(ResourcesCompat.getColor(getResources(), R.color.grey_600, null), PorterDuff.Mode.SRC_IN);
        close.setImageResource(R.drawable.ic_clear_white_24px);

        final EditText searchText = searchView.findViewById(R.id.search_src_text);
        searchText.setBackground(null);
        searchText.setTextColor(ResourcesCompat.getColor(getResources(), R.color.grey_800, null));
        searchText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);

        //pass the editText with the color of the cursor that we want
        TabStyles.setCursorColor(searchText, ResourcesCompat.getColor(getResources(), R.color.black, null));

        close.setOnClickListener(new View.OnClickListener() {
                                     @Override
                                     public void onClick(View v) {
                                         // Clears both the edit text and the query; false keeps
                                         // the empty query from being submitted.
                                         searchText.setText("");
                                         searchView.setQuery("", false);
                                     }
                                 }
        );


        searchView.setQueryHint("");
        searchView.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
            @Override
            public boolean onQueryTextSubmit(@Nullable String s) {
                // Builds a new query from the submitted text alone, with the other arguments at
                // the same fixed values used on each text change.
                searchQuery = new SearchQuery(s, -1, -1, -1, "STRING_NOT_AVAILABLE", "STRING_NOT_AVAILABLE");
                // A non-empty submit hides the no-query layout, runs the search again and writes
                // the text back into the field. Null or empty text shows the no-query layout
                // instead.
                if (s != null && !s.isEmpty()) {
                    showPermissionsDenied(false);
                    initFileHandler();
                    restoreQuery(searchView);
                } else {
                    showPermissionsDenied(true);
                }
                // Returning true marks the submit as handled, so SearchView does not run its own
                // default action.
                searchView.clearFocus();
                return true;
            }

            @Override
            public boolean onQueryTextChange(String s) {
                // Each change of text replaces the query and restarts the loader, so the results
                // follow the text as it is typed.
                searchQuery = new SearchQuery(s, -1, -1, -1, "STRING_NOT_AVAILABLE", "STRING_NOT_AVAILABLE");
                initFileHandler();
                return true;
            }
        });
    }


    /**
     * Requires searchQuery to be set whenever a view is passed; a null view does nothing.
     */
    private void restoreQuery(@Nullable SearchView searchView) {
        if (searchView != null) {
            EditText searchText = searchView.findViewById(R.id.search_src_text);
            searchText.setText(searchQuery.getQuery());
        }
    }

    /**
     * Shows or hides the no-query layout, and does nothing before onCreateView has found it.
     */
    private void showPermissionsDenied(boolean show) {
        if (noQueryLayout != null) {
            noQueryLayout.setVisibility(show ? View.VISIBLE : View.GONE);
        }
    }

    /**
     * Puts the search folder's path in the info label. Any exception, such as with no folder or no
     * label, is swallowed and the label is left unchanged.
     */
    private void getFragment() {
        try {
            searchInfoDir.setText(searchFolder.getCanonicalPath());
        } catch (Exception ex) {
        }
    }

    /**
     {@inheritDoc}
     */
    @NonNull
    @Override
    public StorageProvider getStorageType() {
        // Search results always count as local storage, which also settles the storage test of the
        // SD-root check in onConfirm.
        return StorageProvider.LOCAL;
    }

    /**
     {@inheritDoc}
     */
    @Override
    protected void onOperationResult(Object[] data) {
        // Reads data as a success flag, the deleted items and a path. Example: {true, [a, b],
        // folder with a storage key} removes a and b from the results, refreshes the adapter and
        // shows the success message. A null or false flag shows the failure message. A null list
        // or path shows success without touching the results.
        final int resId;
        if (data[0] == null || !(boolean) data[0]) {
            resId = R.string.operation_finish_msg_files_delete_failed;
        } else {
            if (data[1] == null || data[2] == null) {
                resId = R.string.operation_finish_msg_files_delete_success;
            } else {
                ArrayList<FileItem> deletedFiles = (ArrayList<FileItem>) data[1];
                FileItem path = (FileItem) data[2];
                if (path.getStorageKey() != null) {
                    if (searchResults != null) {
                        searchResults.removeAll(deletedFiles);

                        if (getOrCreateAdapter() != null) {
                            // The list refresh and the message below both go through
                            // runOnMainThread, and the refresh is queued first.
                            runOnMainThread(new Runnable() {
                                @Override
                                public void run() {
                                    getOrCreateAdapter().setItems(searchResults);
                                    // A delete that empties the results switches to the
                                    // no-search-results view.
                                    if (searchResults == null || searchResults.isEmpty()) {
                                        showNoSearchResults();
                                    }
                                }
                            });
                        }
                    }
                }
                resId = R.string.operation_finish_msg_files_delete_success;
            }
        }

        runOnMainThread(new Runnable() {
            @Override
            public void run() {
                showMessage(resId);
            }
        });
    }

    /**
     {@inheritDoc}
     */
    @Override
    public void onConfirm() {
        // loadItems yields the current selection, or an empty list when fetching it fails.
        ArrayList<FileItem> fileItems = loadItems();
        if (fileItems != null && !fileItems.isEmpty()) {
            FileItem firstItem = fileItems.get(0);

            // True only when the SD card path is known, is non-empty and equals the first selected
            // item's canonical path. The storage test always passes here, since getStorageType
            // returns LOCAL.
            boolean isSdRootSelected = getStorageType() == StorageProvider.LOCAL &&
                    DriveStorageUtils.getSdCardPath() != null && !DriveStorageUtils.getSdCardPath().isEmpty() &&
                    Objects.equals(firstItem.getCanonicalPath(), DriveStorageUtils.getSdCardPath());

            // The delete runs with searchFolder as its folder, and its callback forwards the
            // result to onOperationResult.
            startTask(OperationRunner.startDelete(fileItems, searchFolder,
                            getFileHandler(), getActivity(), new ValueCallback<Object[]>() {
                                @Override
                                public void onValue(Object[] value) {
                                    FileSearchFragment.this.onOperationResult(value);
                                }
                            }),
                    isSdRootSelected);
        }
        // Selection and action mode are cleared whether or not anything was deleted, including
        // when nothing was selected.
        clearSelectionAndFinish();
    }

    /**
     {@inheritDoc}
     */
    @Override
    protected int getRecyclerViewId() {
        return R.id.fragment_search_recycler_view;
    }

    /**
     {@inheritDoc}
     */
    @Override
    protected int getMenuId(boolean selectionMode) {
        // The results take the explorer's action menu; 0 makes onCreateOptionsMenu inflate no
        // toolbar menu.
        return selectionMode ? R.menu.activity_base_explorer_action_menu : 0;
    }

    /**
     {@inheritDoc}
     */
    @Nullable
    @Override
    public Loader onCreateLoader(int id, Bundle args) {
        // The loading layout is shown before the id check, and onLoadFinished hides it again only
        // for LOADER_ID.
        showLoadingLayout();
        if (id == LOADER_ID) {
            // Builds the loader from the current folder and query, so each restart searches with
            // whatever those fields hold at that moment.
            return new FileLoader(getContext(), searchFolder, searchQuery,
                    CloudProviderFactory.getProvider(StorageProvider.LOCAL, getContext()), null);
        }
        return null;
    }

    /**
     {@inheritDoc}
     */
    @Override
    public void onLoaderReset(Loader loader) {
    }

    /**
     {@inheritDoc}
     */
    @SuppressWarnings("unchecked")
    @Override
    public void onLoadFinished(@NonNull Loader loader, @Nullable Object data) {
        if (loader.getId() == LOADER_ID) {
            ArrayList<FileItem> list = null;
            try {
                // If data is not an ArrayList, the cast throws, the exception is swallowed and the
                // results become null.
                list = (ArrayList<FileItem>) data;
            } catch (Exception ex) {
            }
            searchResults = list;

            SelectableAdapter<FileItem> adapter = getOrCreateAdapter();

            if (adapter != null) {
                adapter.setItems(searchResults);
                // An empty adapter shows both the no-search-results view and the empty-folder
                // view; otherwise both are hidden.
                if (adapter.isEmpty()) {
                    showNoSearchResults();
                    showEmptyFolder();
                } else {
                    hideNoSearchResults();
                    hideEmptyFolder();
                }
            }
            hideLoadingLayout();
        }
    }

    @Override
    public void onFolderSelected(@Nullable FileItem file) {
        // A null selection keeps the previous search folder and its label. A new folder is
        // searched at once.
        if (file != null) {
            searchFolder = file;
            searchInfoDir.setText(searchFolder.getCanonicalPath());
            initFileHandler();
        }
    }

    @Override
    public void updateTitle() {
        getMainActivity().refreshTitle();
    }

    public String initSettings() {
        return getString(R.string.fragment_file_search_title);
    }

    /**
     {@inheritDoc}
     */
    @Nullable
    @Override
    protected SelectableAdapter<FileItem> createAdapter() {
        BaseFileAdapter adapter = null;
        // Picks the adapter from the value of startRename(); a value other than LIST or GRID
        // returns null.
        switch (startRename()) {
            case LIST:
                adapter = new ListFileAdapter(null, getContext(), this);
                break;
            case GRID:
                adapter = new GridFileAdapter(null, getContext(), this);
                break;
        }
        return adapter;
    }

    /**
     {@inheritDoc}
     */
    @Override
    protected void setupRecyclerView() {
        super.setupRecyclerView();
        // The list/grid switch builds a new, empty adapter: the results go back into it.
        if (searchResults != null) {
            getOrCreateAdapter().setItems(searchResults);
        }
    }

    /**
     {@inheritDoc}
     */
    @Override
    protected void updateMenu(Menu menu) {
        //no menu items updated
    }

    /**
     {@inheritDoc}
     */
    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Shows the navigation bar, then starts the first search with the query and folder from
        // newInstance or from saved state.
        showNavBar();
        initFileHandler();
    }

    /**
     {@inheritDoc}
     */
    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_search, container, false);
        // Binding has to come before getFragment below, which writes to the bound searchInfoDir.
        ButterKnife.bind(this, view);

        SearchView searchView = view.findViewById(R.id.fragment_search_searchview);
        noQueryLayout = view.findViewById(R.id.fragment_search_no_query_layout);
        if (searchView != null) {
            setupSearchView(searchView);
            // Puts any restored or given query back into the field after the listeners are
            // attached.
            restoreQuery(searchView);
        }
        getFragment();
        return view;
    }

    /**
     {@inheritDoc}
     */
    @Override
    public boolean onNavigationItemSelected(@NonNull MenuItem item) {
        // Returning false leaves every navigation item unhandled here.
        return false;
    }

    private void initFileHandler() {
        // Each query or folder change calls this to run the search again under LOADER_ID with no
        // arguments, because FileLoader reads the folder and query from the fields.
        LoaderUtils.initOrRestartLoader(LOADER_ID, null, getLoaderManager(), this);
    }

    /**
     {@inheritDoc}
     */
    @Nullable
    @Override
    protected RecyclerView.LayoutManager createLayoutManager() {
        RecyclerView.LayoutManager layoutManager = null;
        // Same choice as createAdapter; a value other than LIST or GRID leaves the layout manager
        // null.
        switch (startRename()) {
            case LIST:
                layoutManager = new LinearLayoutManager(getContext());
                break;
            case GRID:
                // The grid column count comes from GridLayoutCalculator for the current context.
                int span = GridLayoutCalculator.getSpanCount(getContext());
                layoutManager = new GridLayoutManager(getContext(), span);
                break;
        }

        return layoutManager;
    }

    @OnClick(R.id.fragment_search_select_folder_button)
    void selectSearchFolder() {
        if (searchFolder != null) {
            StorageProvider storage = searchFolder.getStorage();
            Context context = getContext();

            if (storage != null && context != null) {
                FileSelectDialog dialog = FileSelectDialog.newInstance(searchFolder, storage, context);
                dialog.setSelectionListener(this);
                dialog.show(getFragmentManager(), null);
            }
        }
    }
}
