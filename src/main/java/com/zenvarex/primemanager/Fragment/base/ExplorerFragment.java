/*
 * Base screen for browsing one storage backend. It builds a provider from the subclass's storage
 * type, runs the storage-permission and SD card tree-access flow, and turns action-mode menu
 * choices into clipboard, delete, rename, properties and share actions. onActivityCreated sets
 * things up in order: sort preferences and comparator, then overlay views, then the provider, then
 * the permission flow for local storage. A task that needs the SD card waits in pendingTask while
 * the tree picker is open, and onActivityResult starts it or drops it. Results from worker
 * callbacks reach the views through runOnMainThread, and loaders added with addLoader are
 * cancelled on detach.
 */
package com.zenvarex.primemanager.Fragment.base;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.provider.Settings;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.design.widget.NavigationView;
import android.support.v4.app.LoaderManager;
import android.support.v4.content.AsyncTaskLoader;
import android.support.v4.content.Loader;
import android.support.v4.provider.DocumentFile;
import android.support.v7.view.ActionMode;
import android.support.v4.content.FileProvider;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.widget.TextView;
import android.widget.Toast;

import com.zenvarex.primemanager.R;
import com.zenvarex.primemanager.Dialog.DeleteConfirmDialog;
import com.zenvarex.primemanager.Dialog.PropertiesDialog;
import com.zenvarex.primemanager.Dialog.RenameDialog;
import com.zenvarex.primemanager.Dialog.SortDialog;
import com.zenvarex.primemanager.listener.ValueCallback;
import com.zenvarex.primemanager.cloud.CloudProviderFactory;
import com.zenvarex.primemanager.cloud.FileManager;
import com.zenvarex.primemanager.cloud.ProviderBase;
import com.zenvarex.primemanager.files.FileItem;
import com.zenvarex.primemanager.files.SearchQuery;
import com.zenvarex.primemanager.files.ToggleState;
import com.zenvarex.primemanager.files.TransferThread;
import com.zenvarex.primemanager.operation.OperationRunner;
import com.zenvarex.primemanager.comparator.FileComparator;
import com.zenvarex.primemanager.comparator.FileComparatorFactory;
import com.zenvarex.primemanager.storage.SortField;
import com.zenvarex.primemanager.storage.SortOrder;
import com.zenvarex.primemanager.storage.StorageProvider;
import com.zenvarex.primemanager.util.PathUtils;
import com.zenvarex.primemanager.util.AnimationHelper;
import com.zenvarex.primemanager.util.ClipboardManager;
import com.zenvarex.primemanager.util.DeviceUtils;
import com.zenvarex.primemanager.util.FileListHolder;
import com.zenvarex.primemanager.util.MimeUtils;
import com.zenvarex.primemanager.util.SdCardUtils;
import com.zenvarex.primemanager.util.DriveStorageUtils;
import com.zenvarex.primemanager.util.ToastHelper;
import com.zenvarex.primemanager.util.ViewPreferences;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import lib.permission.check.PermissionUtils;

/**
 * Subclasses supply getStorageType and onOperationResult; rename and sort dialog answers come back
 * here as onNameChanged and onSortChanged.
 */
public abstract class ExplorerFragment extends ActionModeFragment implements NavigationView.OnNavigationItemSelectedListener, LoaderManager.LoaderCallbacks,
        DeleteConfirmDialog.DeleteConfirmListener, RenameDialog.RenameListener,
        SortDialog.SortListener {

    /**
     * Request code for the app details settings screen; returning from it runs the permission
     * request again.
     */
    protected static final int REQUEST_CODE_APP_SETTINGS = 150;
    /**
     * Boolean key in the PREFERENCE_FILE_BOOLEANS preferences read by getPermissionState, where it
     * defaults to true when absent.
     */
    protected static final String PREFS_KEY_PERMISSIONS_GRANTED = "PREFS_KEY_PERMISSIONS_GRANTED";
    /**
     * Request code for the document tree picker; an OK result saves the tree uri and resumes
     * pendingTask.
     */
    protected static final int REQUEST_CODE_SD_TREE = 9992;
    /**
     * Sort field copied from preferences by initSettings when the activity is created.
     */
    @Nullable
    private SortField viewSettings;
    /**
     * Sort order copied from preferences together with viewSettings in initSettings.
     */
    @Nullable
    private SortOrder globalSettings;
    /**
     * Loaders registered through addLoader; the list is created lazily, and onDetach cancels and
     * removes its loaders.
     */
    private ArrayList<Loader> loaders;
    /**
     * Each overlay is a container view paired with the content shown inside it, all looked up from
     * the root view in getFragment.
     */
    private View emptyFolderLayout;
    private View emptyFolderContent;
    private View permissionsDeniedLayout;
    private View permissionsDeniedContent;
    private View noSearchResultsLayout;
    private View noSearchResultsContent;
    /**
     * Comparator built from the saved sort key and order; onSortChanged rebuilds it after saving
     * new values.
     */
    @Nullable
    private FileComparator operationHelper;
    /**
     * Names to check renames against, also handed to the rename task; set from outside through
     * setSelectedFiles and may be null.
     */
    private ArrayList<FileItem> selectedFiles;
    /**
     * Provider for storageType, created in initFileHandler; it stays null when the subclass
     * returns no type, and getFileHandler then hands out a do-nothing provider.
     */
    @Nullable
    private ProviderBase fileHandler;
    @Nullable
    private StorageProvider storageType;
    /**
     * Task held back while the SD card tree picker is open; onActivityResult starts it on success
     * or drops it on cancel.
     */
    @Nullable
    private TransferThread pendingTask;
    private boolean settingsRequested = false;

    /**
     * Acts on the first selected item only; updateMenu shows the rename entry only when exactly
     * one item is selected.
     */
    private void startRename() {
        FileItem selected = (FileItem) getOrCreateAdapter().getFirstSelectedItem();
        if (selected != null) {
            showRenameDialog(selected.getName(), this);
        }
    }

    /**
     * With goToSettings the positive button opens the app settings screen; otherwise it asks for
     * the permissions again. The negative button finishes the host activity. The views are looked
     * up on the calling thread, but their text, listeners and visibility are set on the main
     * thread.
     */
    private void showPermissionsDenied(final boolean goToSettings) {
        final TextView positiveButton = (TextView) permissionsDeniedLayout
                .findViewById(R.id.fragment_permissions_denied_positive_button);
        final TextView negativeButton = (TextView) permissionsDeniedLayout
                .findViewById(R.id.fragment_permissions_denied_negative_button);
        final TextView titleView = (TextView) permissionsDeniedLayout
                .findViewById(R.id.fragment_permissions_denied_title_text_view);
        final TextView detailsView = (TextView) permissionsDeniedLayout
                .findViewById(R.id.fragment_permissions_denied_details_text_view);

        runOnMainThread(new Runnable() {
            @Override
            public void run() {
                if (goToSettings) {
                    positiveButton.setText(DeviceUtils.getLowerCaseString(R.string.button_go_to_settings,
                            getContext()));
                    positiveButton.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            openAppSettings();
                        }
                    });
                } else {
                    positiveButton.setText(DeviceUtils.getLowerCaseString(R.string.button_grant_permission,
                            getContext()));
                    positiveButton.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            requestStoragePermissions();
                        }
                    });
                }

                negativeButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        if (getActivity() != null) {
                            getActivity().finish();
                        }
                    }
                });

                titleView.setText(R.string.title_permissions_denied);
                detailsView.setText(R.string.message_permissions_denied);

                permissionsDeniedLayout.setVisibility(View.VISIBLE);
            }
        });
    }

    /**
     * Copies the saved sort key and order into the fields returned by getViewSettings and
     * getGlobalSettings.
     */
    private void initSettings() {
        viewSettings = ViewPreferences.getSortKey(getContext());
        globalSettings = ViewPreferences.getSortOrder(getContext());
    }

    /**
     * Caches the overlay views; they stay null if the fragment has no view yet, and
     * showEmptyFolder, showNoSearchResults and the hide helpers check for null before use.
     */
    private void getFragment() {
        View view = getView();
        if (view != null) {
            permissionsDeniedLayout = view.findViewById(R.id
                    .fragment_permissions_denied_layout);
            permissionsDeniedContent = view.findViewById(R.id
                    .fragment_permissions_denied_content);
            emptyFolderLayout = view.findViewById(R.id.fragment_empty_folder_layout);
            emptyFolderContent = view.findViewById(R.id.fragment_empty_folder_layout_content);
            noSearchResultsLayout = view.findViewById(R.id.fragment_no_search_results);
            noSearchResultsContent = view.findViewById(R.id.fragment_no_search_results_content);
        }
    }

    /**
     * Asks the subclass for its storage type once and builds the matching provider; storageType
     * must be set before needsSdCardAccess, onFilesChanged and onRenameFinished read it.
     */
    private void initFileHandler() {
        storageType = getStorageType();
        if (storageType != null) {
            fileHandler = CloudProviderFactory.getProvider(storageType, getContext());
        }
    }

    private boolean hasStoragePermissions() {
        String[] permissions = new String[]
                {
                        Manifest.permission.READ_EXTERNAL_STORAGE,
                        Manifest.permission.WRITE_EXTERNAL_STORAGE
                };
        return PermissionUtils.hasPermissions(getContext(), permissions);
    }

    /**
     * Reads the sort key and order back from preferences, so callers must save new values first,
     * as onSortChanged does.
     */
    private void initOperationHelper() {
        SortOrder sortOrder = ViewPreferences.getSortOrder(getContext());
        operationHelper = FileComparatorFactory.createComparator(
                ViewPreferences.getSortKey(getContext()), sortOrder);
    }

    /**
     * Looked up on each call; needsSdCardAccess treats null as no tree granted.
     */
    @Nullable
    protected Uri getSdTreeUri() {
        return SdCardUtils.getSdCardUri(getContext());
    }

    /**
     * Skips the system dialog when DeviceUtils already reports storage permission; otherwise the
     * answer arrives in onRequestPermissionsResult under the same request code 131.
     */
    protected void requestStoragePermissions() {
        if (!DeviceUtils.hasStoragePermissions(getContext())) {
            requestPermissions(new String[]
                    {
                            Manifest.permission.WRITE_EXTERNAL_STORAGE,
                            Manifest.permission.READ_EXTERNAL_STORAGE,
                    }, 131);
        }
    }

    /**
     * Opens this app's page in system settings through a package: uri; the return lands in
     * onActivityResult under REQUEST_CODE_APP_SETTINGS.
     */
    protected void openAppSettings() {
        Intent intent = new Intent();
        intent.setAction(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
        intent.addCategory(Intent.CATEGORY_DEFAULT);
        intent.setData(Uri.parse("package:" + getContext().getPackageName()));
        settingsRequested = true;
        startActivityForResult(intent, REQUEST_CODE_APP_SETTINGS);
    }

    /**
     * Explains the request with a long toast, then opens the system document tree picker only if
     * storage permission is held; the chosen tree comes back under REQUEST_CODE_SD_TREE.
     */
    protected void requestSdCardAccess() {
        ToastHelper.showToast(R.string.msg_request_sd_tree, Toast.LENGTH_LONG, getContext());
        if (DeviceUtils.hasStoragePermissions(getContext())) {
            startActivityForResult(new Intent(Intent.ACTION_OPEN_DOCUMENT_TREE), REQUEST_CODE_SD_TREE);
        }
    }

    /**
     * True only for local storage on API levels above 22 when an SD card is present and either no
     * tree uri is saved or the saved tree's name differs from the SD card directory's name.
     * Example: a tree granted for a card folder named Music is named Music, which does not match
     * the card root's name, so access is requested again.
     */
    protected boolean needsSdCardAccess() {
        if (storageType == StorageProvider.LOCAL &&
                DeviceUtils.getSdkVersion() > Build.VERSION_CODES.LOLLIPOP_MR1) {
            String sdCardPath = DriveStorageUtils.getSdCardPath();
            if (DriveStorageUtils.hasSdCard()) {
                if (getSdTreeUri() == null) {
                    return true;
                } else {
                    // The granted tree must point to the SD card root
                    Uri uri = getSdTreeUri();
                    DocumentFile documentFile = DocumentFile
                            .fromTreeUri(getContext(), uri);
                    DocumentFile sdCardFile = DocumentFile
                            .fromFile(new File(sdCardPath));
                    // For a tree uri, getName gives the display name of the tree's root document.
                    String documentName = documentFile.getName();
                    String fileName = sdCardFile.getName();
                    if (documentName == null || fileName == null || !documentName.equals(fileName)) {
                        return true;
                    }

                }
            }
        }
        return false;
    }

    /**
     * Maps the saved flag and the live permission check to 1 granted, 0 request, 2 denied or 3
     * permanently denied; onActivityCreated switches on these numbers. While the flag is true,
     * which is also its default, only 1 or 0 can be returned.
     */
    protected int getPermissionState() {
        SharedPreferences sharedPreferences = getContext().getSharedPreferences("PREFERENCE_FILE_BOOLEANS", Context.MODE_PRIVATE);
        boolean permissionsGranted = sharedPreferences.getBoolean(PREFS_KEY_PERMISSIONS_GRANTED, true);
        final String PERMISSION_WRITE = Manifest.permission.WRITE_EXTERNAL_STORAGE;
        final String PERMISSION_READ = Manifest.permission.READ_EXTERNAL_STORAGE;
        String[] permissions = new String[]{PERMISSION_WRITE, PERMISSION_READ};
        final int GRANTED = 1;
        final int REQUEST = 0;
        final int DENIED = 2;
        final int DENIED_FOR_GOOD = 3;

        if (permissionsGranted) {
            return PermissionUtils.hasPermissions(getContext(), permissions) ? GRANTED : REQUEST;
        } else {
            return PermissionUtils.isPermanentlyDenied(getContext(), Arrays.asList(permissions))
                    ? DENIED_FOR_GOOD : DENIED;
        }
    }

    public ArrayList<FileItem> getSelectedFiles() {
        return selectedFiles;
    }

    @Nullable
    public SortField getViewSettings() {
        return viewSettings;
    }

    @Nullable
    public SortOrder getGlobalSettings() {
        return globalSettings;
    }

    /**
     * Decides which provider initFileHandler builds; null leaves fileHandler unset.
     */
    @Nullable
    public abstract StorageProvider getStorageType();

    /**
     * Never returns null: without a provider it returns a new anonymous provider that reports
     * failure for everything, false for delete and rename and null for type, folder creation,
     * listing and search.
     */
    @Nullable
    public ProviderBase getFileHandler() {
        return fileHandler != null ? fileHandler : new ProviderBase() {
            @Override
            public boolean deleteFile(FileItem file, Activity activity, ToggleState initiator) {
                return false;
            }

            @Override
            public boolean renameFile(FileItem fileItem, String name, Activity activity,
                                      ToggleState initiator) {
                return false;
            }

            @Nullable
            @Override
            public StorageProvider getType() {
                return null;
            }

            @Nullable
            @Override
            public FileItem createFolder(String folderName, FileItem parent, Activity activity,
                                         ToggleState initiator) {
                return null;
            }

            @Nullable
            @Override
            public ArrayList<FileItem> listFiles(FileItem parent, Activity activity) {
                return null;
            }

            @Nullable
            @Override
            public ArrayList<FileItem> searchFiles(FileItem parent, SearchQuery query,
                                                   Context context) {
                return null;
            }

        };
    }

    protected void saveSdCardUri(@NonNull Uri uri) {
        SdCardUtils.setSdCardUri(uri, getContext());
    }

    /**
     * Preferences are saved before initOperationHelper runs, because that method reads them back.
     * The shown list is re-sorted last with the new comparator.
     */
    @Override
    public void onSortChanged(SortField sortField, SortOrder sortOrder) {
        // Both values are written before the comparator is rebuilt, because initOperationHelper
        // reads them from preferences.
        ViewPreferences.setSortKey(sortField, getContext());
        ViewPreferences.setSortOrder(sortOrder, getContext());
        initOperationHelper();
        ArrayList<FileItem> items = getOrCreateAdapter().getItems();
        if (items != null) {
            Collections.sort(items, getOperationHelper());
            getOrCreateAdapter().notifyDataSetChanged();
        }
    }

    /**
     * Does nothing unless the item, the context and the canonical path are all present; the file
     * opened is built from that path.
     */
    protected void openItem(@Nullable FileItem item, @Nullable Context context) {
        if (item != null && context != null && item.getCanonicalPath() != null) {
            openFile(new File(item.getCanonicalPath()), context);
        }
    }

    /**
     * With checkSdCard set and access missing, the task is parked and the picker opened instead;
     * otherwise it starts now and any parked task is cleared. onActivityResult passes false so a
     * task resumed after a grant is not checked again.
     */
    protected void startTask(@NonNull TransferThread task, boolean checkSdCard) {
        if (checkSdCard && needsSdCardAccess()) {
            pendingTask = task;
            requestSdCardAccess();
        } else {
            task.start();
            pendingTask = null;
        }
    }

    /**
     * A null holder still replaces the clipboard contents; only a non-null one shows the copied
     * message.
     */
    protected void copyToClipboard(@Nullable FileListHolder holder) {
        ClipboardManager.getInstance().setHolder(holder);
        if (holder != null) {
            showMessage(R.string.toast_msg_copied_to_clipboard);
        }
    }

    /**
     * From API 24 the file is passed as a FileProvider content uri, because those versions reject
     * file uris handed to other apps; older versions use a plain file uri. The mime type comes
     * from MimeUtils for readable and writable files, otherwise from the SD card DocumentFile, and
     * stays null if neither gives one.
     */
    public void openFile(@Nullable File file, @Nullable Context context) {
        try {
            if (file != null && context != null) {
                Intent intent = new Intent();
                intent.setAction(Intent.ACTION_VIEW);
                Uri uri = null;
                if (DeviceUtils.getSdkVersion() >= Build.VERSION_CODES.N) {
                    uri = FileProvider.getUriForFile(context,
                            getString(R.string.file_provider_authorities), file);
                } else {
                    uri = Uri.fromFile(file);
                }
                String mimeType = null;
                if (uri != null) {
                    if (file.canRead() && file.canWrite()) {
                        mimeType = MimeUtils.getMimeTypeOfFile(file);
                    } else {
                        DocumentFile documentFile = SdCardUtils
                                .getDocumentFile(file, context);
                        if (documentFile != null) {
                            mimeType = documentFile.getType();
                        }
                    }
                    intent.setDataAndType(uri, mimeType);
                    List<ResolveInfo> resInfoList = context.getPackageManager()
                            .queryIntentActivities(intent, PackageManager.MATCH_DEFAULT_ONLY);
                    // Grants read and write on the content uri to every app that can handle the
                    // intent, on top of the flags carried by the intent itself.
                    if (DeviceUtils.getSdkVersion() >= Build.VERSION_CODES.N) {
                        for (ResolveInfo resolveInfo : resInfoList) {
                            String packageName = resolveInfo.activityInfo.packageName;
                            context.grantUriPermission(packageName, uri, Intent.FLAG_GRANT_READ_URI_PERMISSION |
                                    Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
                        }
                    }
                    // setFlags replaces all flags, so FLAG_ACTIVITY_CLEAR_TOP must be added after
                    // it.
                    intent.setFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION |
                            Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
                    intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    // Starts the viewer only when some activity resolves the intent; otherwise a
                    // cannot-open message is shown.
                    if (intent.resolveActivity(getContext().getPackageManager()) != null) {
                        startActivity(intent);
                    } else {
                        showMessage(R.string.cannot_open_file_msg);
                    }
                }
            }
        } catch (Exception e) {

        }
    }

    /**
     * Item taps go through the delayed opener, which ignores directories.
     */
    @Override
    protected void handleItem(@Nullable Object item) {
        openItemDelayed((FileItem) item);
    }

    /**
     * The dialog refuses the names of the items shown.
     */
    protected void showRenameDialog(String name, RenameDialog.RenameListener listener) {
        ArrayList<String> names = new ArrayList<>();
        if (selectedFiles != null) {
            for (FileItem item : selectedFiles) {
                names.add(item.getName());
            }
        }
        RenameDialog dialog = RenameDialog.newInstance(name, names, this);
        dialog.setListener(listener);
        dialog.show(getActivity().getSupportFragmentManager(), "rename");
    }

    protected abstract void onOperationResult(Object[] results);

    /**
     * Reports every click as handled, including ids not listed; move and copy differ only in the
     * move flag of the clipboard holder.
     */
    @Override
    public boolean onActionItemClicked(ActionMode mode, @NonNull MenuItem menuItem) {
        switch (menuItem.getItemId()) {
            case R.id.activity_base_explorer_action_menu_select_all:
                if (getOrCreateAdapter() != null) {
                    getOrCreateAdapter().selectAll();
                    updateSelectionTitle();
                }
                break;
            case R.id.activity_base_explorer_action_menu_move:
                moveSelected();
                break;
            case R.id.activity_base_explorer_action_menu_copy:
                copySelected();
                break;
            case R.id.activity_base_explorer_action_menu_delete:
                deleteSelected();
                break;
            case R.id.activity_base_explorer_action_menu_rename:
                startRename();
                break;
            case R.id.activity_base_explorer_action_menu_properties:
                showProperties();
                break;

        }
        return true;
    }

    /**
     * The holder combines loadItems with the parent folder of the first selected item, found
     * through the handler as a FileManager, and move set to false.
     */
    public void copySelected() {
        if (getOrCreateAdapter() != null) {
            FileItem selected = (FileItem) getOrCreateAdapter().getFirstSelectedItem();
            copyToClipboard(new FileListHolder(loadItems(),
                    ((FileManager) getFileHandler()).getParentFolder(selected, getContext()), false));
        }
        clearSelectionAndFinish();
    }

    @Nullable
    public FileComparator getOperationHelper() {
        return operationHelper;
    }

    protected void openSelectedItem(@Nullable FileItem item) {
        if (item != null) {
            openItem(item, getActivity());
        }
    }

    /**
     * On API 21 and above the prefix flag extends the grant to uris under the tree;
     * takePersistableUriPermission then keeps read and write access across device restarts.
     */
    protected void grantUriPermissions(@NonNull Uri uri) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            int flags = Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent
                    .FLAG_GRANT_WRITE_URI_PERMISSION | Intent.FLAG_GRANT_PERSISTABLE_URI_PERMISSION
                    | Intent.FLAG_GRANT_PREFIX_URI_PERMISSION;
            getContext().grantUriPermission(getActivity().getPackageName(), uri, flags);
        } else {
            int flags = Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent
                    .FLAG_GRANT_WRITE_URI_PERMISSION | Intent.FLAG_GRANT_PERSISTABLE_URI_PERMISSION;
            getContext().grantUriPermission(getActivity().getPackageName(), uri, flags);
        }
        getContext().getContentResolver().takePersistableUriPermission(uri, Intent
                .FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
    }

    /**
     * The list is created on first use even for a null loader, which is then not added.
     */
    protected void addLoader(@Nullable Loader loader) {
        if (loaders == null) {
            loaders = new ArrayList<>();
        }
        if (loader != null) {
            loaders.add(loader);
        }
    }

    /**
     * Same holder as copySelected except that the move flag is true.
     */
    public void moveSelected() {
        FileItem selected = (FileItem) getOrCreateAdapter().getFirstSelectedItem();
        copyToClipboard(new FileListHolder(loadItems(),
                ((FileManager) getFileHandler()).getParentFolder(selected, getContext()), true));
        clearSelectionAndFinish();
    }

    /**
     * The dialog reports confirmation back to this fragment as its DeleteConfirmListener.
     */
    protected void deleteSelected() {
        DeleteConfirmDialog dialog = DeleteConfirmDialog.newInstance(loadItems());
        dialog.setConfirmListener(this);
        dialog.show(getActivity().getSupportFragmentManager(), "doDelete");
    }

    /**
     * Items are read before the selection is cleared; a null or empty list shows no dialog.
     */
    public void showProperties() {
        ArrayList<FileItem> items = loadItems();
        clearSelectionAndFinish();
        PropertiesDialog dialog = null;
        if (items != null && !items.isEmpty()) {
            dialog = PropertiesDialog.newInstance(items);
        }
        if (dialog != null) {
            DeviceUtils.showDialogIfNotAdded(dialog, "properties", getActivity().getSupportFragmentManager());
        }
    }

    /**
     * Rename is offered only when exactly one item is selected, since startRename and
     * onNameChanged act on the first selected item.
     */
    protected void updateMenu(@Nullable Menu menu) {
        if (menu != null) {
            MenuItem renameItem = menu.findItem(R.id.activity_base_explorer_action_menu_rename);
            if (renameItem != null) {
                renameItem.setVisible(getOrCreateAdapter().getSelectedCount() == 1);
            }
        }
    }

    /**
     * A name already in selectedFiles is refused with a message. Otherwise the first selected item
     * is captured before the selection is cleared, and the rename task starts without the SD card
     * check and reports to onRenameFinished.
     */
    @Override
    public void onNameChanged(String name) {
        if (nameExists(name)) {
            showMessage(R.string.msg_name_exists);
        } else {
            showLoading();
            FileItem selected = (FileItem) getOrCreateAdapter().getFirstSelectedItem();
            clearSelectionAndFinish();
            startTask(OperationRunner.startRename(selected, name, getFileHandler(), getActivity(), selectedFiles,
                    new ValueCallback<Object[]>() {
                        @Override
                        public void onValue(Object[] results) {
                            onRenameFinished(results);
                        }
                    }), false);
        }
    }

    /**
     * Shares the given files only for local storage with a FileManager provider;
     * clearSelectionAndFinish runs in every case.
     */
    public void onFilesChanged(@NonNull ArrayList<FileItem> selectedFiles) {
        if (storageType == StorageProvider.LOCAL && fileHandler != null &&
                fileHandler instanceof FileManager) {
            FileManager fileManager = (FileManager) fileHandler;
            fileManager.shareFiles(selectedFiles, getActivity());
        }
        clearSelectionAndFinish();
    }

    /**
     * The index is looked up on the calling thread, and the item is updated on the main thread
     * only if it is still in the adapter. Loading is hidden and the outcome shown whatever the
     * result.
     */
    protected void onRenameFinished(Object[] results) {
        // results: success flag, renamed item, new name
        final boolean renamed = results[0] != null && (boolean) results[0];
        // A missing success flag counts as failure; the item is changed only when the flag is true
        // and both the item and the new name are present.
        if (renamed && results[1] != null
                && results[2] != null) {
            final FileItem item = (FileItem) results[1];
            final String newName = (String) results[2];
            if (getOrCreateAdapter() != null) {
                // positionOf may return null; null or a negative index means the item is no longer
                // listed, and then only the message below appears.
                final Integer index = getOrCreateAdapter().positionOf(item);
                runOnMainThread(new Runnable() {
                    @Override
                    public void run() {
                        if (index != null && index >= 0) {
                            item.setName(newName);
                            // A Box item's path is its id, which a rename keeps.
                            if (storageType != StorageProvider.BOX) {
                                item.setPath(PathUtils.normalizePath(item.getParentPath()) + newName);
                            }
                            // Only the renamed row is rebound, not the whole list.
                            getOrCreateAdapter().notifyItemChanged(index);
                        }
                    }
                });
            }
        }
        // Runs on success and failure alike, so the loading indicator is hidden either way.
        runOnMainThread(new Runnable() {
            @Override
            public void run() {
                hideLoading();
                showMessage(renamed ? R.string.operation_finish_msg_rename_success
                        : R.string.operation_finish_msg_rename_failed);
            }
        });

    }

    protected void removeLoader(@Nullable Loader loader) {
        if (loaders != null && !loaders.isEmpty() && loader != null) {
            loaders.remove(loader);
        }
    }

    public void setSelectedFiles(ArrayList<FileItem> selectedFiles) {
        this.selectedFiles = selectedFiles;
    }

    /**
     * Uses exact, case-sensitive equality, so with Notes.txt listed, notes.txt passes; a null name
     * or a null or empty list gives false.
     */
    protected boolean nameExists(@Nullable String name) {
        if (selectedFiles != null && !selectedFiles.isEmpty() && name != null) {
            for (FileItem currentFile : selectedFiles) {
                if (currentFile.getName().equals(name)) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * Directories are skipped; files open 200 ms later on the main looper through
     * openSelectedItem, which uses the activity as context.
     */
    protected void openItemDelayed(@Nullable final FileItem item) {
        if (item != null) {
            Handler handler = new Handler(Looper.getMainLooper());
            if (!item.isDirectory()) {
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        openSelectedItem(item);
                    }
                }, 200);
            }
        }
    }

    /**
     * storageType is set by initFileHandler, and the permission flow below needs it and the
     * overlay views found by getFragment, so these calls must come first.
     */
    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        initSettings();
        initOperationHelper();
        getFragment();
        initFileHandler();
        // Only local storage enters the permission flow; state 1, granted, matches no case and
        // leaves everything as is.
        if (storageType != null && storageType == StorageProvider.LOCAL) {
            // 0: request, 2: denied, 3: denied permanently
            switch (getPermissionState()) {
                case 0: {
                    requestStoragePermissions();
                    break;
                }
                case 2: {
                    showPermissionsDenied(false);
                    break;
                }
                case 3: {
                    showPermissionsDenied(true);
                    break;
                }
            }
        }


    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, @NonNull Intent data) {
        // Returning from settings asks for the permissions again, which does nothing once they are
        // held.
        if (requestCode == REQUEST_CODE_APP_SETTINGS) {
            requestStoragePermissions();
        } else if (requestCode == REQUEST_CODE_SD_TREE) {
            // OK stores and persists the tree before resuming any parked task; any other result
            // drops the parked task, hides loading and reports failure.
            if (resultCode == Activity.RESULT_OK) {
                Uri uri = data.getData();
                if (uri != null) {
                    saveSdCardUri(uri);
                    grantUriPermissions(uri);
                }
                if (pendingTask != null) {
                    startTask(pendingTask, false);
                }
            } else {
                if (pendingTask != null) {
                    pendingTask = null;
                    hideLoading();
                    showMessage(R.string.msg_operation_failure);
                }
            }

        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setHasOptionsMenu(true);
    }

    @Override
    @Nullable
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    /**
     * Cancels each AsyncTaskLoader still running, then removes the loaders through a separate
     * list, because removing from loaders inside its own for-each loop would throw
     * ConcurrentModificationException.
     */
    @Override
    public void onDetach() {
        super.onDetach();
        if (loaders != null && !loaders.isEmpty()) {
            ArrayList<Loader> unregisterInLoop = new ArrayList<>();
            for (Loader l : loaders) {
                if (l instanceof AsyncTaskLoader) {
                    AsyncTaskLoader loader = (AsyncTaskLoader) l;
                    loader.cancelLoad();
                }
                unregisterInLoop.add(l);
            }
            if (!unregisterInLoop.isEmpty()) {
                for (Loader loader : unregisterInLoop) {
                    removeLoader(loader);
                }
            }
        }
    }

    /**
     * Reports every options item as handled.
     */
    @Override
    public boolean onOptionsItemSelected(@NonNull MenuItem menuItem) {
        return true;
    }

    /**
     * Only adjusts the menu while a selection is active.
     */
    @Override
    public void onPrepareOptionsMenu(Menu menu) {
        if (isSelecting()) {
            updateMenu(menu);
        }
    }

    /**
     * The rename item is in the action-mode menu, which is prepared again on each selection change.
     */
    @Override
    public boolean onPrepareActionMode(ActionMode mode, Menu menu) {
        updateMenu(menu);
        return true;
    }

    /**
     * Only the first result, for WRITE_EXTERNAL_STORAGE as ordered in requestStoragePermissions,
     * decides the outcome. On grant the options menu is rebuilt and SD card access requested; on
     * denial the denied overlay offers the settings screen if the system marks the permissions
     * permanently denied, or a new request otherwise.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions,
                                           @NonNull int[] grantResults) {
        switch (requestCode) {
            case 131:
                if (grantResults.length > 0
                        && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    getMainActivity().invalidateOptionsMenu();
                    requestSdCardAccess();
                } else {
                    getContext().getSharedPreferences("PREFERENCE_FILE_BOOLEANS",
                            Context.MODE_PRIVATE).edit().putBoolean(PREFS_KEY_PERMISSIONS_GRANTED, true)
                            .apply();
                    final String PERMISSION_WRITE = Manifest.permission.WRITE_EXTERNAL_STORAGE;
                    final String PERMISSION_READ = Manifest.permission.READ_EXTERNAL_STORAGE;
                    String[] permissionList = new String[]{PERMISSION_WRITE, PERMISSION_READ};
                    showPermissionsDenied(PermissionUtils.isPermanentlyDenied(getActivity(),
                            Arrays.asList(permissionList)));
                }
                break;
        }
    }

    /**
     * Ends any open action mode when the fragment stops.
     */
    @Override
    public void onStop() {
        super.onStop();
        finishActionMode();
    }

    /**
     * Animates only when the overlay is GONE, so repeated calls do not restart the slide; the
     * inner content appears once the 200 ms slide ends.
     */
    protected void showEmptyFolder() {
        if (emptyFolderLayout != null && emptyFolderContent != null) {
            runOnMainThread(new Runnable() {
                @Override
                public void run() {
                    if (emptyFolderLayout.getVisibility() == View.GONE) {
                        emptyFolderLayout.setVisibility(View.VISIBLE);
                        AnimationHelper.slideInView(emptyFolderLayout, 200,
                                new Animation.AnimationListener() {
                            @Override
                            public void onAnimationStart(Animation animation) {

                            }

                            @Override
                            public void onAnimationEnd(Animation animation) {
                                emptyFolderContent.setVisibility(View.VISIBLE);
                            }

                            @Override
                            public void onAnimationRepeat(Animation animation) {

                            }
                        }, getContext());
                    }
                }
            });

        }
    }

    /**
     * Posted to the main thread, so callers on any thread can use it.
     */
    protected void showNoSearchResults() {
        runOnMainThread(new Runnable() {
            @Override
            public void run() {
                if (noSearchResultsLayout != null) {
                    noSearchResultsLayout.setVisibility(View.VISIBLE);
                }
            }
        });
    }

    protected void hideNoSearchResults() {
        runOnMainThread(new Runnable() {
            @Override
            public void run() {
                if (noSearchResultsLayout != null) {
                    noSearchResultsLayout.setVisibility(View.GONE);
                }
            }
        });
    }

    /**
     * Hiding sets GONE, which lets the next showEmptyFolder call animate again.
     */
    protected void hideEmptyFolder() {
        if (emptyFolderLayout != null) {
            runOnMainThread(new Runnable() {
                @Override
                public void run() {
                    if (emptyFolderLayout.getVisibility() == View.VISIBLE) {
                        emptyFolderLayout.setVisibility(View.GONE);
                    }
                }
            });
        }
    }

    protected void hidePermissionsDenied() {
        if (permissionsDeniedLayout != null) {
            runOnMainThread(new Runnable() {
                @Override
                public void run() {
                    if (permissionsDeniedLayout.getVisibility() == View.VISIBLE) {
                        permissionsDeniedLayout.setVisibility(View.GONE);
                    }
                }
            });
        }
    }
}
