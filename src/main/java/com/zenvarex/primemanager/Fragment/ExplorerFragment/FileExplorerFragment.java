/*
 * Lets the user browse one folder on device or cloud storage and act on it: search, copy or move
 * through a clipboard and paste, create, rename and delete items, sort, bookmark and log out of a
 * cloud account. The factory methods set the folder and search state before the fragment is
 * attached. onActivityCreated then starts one of four paths: a local folder load, a search loader,
 * a restore from saved state, or a cloud connection check whose result flows through
 * onLoadFinished into refreshStorage. Background operations report back through ValueCallback
 * handlers, which move UI work onto the main thread. The pasteMode, searchMode and searchArgs
 * fields, shared by many methods, decide which menu and views are shown.
 */
package com.zenvarex.primemanager.Fragment.ExplorerFragment;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.design.widget.FloatingActionButton;
import android.support.v4.content.Loader;
import android.support.v4.content.res.ResourcesCompat;
import android.support.v7.view.ActionMode;
import android.support.v7.widget.SearchView;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;

import butterknife.BindView;

import com.zenvarex.primemanager.Dialog.LoadingDialog;
import com.zenvarex.primemanager.Dialog.NewFolderDialog;
import com.zenvarex.primemanager.Dialog.SortDialog;
import com.zenvarex.primemanager.FileManagerApplication;
import com.zenvarex.primemanager.R;
import com.zenvarex.primemanager.Fragment.base.BaseExplorerFragment;
import com.zenvarex.primemanager.Fragment.state.BrowseState;
import com.zenvarex.primemanager.Fragment.state.FragmentState;
import com.zenvarex.primemanager.cloud.CloudProviderFactory;
import com.zenvarex.primemanager.cloud.StorageProvider;
import com.zenvarex.primemanager.files.FileItem;
import com.zenvarex.primemanager.files.LongPair;
import com.zenvarex.primemanager.files.SearchQuery;
import com.zenvarex.primemanager.files.TransferThread;
import com.zenvarex.primemanager.listener.FragmentProvider;
import com.zenvarex.primemanager.listener.ValueCallback;
import com.zenvarex.primemanager.loader2.ExistenceLoader;
import com.zenvarex.primemanager.filelist.FileLoader;
import com.zenvarex.primemanager.operation.OperationRunner;
import com.zenvarex.primemanager.util.BookmarkStore;
import com.zenvarex.primemanager.util.ClipboardManager;
import com.zenvarex.primemanager.util.DeviceUtils;
import com.zenvarex.primemanager.util.FileListHolder;
import com.zenvarex.primemanager.util.LoaderUtils;
import com.zenvarex.primemanager.util.DriveStorageUtils;
import com.zenvarex.primemanager.util.TabStyles;
import com.zenvarex.primemanager.util.ViewPreferences;

import org.apache.commons.io.FilenameUtils;

import java.util.ArrayList;
import java.util.Collections;

@SuppressWarnings("ALL")
public class FileExplorerFragment extends BaseExplorerFragment implements NewFolderDialog.NewFolderListener, FragmentProvider {

    /**
     * Loader ids for the cloud connection check and for search; onCreateLoader and onLoadFinished
     * switch on them, and any other id goes to the base class.
     */
    private static final int cloudLoaderId = 100;
    private static final int searchLoaderId = 9200;

    /**
     * Bundle keys for the loader arguments. The cloud key holds a Serializable storage type; the
     * two search keys hold Parcelable values that startSearchLoader writes and onCreateLoader
     * reads back.
     */
    private static final String cloudDiskTypeKey = "LOADER_CLOUD_CONNECTION_DISK_TYPE";
    private static final String searchDirKey = "LOADER_SEARCH_RESULTS_DIR_KEY";
    private static final String searchArgsKey = "LOADER_SEARCH_RESULTS_SEARCH_ARGS_KEY";

    /**
     * Set by findSearchNavBar in onActivityCreated, so showSearchNavBar and hideSearchNavBar need
     * that call to have run first.
     */
    private View searchNavBar;
    private boolean pasteMode;
    /**
     * The query of the running or restored search. setupSearchView uses it to refill the search
     * box, getFragment saves it, and setPasteMode(false) clears it.
     */
    @Nullable
    private SearchQuery searchArgs;
    private boolean searchMode;
    /**
     * Read in onActivityCreated only when restored is true, and restored is set only together with
     * this field.
     */
    @Nullable
    private BrowseState savedState;
    private boolean restored;
    /**
     * Track whether any directory is among the selected items; onViewSelected and onViewDeSelected
     * keep them in step and reset both when the selection becomes empty.
     */
    private int selectedFolderCount;
    private boolean folderSelected;
    private FloatingActionButton fab;
    @Nullable
    @BindView(R.id.fragment_no_search_results)
    View noSearchResults;

    public FileExplorerFragment() {
    }

    /**
     * Rebuilds a fragment from a saved BrowseState, taking the folder, search flag and query from
     * it and marking it restored so onActivityCreated reuses the saved list. A null state gives
     * null, not an empty fragment.
     */
    @Nullable
    public static FileExplorerFragment restoreInstance(@Nullable BrowseState saved) {

        FileExplorerFragment fileExplorerFragment = null;

        if (saved != null) {
            fileExplorerFragment = new FileExplorerFragment();
            fileExplorerFragment.setCurrentFolder(saved.getCurrent());
            fileExplorerFragment.searchMode = saved.isExpanded();
            fileExplorerFragment.searchArgs = saved.getSettings();
            fileExplorerFragment.savedState = saved;
            fileExplorerFragment.restored = true;
        }

        return  fileExplorerFragment;
    }

    /**
     * Builds a fragment that opens in search mode. restored stays false, so for a local folder
     * onActivityCreated starts the search loader with this query.
     */
    @NonNull
    public static FileExplorerFragment newSearchInstance(FileItem currentFolder, SearchQuery searchQuery) {
        final FileExplorerFragment fileExplorerFragment = new FileExplorerFragment();
        fileExplorerFragment.searchMode = true;
        fileExplorerFragment.setCurrentFolder(currentFolder);
        fileExplorerFragment.searchArgs = searchQuery;
        return fileExplorerFragment;
    }

    /**
     * Builds a plain browsing fragment for the given folder, with search mode off and no saved
     * state.
     */
    @NonNull
    public static FileExplorerFragment createContentsLoader(FileItem currentFolder) {
        FileExplorerFragment fragment = new FileExplorerFragment();
        fragment.setCurrentFolder(currentFolder);
        fragment.restored = false;
        return fragment;
    }

    @NonNull
    private ExistenceLoader createConnectionLoader(final StorageProvider provider) {
        return new ExistenceLoader(provider, getActivity());
    }

    /**
     * Turns on search mode first, which hides the floating button and shows the search nav bar. It
     * then hands the folder and query to the search loader, restarting it if that id is already in
     * use.
     */
    private void startSearchLoader(SearchQuery args, FileItem baseDir) {
        setSearchMode(true);

        Bundle loaderInput = new Bundle();
        loaderInput.putParcelable(searchDirKey, baseDir);
        loaderInput.putParcelable(searchArgsKey, args);

        // Start the loader;
        LoaderUtils.initOrRestartLoader(searchLoaderId, loaderInput, getLoaderManager(), this);
    }

    /**
     * A null result counts as a failed check, like false: the loading layout is hidden and nothing
     * is loaded.
     */
    private void onConnectionChecked(@Nullable Boolean value) {
        if (value != null && value) {
            refreshStorage();
        } else {
            showEmptyState();
        }

    }

    /**
     * Turns paste mode on when the clipboard's first item can be pasted here: same storage type as
     * this folder, or either side is local. For example, items from one cloud type shown in
     * another cloud type leave paste mode off. This method only switches it on and never off.
     */
    private void updatePasteMode() {
        boolean setPasteMode = false;
        final FileListHolder holder = ClipboardManager.getInstance().getHolder();
        if (holder != null) {
            ArrayList<FileItem> items = holder.getItems();
            if (items != null && !items.isEmpty()) {
                FileItem sample = items.get(0);
                if (sample.getStorage() != getStorageType() && sample.getStorage() != com.zenvarex.primemanager.storage.StorageProvider.LOCAL &&
                        getStorageType() != com.zenvarex.primemanager.storage.StorageProvider.LOCAL)

                    setPasteMode = false;
                else
                    setPasteMode = true;

            }

        }
        if (setPasteMode)
            setPasteMode(true);
    }

    /**
     * Ignored while a load is running, so a paste does not start against a list that is still
     * being filled.
     */
    private void onPasteClicked() {
        if (!isLoading())
            executePaste();
    }

    /**
     * Clears the selection, empties the clipboard and leaves paste mode, which also refreshes the
     * menu.
     */
    private void cancelPaste() {
        clearSelectionAndFinish();
        copyToClipboard((FileListHolder) null);
        setPasteMode(false);
    }

    /**
     * Shows the loading state and runs the reload operation on the current cloud provider; the
     * result goes to onPasteResult, which removes the drive on success and hides the loading
     * state.
     */
    private void logOut() {

        showLoading();

        startTask(OperationRunner.startReload((StorageProvider) getFileHandler(), getActivity(),
                new ValueCallback<Object[]>() {
                    @Override
                    public void onValue(Object[] value) {
                        onPasteResult(value);
                    }
                }), false);

    }

    /**
     * Passes the names of the listed items to the dialog; onFolderNamed receives the chosen name.
     */
    private void showNewFolderDialog() {
        NewFolderDialog dialog = NewFolderDialog.newInstance(getSelectedNames());
        dialog.setListener(this);
        DeviceUtils.showDialogIfNotAdded(dialog, "new folder", getFragmentManager());
    }

    private void showSortDialog() {
        SortDialog dialog;
        dialog = SortDialog.newInstance(ViewPreferences.getSortKey(getContext()),
                ViewPreferences.getSortOrder(getContext()));
        dialog.setListener(this);
        DeviceUtils.showDialogIfNotAdded(dialog, "sort", getFragmentManager());

    }

    /**
     * Picks the transfer from the clipboard's storage type and this folder's. The same type gives
     * a move when the holder was made by moveSelected, and a copy otherwise. A local folder with
     * cloud items gives a download, and a cloud folder with local items gives an upload. Any other
     * pair returns early, so neither startTask nor cancelPaste runs. Any exception, including a
     * missing clipboard holder, shows the failure message, and the paste is then cancelled.
     */
    private void executePaste() {
        TransferThread thread = null;
        boolean onlyMediaStore = false;

        try {


            final FileItem current = initSettings();

            // Leaves paste mode before the transfer starts; the early return below still leaves it
            // off.
            setPasteMode(false);

            ArrayList<FileItem> items = getClipboardFiles();
            FileListHolder listHolder = ClipboardManager.getInstance().getHolder();
            FileItem source = listHolder.getSelectedItem();

            // Compares the storage type of the handler, not of the folder, with the type the
            // clipboard items came from.
            if (getFileHandler().getType() == listHolder.getStorageType()) {

                // This flag is true only for a local-to-local transfer whose source or destination
                // lies under the SD card path. It is passed to startTask as its second
                // argument.
                if (listHolder.getStorageType() == com.zenvarex.primemanager.storage.StorageProvider.LOCAL && DriveStorageUtils.getSdCardPath() != null &&
                        (source.getNormalizedPath().startsWith(DriveStorageUtils.getSdCardPath()) ||
                        current.getNormalizedPath().startsWith(DriveStorageUtils.getSdCardPath())))
                    onlyMediaStore = true;

                if (listHolder.isSelectionMode())

                    thread = OperationRunner.startMove(items,
                            listHolder.getSelectedItem(), current, getSelectedFiles(),
                            getFileHandler(), getActivity(),
                            new ValueCallback<Object[]>() {
                                @Override
                                public void onValue(Object[] value) {
                                    onFileOperationResult(value);
                                }
                            });
                else
                    thread = OperationRunner.startCopy(items,
                            listHolder.getSelectedItem(), current, getSelectedFiles(),
                            getFileHandler(), getActivity(),
                            new ValueCallback<Object[]>() {
                                @Override
                                public void onValue(Object[] value) {
                                    onFileOperationResult(value);
                                }
                            });
            } else if (getFileHandler().getType() == com.zenvarex.primemanager.storage.StorageProvider.LOCAL) {


                // The items are on cloud storage, so the transfer needs a provider for their
                // storage type rather than this fragment's local handler.
                final StorageProvider provider = (StorageProvider)
                        CloudProviderFactory.getProvider(listHolder.getStorageType(), getContext());

                thread = OperationRunner.startDownload(items, listHolder.getSelectedItem(), current,
                        getSelectedFiles(), provider, getActivity(), listHolder.isSelectionMode(),
                        new ValueCallback<Object[]>() {
                            @Override
                            public void onValue(Object[] value) {
                                // Reloads only when the finished operation's folder, matched by
                                // path and storage type, is the one on screen. Results for other
                                // folders leave the list alone.
                                if (value[0] != null) {
                                    FileItem folder = (FileItem) value[0];
                                    if (current != null
                                            && current.getNormalizedPath().equals(folder.getNormalizedPath()) &&
                                            current.getStorage() == folder.getStorage()) {
                                        // Operation results arrive on the operation's thread; loaders start on the main thread.
                                        runOnMainThread(new Runnable() {
                                            @Override
                                            public void run() {
                                                initFileHandler();
                                            }
                                        });
                                    }
                                }
                            }
                        });

            } else if (listHolder.getStorageType() == com.zenvarex.primemanager.storage.StorageProvider.LOCAL) {
                thread = OperationRunner.startUpload(items,
                        listHolder.getSelectedItem(), current, getSelectedFiles(),
                        getFileHandler(), getActivity(),
                        listHolder.isSelectionMode(),
                        new ValueCallback<Object[]>() {
                            @Override
                            public void onValue(Object[] value) {
                                if (value[0] != null) {
                                    FileItem folder = (FileItem) value[0];
                                    if (current != null
                                            && current.getNormalizedPath().equals(folder.getNormalizedPath()) &&
                                            current.getStorage() == folder.getStorage()) {
                                        // Operation results arrive on the operation's thread; loaders start on the main thread.
                                        runOnMainThread(new Runnable() {
                                            @Override
                                            public void run() {
                                                initFileHandler();
                                            }
                                        });
                                    }
                                }
                            }
                        });

            } else
                return;

            // The second argument is the SD card flag worked out above; it stays false for every
            // pair except local to local.
            startTask(thread, onlyMediaStore);

        } catch (Exception e) {
            showMessage(R.string.operation_failed);
        }

        cancelPaste();
    }

    /**
     * Returns null when the clipboard holds nothing, rather than an empty list.
     */
    private ArrayList<FileItem> getClipboardFiles() {
        ArrayList<FileItem> files = null;
        FileListHolder holder = ClipboardManager.getInstance().getHolder();
        if (holder != null)
            files = holder.getItems();
        return files;
    }

    @NonNull
    private ArrayList<String> getSelectedNames() {
        ArrayList<String> names = new ArrayList<>();
        ArrayList<FileItem> items = getSelectedFiles();
        if (items != null && !items.isEmpty()) {
            for (FileItem item : items) {
                String name = FilenameUtils.getName(item.getNormalizedPath());
                names.add(name);
            }
        }
        return names;
    }

    /**
     * The search nav bar and the normal breadcrumb bar are never shown at once: each method shows
     * one and hides the other.
     */
    private void showSearchNavBar() {
        searchNavBar.setVisibility(View.VISIBLE);
        hideNavBar();
    }

    private void hideSearchNavBar() {
        searchNavBar.setVisibility(View.GONE);
        showNavBar();
    }

    /**
     * Does nothing when no folder is set. Otherwise it shows a loading dialog and checks or stores
     * the bookmark on the shared executor. The outcome message and the dialog dismissal are posted
     * to the main looper, because they touch views. A folder already bookmarked is not added
     * again.
     */
    private void addBookmark() {
        if (initSettings() != null) {
            final LoadingDialog dialog;
            dialog = LoadingDialog.newInstance();

            dialog.show(getFragmentManager(), "loading");

            FileManagerApplication.getExecutor().submit(new Runnable() {
                @Override
                public void run() {
                    final boolean exits = BookmarkStore.isBookmarked(initSettings(), getContext());
                    Handler handler = new Handler(Looper.getMainLooper());
                    if (!exits) {
                        final boolean result = BookmarkStore.addBookmark(initSettings(), getContext());
                        handler.post(new Runnable() {
                            @Override
                            public void run() {
                                showMessage(result
                                        ? R.string.msg_bookmarked
                                        : R.string.msg_bookmark_failed);
                                if (dialog != null)
                                    dialog.dismiss();
                            }
                        });
                    } else
                        handler.post(new Runnable() {
                            @Override
                            public void run() {
                                showMessage(R.string.already_bookmarked);
                                if (dialog != null)
                                    dialog.dismiss();
                            }
                        });
                }
            });
        }
    }

    /**
     * The view is bound optionally and may be absent from the layout, hence the null checks here
     * and in the method below.
     */
    private void showNoSearchResultsView() {
        if (noSearchResults != null) {
            noSearchResults.setVisibility(View.VISIBLE);
        }
    }

    private void hideNoSearchResultsView() {
        if (noSearchResults != null) {
            noSearchResults.setVisibility(View.GONE);
        }
    }

    @Override
    public boolean onNavigationItemSelected(@NonNull MenuItem item) {
        return false;
    }

    /**
     * The loader searches the given folder with the query, using the current file handler and the
     * operation helper.
     */
    private Loader createSearchLoader(SearchQuery query, FileItem dir) {
        return new FileLoader(getContext(), dir, query,
                getFileHandler(), getOperationHelper());
    }

    // Copies the given cloud file into the app's external files directory
    private void copyToExternalFilesDir(FileItem file) {
        FileItem target = new FileItem(getContext().getExternalFilesDir(null), getContext());
        startTask(OperationRunner.startDownloadAndOpen((StorageProvider) getFileHandler(), file, target, getActivity(),
                new ValueCallback<Object[]>() {
                    @Override
                    public void onValue(Object[] value) {
                    }
                }), false);
    }

    /**
     * Fetches the quota on the shared executor for any cloud storage type and stores it by type
     * when the call gives a value. The provider is released in the callback whether or not a value
     * came back. Local storage and null do nothing.
     */
    private void connectToStorage(@NonNull final com.zenvarex.primemanager.storage.StorageProvider storageType
    ) {
        FileManagerApplication.getExecutor().execute(new Runnable() {
            @Override
            public void run() {
                if (storageType != null && storageType != com.zenvarex.primemanager.storage.StorageProvider.LOCAL) {

                    final StorageProvider provider = (StorageProvider)
                            CloudProviderFactory.getProvider(storageType, getContext());

                    provider.fetchQuota(provider.getToken(), getActivity(),
                            new ValueCallback<LongPair>() {
                                @Override
                                public void onValue(@Nullable LongPair value) {
                                    if (value != null)
                                        DriveStorageUtils.updateDriveSpaceByType(value, storageType, getContext());
                                    provider.release();
                                }
                            });
                }

            }
        });
    }

    /**
     * Styles the toolbar search view and wires it to this fragment. The close button resets the
     * text and query and reloads the folder. Collapsing the view leaves search mode. Submitting
     * starts a search in the current folder. Typing alone never searches, since onQueryTextChange
     * returns false without acting.
     */
    private void setupSearchView(@NonNull Menu menu) {
        final MenuItem item = menu.findItem(R.id.activity_explorer_main_menu_search);
        final SearchView searchView = (SearchView) (item.getActionView());
        if (searchView != null) {
            // Integer.MAX_VALUE removes the width cap, so the expanded search view can take the
            // whole toolbar.
            searchView.setMaxWidth(Integer.MAX_VALUE);
            ImageView closeBtn = searchView.findViewById(R.id.search_close_btn);
            closeBtn.setImageResource(R.drawable.ic_clear_white_24px);

            final EditText searchText = searchView.findViewById(R.id.search_src_text);
            searchText.setTextColor(ResourcesCompat.getColor(getResources(), R.color.white, null));
            searchText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
            TabStyles.setCursorColor(searchText, ResourcesCompat.getColor(getResources(), R.color.white, null));

            closeBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    searchText.setText("");
                    searchView.setQuery("", false);
                    initFileHandler();
                }
            });

            searchView.setQueryHint("");
            item.setOnActionExpandListener(new MenuItem.OnActionExpandListener() {
                @Override
                public boolean onMenuItemActionExpand(MenuItem item) {
                    return true;
                }

                @Override
                public boolean onMenuItemActionCollapse(MenuItem item) {
                    setSearchMode(false);
                    return true;
                }
            });

            searchView.setOnQueryTextListener(new SearchView.OnQueryTextListener() {

                @Override
                public boolean onQueryTextSubmit(String query) {

                    final SearchQuery args;
                    final Bundle loaderInput;

                    // principio la ricerca di un file
                    args = new SearchQuery(query, -1, -1, -1, "STRING_NOT_AVAILABLE",
                            "STRING_NOT_AVAILABLE");
                    // preparo il loader
                    loaderInput = new Bundle();
                    loaderInput.putParcelable(searchArgsKey, args);
                    loaderInput.putParcelable(searchDirKey, initSettings());
                    // salvo gli arguments di riferimento
                    searchArgs = args;
                    // creo il loader
                    startSearchLoader(args, initSettings());
                    // rimuovo il focus dal campo di testo di ricerca
                    searchView.clearFocus();
                    return true;
                }

                @Override
                public boolean onQueryTextChange(String newText) {
                    return false;
                }
            });

            // After a rebuild in search mode, this reopens the view with the saved query and puts
            // the cursor at its end. An empty or null query leaves the view collapsed.
            if (searchMode && searchArgs != null) {
                if (searchArgs.getQuery() != null && !searchArgs.getQuery().isEmpty()) {

                    String args = searchArgs.getQuery();
                    item.expandActionView();
                    searchText.setText(searchArgs.getQuery());
                    searchText.setSelection(args.length());

                }
            }
        }

    }

    /**
     * Every change rebuilds the options menu, so getMenuId and onPrepareOptionsMenu can switch
     * between the paste menu and the normal one.
     */
    private void setPasteMode(boolean pasteMode) {
        this.pasteMode = pasteMode;

        if (!pasteMode)
            searchArgs = null;

        getMainActivity().invalidateOptionsMenu();

    }

    @Override
    public void updateTitle() {
        if (getMainActivity() != null) {
            com.zenvarex.primemanager.storage.StorageProvider type = getStorageType();
            if (type != null) {
                if (type == com.zenvarex.primemanager.storage.StorageProvider.LOCAL) {

                    String title = null;
                    if (initSettings() != null) {
                        if (DriveStorageUtils.hasSdCard() && initSettings().getNormalizedPath() != null &&
                                initSettings().getNormalizedPath().startsWith(DriveStorageUtils.getSdCardPath()))
                            title = getString(R.string.nav_drawer_storage_sd_card);
                        else
                            title = getString(R.string.nav_drawer_storage_device);
                    }
                    if (title != null)
                        getMainActivity().setStorageTitle(title);
                } else {
                    getMainActivity().setStorageTitle(type);
                }
            }
        }
    }

    protected void findSearchNavBar() {
        View view = getView();
        if (view != null) {
            searchNavBar = view.findViewById(R.id.activity_explorer_nav_bar_search_nav_bar);
        }
    }

    @Nullable
    public String getStorageName() {
        if (initSettings() != null) {
            int resId = -1;
            com.zenvarex.primemanager.storage.StorageProvider type = initSettings().getStorage();
            switch (type) {
                case LOCAL:
                    resId = R.string.storage_device;
                    break;
                case DROPBOX:
                    resId = R.string.storage_dropbox;
                    break;
                case ONEDRIVE:
                    resId = R.string.storage_one_drive;
                    break;
                case BOX:
                    resId = R.string.storage_box;
                    break;
                default:
                    break;
            }
            if (resId != -1)
                return getString(resId);
        }
        return null;
    }

    /**
     * Used when the connection check fails; it only hides the loading layout, leaving whatever
     * list is already shown.
     */
    public void showEmptyState() {
        hideLoadingLayout();
    }

    protected boolean isPasteMode() {
        return pasteMode;
    }

    /**
     * Posts to the main thread because it is reached from loader results. The folder is read again
     * inside the runnable, so a folder cleared in between stops the load. It then shows the
     * breadcrumbs, loads the folder and refreshes the storage quota.
     */
    public void refreshStorage() {
        if (initSettings() != null) {
            runOnMainThread(new Runnable() {
                @Override
                public void run() {
                    if (initSettings() != null) {
                        final com.zenvarex.primemanager.storage.StorageProvider p = initSettings().getStorage();
                        if (p != null) {
                            showBreadcrumbs(initSettings());
                            loadFolder(initSettings());
                            connectToStorage(p);
                        }
                    }
                }
            });
        }
    }

    /**
     * value[0] is the success flag and value[1] the storage type; the drive is removed only when
     * both are present and the flag is true. Hiding the loading state and refreshing the drawer
     * always happen, on the main thread.
     */
    private void onPasteResult(Object[] value) {
        if (value[0] != null && value[1] != null) {
            boolean result = (boolean) value[0];
            com.zenvarex.primemanager.storage.StorageProvider p = (com.zenvarex.primemanager.storage.StorageProvider) value[1];

            if (result) {
                DriveStorageUtils.removeDrive(p, getActivity());
            }

        }
        runOnMainThread(new Runnable() {
            @Override
            public void run() {

                hideLoading();
                if (getMainActivity() != null) {
                    getMainActivity().refreshDrawer(true);
                }
            }
        });
    }

    /**
     * Leaving search mode reloads the current folder, which replaces the search results, and
     * brings back the floating button and the normal nav bar. Entering it hides the button, so no
     * new folder can be made over a result list.
     */
    private void setSearchMode(boolean searching) {
        searchMode = searching;

        if (searchMode) {
            if (fab != null) {
                fab.setVisibility(View.GONE);
            }
            showSearchNavBar();
        } else {
            loadFolder(initSettings());
            hideSearchNavBar();
            if (fab != null) {
                fab.setVisibility(View.VISIBLE);
            }
            getActivity().invalidateOptionsMenu();
        }
    }

    @Override
    @Nullable
    public FragmentState getFragment() {
        return new BrowseState(86, initSettings(), getSelectedFiles(), getNavBarFileItems(), searchMode, searchArgs);
    }

    @Override
    protected void setupRecyclerView() {
        super.setupRecyclerView();
        // A list rebuilt on the shown screen, as by the list/grid switch, gets the folder again;
        // the first load is onActivityCreated's.
        if (initSettings() != null && isResumed()) {
            openSelectedItem(initSettings());
        }
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        findSearchNavBar();
        // Runs on every creation, so a clipboard filled in another fragment puts this one into
        // paste mode when the storage types allow it.
        updatePasteMode();

        if (getStorageType() == com.zenvarex.primemanager.storage.StorageProvider.LOCAL) {
            switch (getPermissionState()) {
                case 1: {

                    if (initSettings() != null) {
                        if (searchMode && searchArgs != null && searchArgs.getQuery() != null)
                            startSearchLoader(searchArgs, initSettings());
                        else {
                            loadFolder(initSettings());
                            showBreadcrumbs(initSettings());
                        }
                    }

                    break;
                }
                default:
                    break;

            }
        } else {

            if (restored) {

                ArrayList<FileItem> selectedFiles = savedState.getItems();
                setSelectedFiles(selectedFiles);

                getOrCreateAdapter().setItems(selectedFiles);

                ArrayList<FileItem> loadedDirs = savedState.getSelected();
                // Each saved folder is pushed onto the breadcrumb bar in list order, so the saved
                // order becomes the breadcrumb order.
                if (loadedDirs != null && !loadedDirs.isEmpty()) {
                    for (FileItem loadedDir : loadedDirs) {
                        if (loadedDir != null)
                            showBreadcrumbs(loadedDir);
                    }
                    showNavBar();
                }

            } else {
                // Despite its name, this call starts the cloud connection loader for the current
                // storage type.
                onDestroyActionMode(getStorageType());
            }
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Reloads the folder only for a successful result with request code 9992 and only when a
        // folder is set.
        if (resultCode == Activity.RESULT_OK && requestCode == 9992 && initSettings() != null)
            initFileHandler();
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onCreateOptionsMenu(@NonNull Menu menu, MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);
        if (!isSelecting() && !isPasteMode())
            setupSearchView(menu);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_explorer, container, false);
        fab = view.findViewById(R.id.fragmment_explorer_fab);

        if (fab != null) {
            fab.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    showNewFolderDialog();
                }
            });
        }
        return view;
    }

    @Override
    public boolean onOptionsItemSelected(@NonNull MenuItem item) {

        switch (item.getItemId()) {

            case R.id.activity_explorer_static_menu_sort:
                showSortDialog();
                break;

            case R.id.activity_explorer_static_menu_refresh:
                initFileHandler();
                break;

            case R.id.activity_explorer_static_menu_bookmark:
                addBookmark();
                break;

            case R.id.activity_explorer_main_menu_log_out:
                logOut();
                break;

            case R.id.activity_explorer_paste_mode_menu_paste:
                onPasteClicked();
                break;

            case R.id.activity_explorer_paste_mode_menu_cancel:
                cancelPaste();
                break;
            default:
                return super.onOptionsItemSelected(item);
        }
        return false;
    }

    @Override
    public void onPrepareOptionsMenu(Menu menu) {
        super.onPrepareOptionsMenu(menu);
        if (isSelecting())
            updateMenu(menu);
        else if (!isPasteMode())
            prepareMenu(menu);
    }

    @Override
    protected int getMenuId(boolean base) {

        if (isPasteMode() && !isSelecting())
            return R.menu.activity_explorer_paste_mode_menu;
        else
            return super.getMenuId(base);
    }

    @Override
    @Nullable
    public com.zenvarex.primemanager.storage.StorageProvider getStorageType() {
        return initSettings() != null ? initSettings().getStorage() : null;
    }

    @Override
    public void onConfirm() {
        final ArrayList<FileItem> files = loadItems();
        if (files != null && !files.isEmpty()) {

            final FileItem s = files.get(0);

            final boolean toBeScanned = (getStorageType() == com.zenvarex.primemanager.storage.StorageProvider.LOCAL &&
                    DriveStorageUtils.getSdCardPath() != null &&
                    !DriveStorageUtils.getSdCardPath().isEmpty() &&
                    s.getNormalizedPath().
                            startsWith(DriveStorageUtils.getSdCardPath()));

            startTask(OperationRunner.startDelete(files, initSettings(),
                    getFileHandler(), getActivity(),
                    new ValueCallback<Object[]>() {
                        @Override
                        public void onValue(Object[] value) {
                            onOperationResult(value);
                        }
                    }), toBeScanned);

        }
        clearSelectionAndFinish();
    }

    @SuppressWarnings("unchecked")
    @Override
    public void onFolderNamed(String text) {
        if (nameExists(text)) {
            showMessage(R.string.msg_name_exists);
        } else {
            FileItem source = initSettings();
            showLoading();
            boolean toBeScanned = (source.getStorage() == com.zenvarex.primemanager.storage.StorageProvider.LOCAL &&
                    DriveStorageUtils.getSdCardPath() != null &&
                    !DriveStorageUtils.getSdCardPath().isEmpty() &&
                    source.
                            getNormalizedPath().
                            startsWith(DriveStorageUtils.getSdCardPath()));

            startTask(OperationRunner.startCreateFolder(text, source, getFileHandler(),
                    getActivity(), getSelectedFiles(),
                    new ValueCallback<Object[]>() {
                        @Override
                        public void onValue(Object[] value) {
                            onNewFolderResult(value);
                        }
                    }), toBeScanned);
        }
    }

    @Override
    @SuppressWarnings("unchecked")
    public boolean onActionItemClicked(ActionMode mode, @NonNull MenuItem item) {

        // occorre svolgere la funzione scelta nella action mode
        switch (item.getItemId()) {

            // si chiede di copiare un file o una cartella
            case R.id.activity_base_explorer_action_menu_copy:

                // si replica la selezione in un file holder per il copy and paste

                copySelected();

                setPasteMode(true);

                break;

            // si chiede di spostare un file o una cartella
            case R.id.activity_base_explorer_action_menu_move:
                // si replica la selezione in un file holder per il copy and paste

                moveSelected();

                setPasteMode(true);

                break;

            // viene delegato al base fragment il compito di gestire le altre azioni
            default:
                super.onActionItemClicked(mode, item);
                break;
        }
        return true;
    }


    /**
     * Passes the storage type to onCreateLoader through the bundle, restarting the loader when
     * this id already exists.
     */
    protected void onDestroyActionMode(com.zenvarex.primemanager.storage.StorageProvider type) {

        Bundle input = new Bundle();
        input.putSerializable(cloudDiskTypeKey, type);

        // Start the loader;
        LoaderUtils.initOrRestartLoader(cloudLoaderId, input, getLoaderManager(), this);

    }

    @Override
    protected void onOperationResult(Object[] value) {
        super.onOperationResult(value);

        if (getOrCreateAdapter().getItemCount() <= 0)
            showEmptyFolder();
    }

    /**
     * value[0] is the new folder and value[1] the folder it was made in. The list is updated only
     * when that folder's storage key matches the one shown. The new entry is added to the list and
     * sorted with the operation helper, so it appears in sort order without a reload. The adapter
     * update and hiding the loading state run on the main thread, because the callback arrives on
     * the operation's thread.
     */
    private void onNewFolderResult(Object[] value) {
        // se la creazione della nuova cartella è avvenuta con successo
        // si aggiorna la lista della cartella da cui è partita la richiesta

        if (value[0] != null) {
            final FileItem created = (FileItem) value[0];
            if (value[1] != null) {
                FileItem src = (FileItem) value[1];
                if (initSettings() != null && initSettings().getStorageKey().equals(src.getStorageKey())) {

                    ArrayList<FileItem> items = getSelectedFiles();
                    if (items == null)
                        items = new ArrayList<>();

                    // The list was empty before this folder, so the empty folder view is hidden
                    // before the first item is added.
                    if (items.isEmpty())
                        hideEmptyFolder();

                    items.add(created);

                    Collections.sort(items, getOperationHelper());

                    setSelectedFiles(items);

                    final ArrayList<FileItem> finalItems = items;
                    runOnMainThread(new Runnable() {
                        @Override
                        public void run() {
                            getOrCreateAdapter().setItems(finalItems);
                        }
                    });
                }
            }

            showMessage(R.string.operation_finish_msg_new_folder_success);

        } else
            showMessage(R.string.operation_finish_msg_new_folder_failed);


        runOnMainThread(new Runnable() {
            @Override
            public void run() {
                hideLoading();
            }
        });


    }

    /**
     * value[0] is the folder the operation wrote to. A missing value, or a folder other than the
     * one shown, leaves the list as it is.
     */
    private void onFileOperationResult(Object[] value) {
        // definisco la directory di partenza

        if (value[0] != null) {
            final FileItem folder = (FileItem) value[0];

            if (initSettings() != null && initSettings().getNormalizedPath().equals(folder.getNormalizedPath()) &&
                    initSettings().getStorage() == folder.getStorage()) {
                // Operation results arrive on the operation's thread; loaders start on the main thread.
                runOnMainThread(new Runnable() {
                    @Override
                    public void run() {
                        initFileHandler();
                    }
                });
            }
        }
    }

    @Override
    @Nullable
    public Loader onCreateLoader(int id, @NonNull Bundle args) {
        showLoadingLayout();
        Loader loader;
        switch (id) {
            case cloudLoaderId:
                loader = createConnectionLoader((StorageProvider) CloudProviderFactory.getProvider(
                        (com.zenvarex.primemanager.storage.StorageProvider) args.getSerializable(cloudDiskTypeKey), getContext()));
                break;
            case searchLoaderId:
                loader = null;
                try {
                    return createSearchLoader((SearchQuery) args.getParcelable(searchArgsKey),
                            (FileItem) args.getParcelable(searchDirKey));
                } catch (Exception e) {
                    break;
                }
            default:
                loader = super.onCreateLoader(id, args);
                break;
        }
        if (loader != null)
            addLoader(loader);
        return loader;
    }

    @Override
    public void onLoaderReset(Loader loader) {
    }

    @SuppressWarnings("unchecked")
    @Override
    public void onLoadFinished(@NonNull Loader loader, @Nullable Object data) {
        // The loader is dropped from the tracked set before its result is handled.
        removeLoader(loader);
        int id = loader.getId();
        if (id == cloudLoaderId) {
            if (isAdded()) {
                // A null result from the connection check counts as not connected.
                if (data == null)
                    onConnectionChecked(false);
                else
                    onConnectionChecked((Boolean) data
                    );
            }
        } else if (id == searchLoaderId) {
            if (isAdded()) {

                // Starts as an empty list; a result that cannot be cast keeps it empty, so the
                // no-results view is shown.
                ArrayList<FileItem> items = new ArrayList<>();
                try {
                    items = (ArrayList<FileItem>) data;
                } catch (Exception e) {
                }

                if (getOrCreateAdapter() != null) {

                    getOrCreateAdapter().setItems(items);

                    if (getOrCreateAdapter().isEmpty())
                        showNoSearchResults();
                    else
                        hideNoSearchResults();

                }
            }
            hideLoadingLayout();
        } else
            super.onLoadFinished(loader, data);
    }

    @Override
    protected void prepareMenu(@Nullable Menu menu) {
        if (menu != null) {

            MenuItem item = menu.findItem(R.id.activity_explorer_static_menu_bookmark);
            if (item != null) {
                item.setVisible(getStorageType() == com.zenvarex.primemanager.storage.StorageProvider.LOCAL);
            }

            if ((getFileHandler().getType() == com.zenvarex.primemanager.storage.StorageProvider.LOCAL &&
                    !isPasteMode()) || !DeviceUtils.isNetworkConnected(getContext())) {
                item = menu.findItem(R.id.activity_explorer_main_menu_log_out);
                if (item != null) {
                    item.setVisible(false);
                }
            }
        }
    }

    @Override
    protected void updateMenu(Menu menu) {
        super.updateMenu(menu);
    }

    @Override
    public void onViewSelected(View v) {
        int position = getRecyclerView().getChildAdapterPosition(v);
        if (getOrCreateAdapter().getSelectedCount() == 0) {
            folderSelected = false;
            selectedFolderCount = 0;
        }
        getOrCreateAdapter().selectItem(position);
        startActionMode();
        updateSelectionTitle();

        // count the selected folders
        FileItem item = (FileItem) getOrCreateAdapter().getItem(position);
        if (item != null && item.isDirectory()) {
            ++selectedFolderCount;
            if (!folderSelected)
                folderSelected = true;

        }
    }

    @Override
    public void onViewDeSelected(View v) {
        int position = getRecyclerView().getChildAdapterPosition(v);
        getOrCreateAdapter().deselectItem(position);

        if (getOrCreateAdapter().getSelectedCount() == 0) {
            finishActionMode();
            folderSelected = false;
            selectedFolderCount = 0;
        } else {
            FileItem item = (FileItem) getOrCreateAdapter().getItem(position);
            if (item != null && item.isDirectory()) {
                --selectedFolderCount;
                if (selectedFolderCount == 0)
                    folderSelected = false;
            }
        }
        updateSelectionTitle();
    }

    @Override
    protected int getRecyclerViewId() {
        return R.id.fragment_explorer_recycler_view;

    }

    @Override
    public void moveSelected() {
        // se c'è qualcosa selezionato lo si mette negli appunti per il copy and paste
        if (getOrCreateAdapter() != null) {
            FileItem selectedItem = (FileItem) getOrCreateAdapter().getFirstSelectedItem();
            if (selectedItem != null) {
                copyToClipboard(new FileListHolder(loadItems(), selectedItem.getParent(), true));
            }
        }

        clearSelectionAndFinish();
    }

    @Override
    public void onNameChanged(String text) {

        showLoading();

        FileItem selectedItem = (FileItem) getOrCreateAdapter().getFirstSelectedItem();

        final boolean toBeScanned = (selectedItem != null &&
                getStorageType() == com.zenvarex.primemanager.storage.StorageProvider.LOCAL &&
                DriveStorageUtils.getSdCardPath() != null &&
                !DriveStorageUtils.getSdCardPath().isEmpty() &&
                selectedItem.getNormalizedPath().startsWith(DriveStorageUtils.getSdCardPath()));

        clearSelectionAndFinish();

        startTask(OperationRunner.startRename(selectedItem, text, getFileHandler(),
                getActivity(), getSelectedFiles(),
                new ValueCallback<Object[]>() {
                    @Override
                    public void onValue(Object[] value) {
                        onRenameFinished(value);
                    }
                }), toBeScanned);
    }

    @Override
    public void copySelected() {
        // se c'è qualcosa selezionato lo si mette negli appunti per il copy and paste
        if (getOrCreateAdapter() != null) {

            FileItem selectedItem = (FileItem) getOrCreateAdapter().getFirstSelectedItem();

            if (selectedItem != null) {
                copyToClipboard(new FileListHolder(loadItems(), selectedItem.getParent(), false));
            }
        }

        clearSelectionAndFinish();
    }
}
