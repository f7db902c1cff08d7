package com.zenvarex.primemanager.Activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.app.LoaderManager;
import android.support.v4.content.Loader;
import android.support.v4.view.GravityCompat;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.ActionBarDrawerToggle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;

import com.zenvarex.primemanager.Activity.Abstract.BaseActivity;
import com.zenvarex.primemanager.FileManagerApplication;
import com.zenvarex.primemanager.Fragment.DriveListFragment.DriveContainerFragment;
import com.zenvarex.primemanager.Fragment.ExplorerFragment.FileExplorerFragment;
import com.zenvarex.primemanager.Fragment.ExplorerFragment.FileSearchFragment;
import com.zenvarex.primemanager.Fragment.base.BaseExplorerFragment;
import com.zenvarex.primemanager.Fragment.base.ToolbarFragment;
import com.zenvarex.primemanager.Fragment.category.LocalCategoryFragment;
import com.zenvarex.primemanager.Fragment.category.MediaCategoryFragment;
import com.zenvarex.primemanager.Fragment.category.MusicExplorerFragment;
import com.zenvarex.primemanager.Fragment.state.BrowseState;
import com.zenvarex.primemanager.Fragment.state.FragmentState;
import com.zenvarex.primemanager.Fragment.state.ItemState;
import com.zenvarex.primemanager.R;
import com.zenvarex.primemanager.adapter.drawer.NavDrawerAdapter;
import com.zenvarex.primemanager.files.FileItem;
import com.zenvarex.primemanager.files.SearchQuery;
import com.zenvarex.primemanager.items.DriveItem;
import com.zenvarex.primemanager.listener.FragmentProvider;
import com.zenvarex.primemanager.listener.ItemListener;
import com.zenvarex.primemanager.listener.LoadCallback;
import com.zenvarex.primemanager.loader.DrawerItemsLoader;
import com.zenvarex.primemanager.rows.CategoryRow;
import com.zenvarex.primemanager.rows.DriveRow;
import com.zenvarex.primemanager.rows.Row;
import com.zenvarex.primemanager.storage.FileCategory;
import com.zenvarex.primemanager.storage.StorageProvider;
import com.zenvarex.primemanager.util.LoaderUtils;
import com.zenvarex.primemanager.util.DriveStorageUtils;

import java.util.ArrayList;

/**
 * The only screen that hosts ToolbarFragments: a toolbar that is the support action bar, the
 * navigation drawer and the fragment container. It opens on Home.
 */
public class MainActivity extends BaseActivity implements ItemListener,
        LoaderManager.LoaderCallbacks<ArrayList<Row>> {

    private static final int DRAWER_LOADER_ID = 52;
    private static final String KEY_FRAGMENT_STATE = "KEY_FRAGMENT_STATE";
    private static final int NEW_DRIVE_REQUEST_CODE = 160;

    private Toolbar toolbar;
    private DrawerLayout drawerLayout;
    private NavDrawerAdapter drawerAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);

        toolbar = findViewById(R.id.activity_main_toolbar);
        setSupportActionBar(toolbar);

        drawerLayout = findViewById(R.id.activity_main_drawer_layout);
        ActionBarDrawerToggle toggle = new ActionBarDrawerToggle(this, drawerLayout, toolbar,
                R.string.nav_drawer_open, R.string.nav_drawer_close);
        drawerLayout.addDrawerListener(toggle);
        toggle.syncState();

        RecyclerView drawerRecyclerView = findViewById(R.id.activity_main_nav_drawer_recycler_view);
        drawerRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        drawerAdapter = new NavDrawerAdapter(new ArrayList<Row>(), this, this);
        drawerRecyclerView.setAdapter(drawerAdapter);
        refreshDrawer(false);

        if (savedInstanceState == null) {
            showFragment(DriveContainerFragment.newInstance(), false);
            handleIntent(getIntent());
        } else {
            restoreFragment((FragmentState) savedInstanceState.getSerializable(KEY_FRAGMENT_STATE));
        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        handleIntent(intent);
    }

    /**
     * The two intents AuthActivity sends once a drive is signed in.
     */
    private void handleIntent(@Nullable Intent intent) {
        if (intent == null || intent.getAction() == null) {
            return;
        }
        if (intent.getAction().equals(FileManagerApplication.OPEN_FILE_ITEM_ACTION)) {
            refreshDrawer(false);
            DriveItem drive = (DriveItem) intent.getSerializableExtra("ARGS_DRIVE_ITEM_TO_OPEN");
            if (drive != null) {
                onDriveItemOpened(drive);
            }
        } else if (intent.getAction().equals(FileManagerApplication.OPEN_EXPLORER_ACTION)) {
            StorageProvider type = (StorageProvider) intent.getSerializableExtra("INTENT_KEY_DISK_TYPE");
            // The sign-in's first intent has opened this drive already.
            Fragment current = getCurrentFragment();
            if (current instanceof BaseExplorerFragment && ((BaseExplorerFragment) current).getStorageType() == type) {
                return;
            }
            for (DriveItem drive : DriveStorageUtils.getDriveList(this)) {
                if (drive.getDrive() != null && drive.getDrive().getStorage() == type) {
                    onDriveItemOpened(drive);
                    break;
                }
            }
        }
    }

    @Nullable
    private Fragment getCurrentFragment() {
        return getSupportFragmentManager().findFragmentById(R.id.activity_main_fragment_container);
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        Fragment current = getCurrentFragment();
        if (current instanceof FragmentProvider) {
            outState.putSerializable(KEY_FRAGMENT_STATE, ((FragmentProvider) current).getFragment());
        }
    }

    /**
     * Rebuilds the screen a FragmentProvider saved; other screens are restored by the fragment
     * manager.
     */
    private void restoreFragment(@Nullable FragmentState state) {
        // The restored screen takes the place of the one the fragment manager brought back.
        if (state instanceof BrowseState) {
            getSupportFragmentManager().popBackStackImmediate();
            showFragment(FileExplorerFragment.restoreInstance((BrowseState) state), true);
        } else if (state instanceof ItemState) {
            getSupportFragmentManager().popBackStackImmediate();
            onCategoryItemSelected(((ItemState) state).getItem());
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == NEW_DRIVE_REQUEST_CODE || requestCode == FileManagerApplication.DEFAULT_REQUEST_CODE) {
            refreshDrawer(false);
            for (Fragment fragment : getSupportFragmentManager().getFragments()) {
                if (fragment instanceof LoadCallback) {
                    ((LoadCallback) fragment).reload();
                }
            }
        }
    }

    @NonNull
    public Toolbar getToolbar() {
        return toolbar;
    }

    /**
     * Puts the fragment in the content container; with addToBackStack, back returns to the
     * fragment shown before.
     */
    public void showFragment(@NonNull ToolbarFragment fragment, boolean addToBackStack) {
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction()
                .replace(R.id.activity_main_fragment_container, fragment);
        if (addToBackStack) {
            transaction.addToBackStack(null);
        }
        transaction.commit();
    }

    /**
     * A drawer row: Home, a drive or a category.
     */
    @Override
    public void onItemSelected(Row row) {
        switch (row.getType()) {
            case QUICK_ACCESS:
                showFragment(DriveContainerFragment.newInstance(), true);
                break;
            case LOCAL_DRIVE:
            case CLOUD_DRIVE:
                onDriveItemOpened(((DriveRow) row).getDrive());
                break;
            case CATEGORY:
                onCategoryItemSelected(((CategoryRow) row).getCategory());
                break;
        }
        drawerLayout.closeDrawer(GravityCompat.START);
        drawerAdapter.selectItem(row);
    }

    /**
     * Opens the explorer at the drive's root. The "SD card not available" row has no root.
     */
    public void onDriveItemOpened(@NonNull DriveItem driveItem) {
        if (driveItem.getDrive() != null) {
            openExplorer(driveItem.getDrive());
        }
    }

    /**
     * Documents, archives and apps list the folders holding them; images and videos their albums;
     * music has its own screen.
     */
    public void onCategoryItemSelected(@NonNull FileCategory category) {
        switch (category) {
            case PIC:
            case VIDEO:
                showFragment(MediaCategoryFragment.newInstance(category), true);
                break;
            case AUDIO:
                showFragment(MusicExplorerFragment.create(), true);
                break;
            default:
                showFragment(LocalCategoryFragment.newInstance(category), true);
                break;
        }
    }

    /**
     * A new explorer starts with no previous folders.
     */
    public void openExplorer(@NonNull FileItem folder) {
        BaseExplorerFragment.setFolderHistory(new ArrayList<FileItem>());
        showFragment(FileExplorerFragment.createContentsLoader(folder), true);
    }

    /**
     * In the explorer, back shows the folder shown before; then it leaves the screen.
     */
    @Override
    public void onBackPressed() {
        Fragment current = getCurrentFragment();
        if (current instanceof BaseExplorerFragment && ((BaseExplorerFragment) current).openPreviousFolder()) {
            return;
        }
        super.onBackPressed();
    }

    /**
     * Home's search: the search screen, at the device storage root, with the query.
     */
    public void openRootExplorer(@NonNull SearchQuery query) {
        FileItem root = DriveStorageUtils.getStorageRoots(this).get(0).getDrive();
        showFragment(FileSearchFragment.newInstance(query, root), true);
    }

    /**
     * Sets the title and marks the drawer row of that name.
     */
    public void setToolbarTitle(String title) {
        toolbar.setTitle(title);
        drawerAdapter.selectByName(title);
    }

    public void filterItems(String title) {
        setToolbarTitle(title);
    }

    /**
     * A local storage root: the title and its drawer row.
     */
    public void setStorageTitle(String title) {
        toolbar.setTitle(title);
        drawerAdapter.selectByNameAndType(title, StorageProvider.LOCAL);
    }

    /**
     * A cloud drive: its service's name as the title, and its drawer row.
     */
    public void setStorageTitle(StorageProvider type) {
        toolbar.setTitle(type.getDisplayName());
        drawerAdapter.selectDrive(type);
    }

    /**
     * Sets the title of the screen shown: the search screen names itself, the others set it.
     */
    public void refreshTitle() {
        Fragment current = getCurrentFragment();
        if (current instanceof FileSearchFragment) {
            setToolbarTitle(((FileSearchFragment) current).initSettings());
        } else if (current instanceof ToolbarFragment) {
            ((ToolbarFragment) current).updateTitle();
        }
    }

    /**
     * Reloads the drawer's rows; with showHome, Home is shown again, as after a drive is logged out.
     */
    public void refreshDrawer(boolean showHome) {
        LoaderUtils.initOrRestartLoader(DRAWER_LOADER_ID, null, getSupportLoaderManager(), this);
        if (showHome) {
            showFragment(DriveContainerFragment.newInstance(), true);
        }
    }

    @NonNull
    @Override
    public Loader<ArrayList<Row>> onCreateLoader(int id, @Nullable Bundle args) {
        return new DrawerItemsLoader(this);
    }

    @Override
    public void onLoadFinished(@NonNull Loader<ArrayList<Row>> loader, ArrayList<Row> rows) {
        drawerAdapter.setItems(rows);
        refreshTitle();
    }

    @Override
    public void onLoaderReset(@NonNull Loader<ArrayList<Row>> loader) {
    }
}
