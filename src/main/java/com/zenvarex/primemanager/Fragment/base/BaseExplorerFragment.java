package com.zenvarex.primemanager.Fragment.base;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.content.Loader;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.View;

import com.zenvarex.primemanager.R;
import com.zenvarex.primemanager.adapter.base.SelectableAdapter;
import com.zenvarex.primemanager.adapter.file.BaseFileAdapter;
import com.zenvarex.primemanager.adapter.file.GridFileAdapter;
import com.zenvarex.primemanager.adapter.file.ListFileAdapter;
import com.zenvarex.primemanager.listener.ValueCallback;
import com.zenvarex.primemanager.decoration.DividerItemDecoration;
import com.zenvarex.primemanager.files.FileItem;
import com.zenvarex.primemanager.files.TransferThread;
import com.zenvarex.primemanager.filelist.ContentsLoader;
import com.zenvarex.primemanager.operation.OperationRunner;
import com.zenvarex.primemanager.storage.StorageProvider;
import com.zenvarex.primemanager.util.DeviceUtils;
import com.zenvarex.primemanager.util.GridLayoutCalculator;
import com.zenvarex.primemanager.util.LoaderUtils;
import com.zenvarex.primemanager.util.NavBarViews;

import java.util.ArrayList;
import java.util.List;

/**
 * Base explorer fragment which lists folder contents and shows breadcrumb navigation for them.
 *
 * @see #addBreadcrumb(FileItem, boolean)
 */
public abstract class BaseExplorerFragment extends ViewModeFragment {
    /**
     * Shared id for folder-contents loads; onCreateLoader and onLoadFinished act only on this id.
     */
    protected static final int loaderId = 102;
    //previously opened folders
    private static ArrayList<FileItem> folderHistory;
    private static final String FOLDER_CONTENTS_DIR_KEY = "LOADER_FOLDER_CONTENTS_DIR_KEY";
    //folder currently shown
    private FileItem currentFolder;
    private DividerItemDecoration itemDecoration;
    private boolean loading = false;

    /**
     * Adds a breadcrumb for the given folder to {@link #getNavBarLayout()}, preceded by a divider
     * when the last child of the nav bar is not invisible.
     * Clicking the breadcrumb loads the folder and shows its breadcrumbs.
     *
     * @param folder a list item which will have some of its info inflated to a new nav breadcrumb
     * @param last   is it the last breadcrumb in the list
     */
    private void addBreadcrumb(@Nullable final FileItem folder, boolean last) {
        // A null folder adds nothing, not even a divider.
        if (folder != null) {
            boolean addDivider = false;
            // A divider goes in only when the bar already has a last child that is not INVISIBLE,
            // so the first breadcrumb on an empty bar gets none. A GONE last child still counts
            // and gets one.
            if (getNavBarLayout().getChildCount() > 0) {
                View lastChild = getNavBarLayout().getChildAt(getNavBarLayout().getChildCount() - 1);
                if (lastChild.getVisibility() != View.INVISIBLE) {
                    addDivider = true;
                }
            }

            if (addDivider) {
                View divider = NavBarViews.createNavDivider(getContext());
                getNavBarLayout().addView(divider);
            }

            View breadcrumb = NavBarViews.createFileNavItem(getContext(), folder, last);
            breadcrumb.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The folder is loaded first, then the bar is rebuilt, which also removes this
                    // breadcrumb.
                    loadFolder(folder);
					showBreadcrumbs(folder);
                }
            });
            getNavBarLayout().addView(breadcrumb);
        }
    }

    public static void setFolderHistory(ArrayList<FileItem> folder) {
        folderHistory = folder;
    }

    //removes history items after the given folder
    private void truncateHistoryAfter(@Nullable ArrayList<FileItem> clickedFiles, @Nullable FileItem onTapListItem) {
        // A null item, or a null or empty history, leaves the history unchanged. Entries are
        // matched by canonical path.
        if (onTapListItem != null && !(clickedFiles == null || clickedFiles.isEmpty())) {
            int index = -1;
            for (int i = 0; i < clickedFiles.size(); i++) {
                String historyPath = clickedFiles.get(i).getCanonicalPath();
                String requestPath = onTapListItem.getCanonicalPath();
                if (historyPath.equals(requestPath)) {
                    index = i;
                    break;
                }
            }

            if (index != -1) {
                for (int i = index + 1; i < clickedFiles.size(); i++) {
                    clickedFiles.remove(i);
                }
            }
        }
    }

    //appends to history
    protected static void addToHistory(FileItem file) {
        // Created lazily because this static method can run before any onCreate.
        if (folderHistory == null) {
            folderHistory = new ArrayList<>();
        }
        folderHistory.add(file);
    }

    /**
     * Creates a new loader for the contents of the given folder.
     */
    @NonNull
    private Loader<ArrayList<FileItem>> createContentsLoader(FileItem loadFolder) {
        return new ContentsLoader(loadFolder,  getFileHandler(),getActivity(),
                getOperationHelper());

    }

    private void runOperation(FileItem data) {
        FileItem to = new FileItem( getContext().getExternalFilesDir(null), getContext());
        TransferThread download = OperationRunner.startDownloadAndOpen((com.zenvarex.primemanager.cloud.StorageProvider) getFileHandler(),
		 data, to, getActivity(), new ValueCallback<Object[]>() {
            @Override
            public void onValue(Object[] result) {
            }
        });
        startTask(download, false);
    }

    /**
     * Back: shows the folder shown before this one and returns true, or returns false when there
     * is none, the screen having opened at the current folder.
     */
    public boolean openPreviousFolder() {
        if (folderHistory == null || folderHistory.isEmpty()) {
            return false;
        }
        FileItem previous = folderHistory.remove(folderHistory.size() - 1);
        loadFolder(previous);
        showBreadcrumbs(previous);
        // The load added the folder being left; going back does not make it a previous folder.
        folderHistory.remove(folderHistory.size() - 1);
        return true;
    }

    public static ArrayList<FileItem> getFolderHistory() {
        return folderHistory;
    }

    @Override
    protected int getMenuId(boolean actionMode) {
        return actionMode ? R.menu.activity_base_explorer_action_menu : R.menu.activity_explorer_main_menu;
    }

    @Override
    @Nullable
    public Loader onCreateLoader(int id, @NonNull Bundle args) {
        Loader<ArrayList<FileItem>> loader = null;
        showLoadingLayout();
        switch (id) {
            case loaderId: {
                // This sets the loading flag read by isLoading(). onLoadFinished clears it for
                // this loader id on every outcome.
                showPermissionsDenied(true);
                FileItem folder = (FileItem) args.getParcelable(FOLDER_CONTENTS_DIR_KEY);
                if (initSettings() != null && !initSettings().equals(folder)) {
                    // initSettings() still returns the folder shown before this load, because
                    // setCurrentFolder runs only below, so history receives the previous folder
                    // rather than the one being requested; reloading a folder adds nothing.
                    folderHistory.add(initSettings());
                }
                setCurrentFolder(folder);
                loader = createContentsLoader(folder);
                break;
            }
            default:
                break;
        }
        addLoader(loader);
        return loader;
    }

    @Override
    protected void handleItem(@NonNull Object data) {
        final FileItem item = (FileItem) data;
        openItemDelayed(item);

    }

    @Override
    protected void onOperationResult(Object[] args) {
        // A null args[0] counts as failure. args[1] holds the deleted files and args[2] the folder
        // they were deleted from.
        boolean result = args[0] != null && (boolean) args[0];
        int extra = 0;
        if (result) {
            extra = R.string.operation_finish_msg_files_delete_success;
            if (args[1] != null && args[2] != null) {
                final ArrayList<FileItem> filesToDelete = (ArrayList<FileItem>) args[1];
                FileItem directory = (FileItem) args[2];
                // Rows are removed from the list only when the deleting folder's storage key
                // matches the folder shown now. Both keys must be non-null.
                if (directory.getStorageKey() != null && initSettings().getStorageKey() != null && directory.getStorageKey().equals(initSettings().getStorageKey())) {
                    if (!filesToDelete.isEmpty()) //remove the deleted items from the list view
                    {
                        runOnMainThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        getOrCreateAdapter().removeItems((List) filesToDelete);
                                    }
                                }
                        );
                    }
                }
            }
        } else {
            extra = R.string.operation_finish_msg_files_delete_failed;
        }
        // extra is reassigned above, so a final copy is needed for the anonymous Runnable.
        final int resId = extra;
        runOnMainThread(new Runnable() {
            @Override
            public void run() {
                showMessage(resId);
            }
        });
    }

    @Override
    protected void openSelectedItem(@NonNull FileItem selectedItem) {
        // Folders load in place; only files go to the parent's handling.
        if (selectedItem.isDirectory()) {//check if its a folder before opening
            loadFolder(selectedItem);
        } else {
            super.openSelectedItem(selectedItem);
        }
    }

    /**
     * Loads the folder list items in {@link ContentsLoader}.
     * The result is set on {@link #getOrCreateAdapter()} by the callback {@link #onLoadFinished}.
     *
     * @param fileItem a list item which holds info to be inflated to the ui
     */
    protected void loadFolder(FileItem fileItem) {
        Bundle bundle = new Bundle();
        bundle.putParcelable(FOLDER_CONTENTS_DIR_KEY, fileItem); //pass fileitem to the loader
        // Every folder load uses loaderId, so a new request takes over that one loader slot.
        LoaderUtils.initOrRestartLoader(loaderId, bundle,
                getActivity().getSupportLoaderManager(), this);
    }

    public void showPermissionsDenied(boolean denied) {
        this.loading = denied;
    }

    public void setCurrentFolder(FileItem object) {
        this.currentFolder = object;
    }

    /**renders breadcrumbs sequentially in {@link #getNavBarLayout()}, from the root of the
     * hierarchy down to the given folder
     * @param candidate a list item which holds info to be inflated to the ui
     */
    protected void showBreadcrumbs(@Nullable FileItem candidate) {
        if (candidate != null) {
            clearNavBar();
                if (candidate != null) {
                    ArrayList<FileItem> folderHierarchy = new ArrayList<>();
                    FileItem current = candidate;
                    do {
                        folderHierarchy.add(current);
                        current = current.getParent();
                    } while (current != null);
                    if (!folderHierarchy.isEmpty()) {
                        //the list is read from the root down to the candidate
                        final int size = folderHierarchy.size();
                        // The hierarchy was collected from the candidate up to the root, so
                        // walking it backwards adds the root first. Index 0 is the candidate, so
                        // only it is marked last. For /a/b the list is [b, a, /] and the bar reads
                        // / > a > b.
                        for (int i = size - 1; i >= 0; i--) {
                            addBreadcrumb(folderHierarchy.get(i), (i == 0));
                        }
                        showNavBar();
                        //Scroll to the end at every breadcrumb change
                        getNavBarScrollView().postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                if (isAdded()) {
                                    int layoutMode = getResources().getConfiguration().getLayoutDirection();
                                    // In right-to-left layouts the end of the bar is on the left,
                                    // so the scroll direction flips.
                                    int direction = layoutMode == View.LAYOUT_DIRECTION_RTL ? View.FOCUS_LEFT : View.FOCUS_RIGHT;
                                    getNavBarScrollView().fullScroll(direction);
                                }
                            }
                        }, 100);
                    }
                }
        }
    }

    @Override
    protected void openItemDelayed(@NonNull final FileItem fileItem) {
        if (fileItem.isDirectory()) {
			// Breadcrumbs update at once; only the contents load waits.
			showBreadcrumbs(fileItem);
            //use a delay for the loader so that animations can finish running first
            runOnMainThreadDelayed(new Runnable() {
                @Override
                public void run() {
                   loadFolder(fileItem);
                }
            }, 200);
        } else if (fileItem.getStorage() == StorageProvider.LOCAL) {
            super.openItemDelayed(fileItem);
        } else {//first download the file
			runOperation(fileItem);
		}
	}
	
	/**
     * Returns the folder currently shown.
     */
    public FileItem initSettings(){
        return currentFolder;
    }

    //removes the visible children of the navbar
    @Override
    protected void clearNavBar() {
        if (getNavBarLayout() != null && getNavBarLayout().getChildCount() > 0) {
            ArrayList<View> removeable = new ArrayList<>();
            // Children are collected first and removed afterwards, because removing by index
            // inside this loop would shift the later children down and skip some of them.
            for (int i = 0; i < getNavBarLayout().getChildCount(); i++) {
                View child = getNavBarLayout().getChildAt(i);
                if (child != null) {
                    // Only VISIBLE children are removed; INVISIBLE and GONE children stay in the
                    // bar and can affect whether addBreadcrumb adds a divider.
                    if (child.getVisibility() == View.VISIBLE) {
                        removeable.add(child);
                    }
                }
            }
            if (!removeable.isEmpty()) {
                for (View removed : removeable) {
                    getNavBarLayout().removeView(removed);
                }
            }
        }
    }

	public boolean isLoading() {
		return loading;
	}

    protected void initFileHandler() {
        loadFolder(initSettings());
    }

	@Override
	public void onLoadFinished(@NonNull Loader loader, @Nullable Object data) {
		removeLoader(loader);
		final int id = loader.getId();
		if (id == loaderId) {
			// A null result is shown like an empty folder: the list and the selection are reset to
			// an empty list.
			if (data == null) {
				hideNoSearchResults();
				showEmptyFolder();
				ArrayList<FileItem> emptyList = new ArrayList<>();
				setSelectedFiles(emptyList);
				getOrCreateAdapter().setItems(emptyList);
				hideLoadingLayout();
			} else {
				try {
					ArrayList list = (ArrayList) data;
					if (list.isEmpty()) {
						hideNoSearchResults();
						hideLoadingLayout();
						showEmptyFolder();
						setSelectedFiles(new ArrayList<FileItem>());
						getOrCreateAdapter().setItems(list);
					} else {
						setSelectedFiles(list);
						hideNoSearchResults();
						hideEmptyFolder();
						hideLoadingLayout();
						if (getOrCreateAdapter() != null) {
							getOrCreateAdapter().setItems((ArrayList) null);
							getOrCreateAdapter().setItems(list);
						}

					}
				} catch (Exception e) {
					Log.wtf("exception", e.getMessage(), e);
				}
			}
			showPermissionsDenied(false);
		}

	}

	@Override
	public void onLoaderReset(Loader loader) {
	}

	@Nullable
	protected LinearLayoutManager initOperationHelper() {
		LinearLayoutManager layoutManager = null;
		// Only GRID and LIST create a manager; any other mode returns null.
		switch (this.startRename()) {
			case GRID:
				int spanCount = GridLayoutCalculator.getSpanCount(getContext());
				layoutManager = new GridLayoutManager(getContext(),
						spanCount);
				break;
			case LIST:
				layoutManager = new LinearLayoutManager(getContext());
				break;
		}
		return layoutManager;

	}

	@Nullable
	@Override
	protected SelectableAdapter<FileItem> createAdapter() {
		BaseFileAdapter mAdapter = null;
		switch (this.startRename()) {
			case GRID:
				mAdapter = new GridFileAdapter(null, getContext(), this);
				break;
			case LIST:
				mAdapter = new ListFileAdapter(null, getContext(), this);
				break;
		}
		return mAdapter;
	}

	@Override
	protected void setupRecyclerView() {
		super.setupRecyclerView();
		// startRename() is checked for null here because a switch on a null enum throws
		// NullPointerException.
		if (getRecyclerView() != null && this.startRename() != null) {
			// The decoration is added only once and then reused. Only its divider flag changes per
			// mode, so repeated setup does not stack decorations.
			if (itemDecoration == null) {
				itemDecoration = new DividerItemDecoration(getContext());
				getRecyclerView().addItemDecoration(itemDecoration);
			}

			switch (this.startRename()) {
				case GRID:
					itemDecoration.setDrawDivider(false);
					break;
				case LIST:
					itemDecoration.setDrawDivider(true);
					break;
			}
		}

	}

	@Override
	public void onActivityCreated(@Nullable Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// After either of these request codes returns with storage permissions granted, the
		// current folder's breadcrumbs and contents are rebuilt.
		if (requestCode == 150 ||
				requestCode == 9992) {
			if (DeviceUtils.hasStoragePermissions(getContext())) {
						hidePermissionsDenied();
						showBreadcrumbs( initSettings());
						initFileHandler();
					}
		}

	}

	@Override
	public void onAttach(Context context) {
		super.onAttach(context);
	}

	@Override
	public void onCreate(@Nullable Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The history is static and shared by all instances, so it is created once and survives
		// fragment recreation.
		if (folderHistory == null) {
			folderHistory = new ArrayList<>();
		}

	}

	@Override
	public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
		super.onCreateOptionsMenu(menu, inflater);
	}

	@Override
	public void onConfirm() {
        // The delete starts, and the selection is cleared right after. The result arrives later
        // through onOperationResult.
        startTask(OperationRunner.startDelete(loadItems(),
                currentFolder, getFileHandler(), getActivity(), new ValueCallback<Object[]>() {
                        @Override
                        public void onValue(Object[] result) {
                            BaseExplorerFragment.this.onOperationResult(result);
                        }
                    }),false);
        clearSelectionAndFinish();
    }

protected abstract void prepareMenu(Menu menu);


    @Override
    public void onPrepareOptionsMenu(Menu menu) {
        // While selecting, the action-mode menu is updated; otherwise the subclass prepares the
        // normal menu.
        if (isSelecting()){
            updateMenu(menu);
        } else {
            prepareMenu(menu);
        }
    }

    @Override
    public void onStart() {
        super.onStart();
    }
	@Override
	@Nullable
	protected RecyclerView.LayoutManager createLayoutManager() {
		return initOperationHelper();
	}
}
