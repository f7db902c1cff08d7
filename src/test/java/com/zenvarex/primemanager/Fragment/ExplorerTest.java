/*
 * Drives MainActivity under Robolectric against a small folder tree rebuilt for each test: docs
 * holds a 1-byte a.txt, a 3-byte b.pdf and an empty sub folder, and an empty folder sits beside
 * it. setUp also fixes name-ascending sorting in list mode, which every expected row order below
 * assumes. Each test calls start to launch the activity with or without storage permission, calls
 * open to point the explorer at a path under root, then reads rows back through the Screen
 * helpers. settle follows every action so posted work has run before anything is asserted.
 */
package com.zenvarex.primemanager.Fragment;

import static com.zenvarex.primemanager.Screen.findText;
import static com.zenvarex.primemanager.Screen.names;
import static com.zenvarex.primemanager.Screen.row;
import static com.zenvarex.primemanager.Screen.settle;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Parcelable;
import android.support.v4.app.Fragment;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.view.menu.MenuBuilder;
import android.view.Menu;
import android.view.View;
import android.widget.Spinner;

import com.zenvarex.primemanager.Activity.MainActivity;
import com.zenvarex.primemanager.Activity.OpenFileActivity;
import com.zenvarex.primemanager.Device;
import com.zenvarex.primemanager.Dialog.SortDialog;
import com.zenvarex.primemanager.Fragment.ExplorerFragment.FileExplorerFragment;
import com.zenvarex.primemanager.R;
import com.zenvarex.primemanager.adapter.base.SelectableAdapter;
import com.zenvarex.primemanager.files.FileItem;
import com.zenvarex.primemanager.storage.FileCategory;
import com.zenvarex.primemanager.storage.SortField;
import com.zenvarex.primemanager.storage.SortOrder;
import com.zenvarex.primemanager.storage.ViewMode;
import com.zenvarex.primemanager.util.ViewPreferences;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.fakes.RoboMenuItem;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;

/**
 * The explorer on real folders, opened through MainActivity.
 */
@RunWith(RobolectricTestRunner.class)
public class ExplorerTest {

    /**
     * Folder returned by Device.prepare; every relative path passed to write and open resolves
     * against it.
     */
    private File root;
    private MainActivity activity;

    @Before
    public void setUp() throws Exception {
        root = Device.prepare();
        write("docs/a.txt", 1);
        write("docs/b.pdf", 3);
        new File(root, "docs/sub").mkdirs();
        new File(root, "empty").mkdirs();
        // Sort key, order and view mode are stored through ViewPreferences, and the list
        // assertions depend on them, so they are set explicitly before any activity starts.
        ViewPreferences.setSortKey(SortField.NAME, RuntimeEnvironment.getApplication());
        ViewPreferences.setSortOrder(SortOrder.ASC, RuntimeEnvironment.getApplication());
        ViewPreferences.setViewMode(ViewMode.LIST, RuntimeEnvironment.getApplication());
    }

    /**
     * With permitted true both storage permissions are granted on the application before the
     * activity is built; with false the activity starts without them, which is the path the
     * denied-permission test walks.
     */
    private void start(boolean permitted) throws Exception {
        if (permitted) {
            shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
                    Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        }
        // setupActivity takes MainActivity through create, start and resume before settle drains
        // queued work.
        activity = Robolectric.setupActivity(MainActivity.class);
        settle();
    }

    /**
     * Writes size zero bytes, creating missing parent folders first; only the sizes matter, for
     * the size sort where b.pdf (3) ranks above a.txt (1).
     */
    private void write(String path, int size) throws Exception {
        File file = new File(root, path);
        file.getParentFile().mkdirs();
        Files.write(file.toPath(), new byte[size]);
    }

    /**
     * Casts whatever fragment currently fills the main container, so it is valid only after an
     * explorer has been opened; on the home screen the cast throws ClassCastException.
     */
    private FileExplorerFragment explorer() {
        Fragment fragment = activity.getSupportFragmentManager().findFragmentById(R.id.activity_main_fragment_container);
        return (FileExplorerFragment) fragment;
    }

    private RecyclerView list() {
        return (RecyclerView) explorer().getView().findViewById(R.id.fragment_explorer_recycler_view);
    }

    /**
     * Goes through MainActivity.openExplorer with a FileItem for root/path and settles, so the
     * listing is loaded before callers read rows.
     */
    private void open(String path) throws Exception {
        activity.openExplorer(new FileItem(new File(root, path), activity));
        settle();
    }

    private View screen() {
        return activity.getWindow().getDecorView();
    }

    @Test
    public void opensAFolderAndShowsItsItemsFoldersFirst() throws Exception {
        start(true);
        open("docs");

        // Folders precede files regardless of name: sub comes before a.txt although it sorts after
        // it alphabetically.
        assertEquals(Arrays.asList("sub", "a.txt", "b.pdf"), names(list()));
        // The toolbar shows the storage name rather than the open folder's name.
        assertEquals("Device storage", activity.getToolbar().getTitle().toString());
    }

    @Test
    public void aBreadcrumbAndBackReturnToTheParentAndAnEmptyFolderSaysSo() throws Exception {
        start(true);
        open("docs");
        // Entering sub, which has no children, leaves the list empty and shows the empty-folder
        // layout.
        row(list(), "sub").performClick();
        settle();
        assertEquals(new ArrayList<String>(), names(list()));
        assertTrue(explorer().getView().findViewById(R.id.fragment_empty_folder_layout).isShown());

        // Back moves up one level at a time: from sub to docs, then from docs to home, recognised
        // by its Home text.
        activity.onBackPressed();
        settle();
        assertEquals(Arrays.asList("sub", "a.txt", "b.pdf"), names(list()));
        activity.onBackPressed();
        settle();
        assertTrue(findText(screen(), "Home") != null);

        // Second way back: enter sub again, then click the parent view of the docs breadcrumb
        // label, which must show the docs listing without using Back.
        open("docs");
        row(list(), "sub").performClick();
        settle();
        ((View) findText(screen(), "docs").getParent()).performClick();
        settle();
        assertEquals(Arrays.asList("sub", "a.txt", "b.pdf"), names(list()));

        // A category screen opened from the explorer must pop back to the same docs listing.
        activity.onCategoryItemSelected(FileCategory.DOC);
        settle();
        activity.onBackPressed();
        settle();
        assertEquals(Arrays.asList("sub", "a.txt", "b.pdf"), names(list()));
    }

    @Test
    public void aFileOpensInAnotherAppOrSaysNoAppCan() throws Exception {
        start(true);
        open("docs");
        // With no activity registered for application/pdf, the click shows a message instead of
        // starting anything.
        row(list(), "b.pdf").performClick();
        settle();
        assertTrue(findText(screen(), "No app can open this file") != null);

        // Once a viewer for the type is installed, the same click starts ACTION_VIEW with the
        // file's mime type and a content URI rather than a file path.
        Device.installViewer("application/pdf");
        row(list(), "b.pdf").performClick();
        settle();

        Intent started = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, started.getAction());
        assertEquals("content", started.getData().getScheme());
        assertEquals("application/pdf", started.getType());
    }

    @Test
    public void longPressSelectsAndSelectAllSelectsEveryRow() throws Exception {
        start(true);
        open("docs");
        // A long press starts selection; the title counts selected over total rows with a leading
        // space, so one of three reads " 1 / 3".
        row(list(), "a.txt").performLongClick();
        settle();
        assertTrue(findText(screen(), " 1 / 3") != null);

        // Select all is sent straight to onActionItemClicked with a null mode; both the adapter's
        // selected count and the title must then reach 3.
        explorer().onActionItemClicked(null, new RoboMenuItem(R.id.activity_base_explorer_action_menu_select_all));
        settle();
        assertEquals(3, ((SelectableAdapter) list().getAdapter()).getSelectedCount());
        assertTrue(findText(screen(), " 3 / 3") != null);
    }

    @Test
    public void theGridModeIsKeptForTheNextExplorer() throws Exception {
        start(true);
        open("docs");
        // Finds the toolbar item titled Grid and runs it through MenuBuilder as a tap would; if no
        // item has that title nothing is clicked and the GRID assertion fails.
        Menu menu = activity.getToolbar().getMenu();
        for (int i = 0; i < menu.size(); i++) {
            if ("Grid".contentEquals(menu.getItem(i).getTitle())) {
                ((MenuBuilder) menu).performItemAction(menu.getItem(i), 0);
            }
        }
        settle();

        assertEquals(ViewMode.GRID, ViewPreferences.getViewMode(activity));
        // Opening another folder builds a fresh explorer, which must read the saved GRID mode and
        // lay out with a GridLayoutManager.
        open("empty");
        assertTrue(list().getLayoutManager() instanceof GridLayoutManager);
    }

    @Test
    public void sortingBySizeDescendingReordersTheListAndIsKept() throws Exception {
        start(true);
        open("docs");
        explorer().onOptionsItemSelected(new RoboMenuItem(R.id.activity_explorer_static_menu_sort));
        settle();
        // The dialog is looked up by the tag "sort", and its spinner positions are set by enum
        // ordinal, so the spinners must list SortField and SortOrder values in declaration order.
        SortDialog dialog = (SortDialog) activity.getSupportFragmentManager().findFragmentByTag("sort");
        ((Spinner) dialog.getDialog().findViewById(R.id.dialog_sort_key_spinner)).setSelection(SortField.SIZE.ordinal());
        ((Spinner) dialog.getDialog().findViewById(R.id.dialog_sort_order_spinner)).setSelection(SortOrder.DESC.ordinal());
        settle();
        dialog.getDialog().findViewById(R.id.dialog_footer_two_buttons_positive).performClick();
        settle();

        // Size descending puts b.pdf (3 bytes) ahead of a.txt (1 byte), while the folder sub stays
        // first.
        assertEquals(Arrays.asList("sub", "b.pdf", "a.txt"), names(list()));
        assertEquals(SortField.SIZE, ViewPreferences.getSortKey(activity));
        assertEquals(SortOrder.DESC, ViewPreferences.getSortOrder(activity));

        // Reopening the dialog and confirming without touching the spinners must keep SIZE and
        // DESC, so the dialog starts from the saved choice.
        explorer().onOptionsItemSelected(new RoboMenuItem(R.id.activity_explorer_static_menu_sort));
        settle();
        dialog = (SortDialog) activity.getSupportFragmentManager().findFragmentByTag("sort");
        dialog.getDialog().findViewById(R.id.dialog_footer_two_buttons_positive).performClick();
        settle();
        assertEquals(SortField.SIZE, ViewPreferences.getSortKey(activity));
        assertEquals(SortOrder.DESC, ViewPreferences.getSortOrder(activity));
    }

    @Test
    public void refreshShowsAFileAddedOnDisk() throws Exception {
        start(true);
        open("docs");
        // c.txt is written after the listing loaded; refresh must read the folder again, placing
        // it last by name.
        write("docs/c.txt", 2);
        explorer().onOptionsItemSelected(new RoboMenuItem(R.id.activity_explorer_static_menu_refresh));
        settle();

        assertEquals(Arrays.asList("sub", "a.txt", "b.pdf", "c.txt"), names(list()));
    }

    @Test
    public void aBookmarkedFolderShowsOnHome() throws Exception {
        start(true);
        open("docs");
        explorer().onOptionsItemSelected(new RoboMenuItem(R.id.activity_explorer_static_menu_bookmark));
        settle();
        assertTrue(findText(screen(), "Folder bookmarked") != null);

        activity.onBackPressed();
        settle();
        // Home's list is scrolled to its last position so the bookmark row gets bound;
        // RecyclerView creates views only for positions on screen.
        RecyclerView home = (RecyclerView) activity.findViewById(R.id.fragment_local_drive_list_recycler_view);
        home.scrollToPosition(home.getAdapter().getItemCount() - 1);
        settle();
        assertTrue(findText(screen(), "docs") != null);
    }

    @Test
    public void withoutStoragePermissionTheDeniedScreenAsksAgain() throws Exception {
        // Without permission, opening docs makes the explorer issue a storage permission request.
        start(false);
        open("docs");
        String[] storage = {Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE};
        for (String permission : storage) {
            // Both permissions are marked as ones whose rationale should show before the denial is
            // delivered.
            shadowOf(activity.getPackageManager()).setShouldShowRequestPermissionRationale(permission, true);
        }
        // Only the low 16 bits are compared because a request made from a support fragment is
        // recorded at the activity with extra bits in the upper half.
        assertEquals(131, shadowOf(activity).getLastRequestedPermission().requestCode & 0xffff);

        // Delivers a denial of both permissions straight to the fragment, which must then show its
        // permission-denied layout.
        explorer().onRequestPermissionsResult(131, storage,
                new int[]{PackageManager.PERMISSION_DENIED, PackageManager.PERMISSION_DENIED});
        settle();
        assertTrue(explorer().getView().findViewById(R.id.fragment_permissions_denied_layout).isShown());

        // The previous request object is kept so assertNotSame proves the grant button issued a
        // new request rather than leaving the old one recorded.
        Object asked = shadowOf(activity).getLastRequestedPermission();
        findText(screen(), "grant permission").performClick();
        assertNotSame(asked, shadowOf(activity).getLastRequestedPermission());
        assertEquals(131, shadowOf(activity).getLastRequestedPermission().requestCode & 0xffff);

        asked = shadowOf(activity).getLastRequestedPermission();
        // Opening another folder while still denied must also issue a fresh request.
        open("empty");
        assertNotSame(asked, shadowOf(activity).getLastRequestedPermission());

        // After granting, the same docs folder lists normally.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(storage);
        open("docs");
        assertEquals(Arrays.asList("sub", "a.txt", "b.pdf"), names(list()));
    }

    @Test
    public void openFileActivityOpensTheFileItIsGivenAndFinishes() throws Exception {
        Device.installViewer("text/plain");
        // The FileItem travels to OpenFileActivity as a Parcelable extra.
        FileItem file = new FileItem(new File(root, "docs/a.txt"), RuntimeEnvironment.getApplication());

        OpenFileActivity opener = Robolectric.buildActivity(OpenFileActivity.class, new Intent()
                .putExtra(OpenFileActivity.ARGS_FILE_TO_OPEN, (Parcelable) file)).setup().get();

        // By the end of setup the viewer intent for a.txt must already be started and the activity
        // must be finishing itself.
        Intent started = shadowOf(opener).getNextStartedActivity();
        assertEquals("text/plain", started.getType());
        assertTrue(started.getData().getPath().endsWith("a.txt"));
        assertTrue(opener.isFinishing());
    }
}
