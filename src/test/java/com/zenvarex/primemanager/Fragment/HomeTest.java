/*
 * Launches MainActivity the way the launcher does, keeping its ActivityController so tests can
 * pause, resume and recreate it, and checks home, the navigation drawer, bookmarks, the cloud tab
 * and the ad helpers. setUp grants both storage permissions and writes five 10-byte files: two
 * images in DCIM, one track in Music and two files in work. The screen size fixed by @Config keeps
 * layout, and so which home rows are bound, the same across runs. Views are found by their visible
 * text through Screen.findText, and settle runs after each action.
 */
package com.zenvarex.primemanager.Fragment;

import static com.zenvarex.primemanager.Screen.findText;
import static com.zenvarex.primemanager.Screen.settle;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.view.GravityCompat;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.zenvarex.primemanager.Activity.AdActivity;
import com.zenvarex.primemanager.Activity.MainActivity;
import com.zenvarex.primemanager.Activity.OpenFileActivity;
import com.zenvarex.primemanager.Device;
import com.zenvarex.primemanager.Fragment.DriveListFragment.DriveContainerFragment;
import com.zenvarex.primemanager.Fragment.DriveListFragment.LocalDriveListFragment;
import com.zenvarex.primemanager.Fragment.ExplorerFragment.FileExplorerFragment;
import com.zenvarex.primemanager.R;
import com.zenvarex.primemanager.files.FileItem;
import com.zenvarex.primemanager.items.DriveItem;
import com.zenvarex.primemanager.storage.StorageProvider;
import com.zenvarex.primemanager.util.AdManager;
import com.zenvarex.primemanager.util.BookmarkStore;
import com.zenvarex.primemanager.util.DriveStorageUtils;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

import java.io.File;
import java.nio.file.Files;

/**
 * Home and the drawer, started as the launcher starts MainActivity.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w411dp-h891dp")
public class HomeTest {

    private File root;
    /**
     * Kept for lifecycle control; after recreate a new activity instance replaces the old one, so
     * activity is read from it again.
     */
    private ActivityController<MainActivity> controller;
    private MainActivity activity;

    @Before
    public void setUp() throws Exception {
        root = Device.prepare();
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        // These files feed the expectations below: a.jpg and b.png give the Images count of 2, and
        // work is the folder bookmarked later.
        for (String path : new String[]{"DCIM/a.jpg", "DCIM/b.png", "Music/s.mp3", "work/notes.pdf", "work/list.txt"}) {
            File file = new File(root, path);
            file.getParentFile().mkdirs();
            Files.write(file.toPath(), new byte[10]);
        }
    }

    private void start() throws Exception {
        controller = Robolectric.buildActivity(MainActivity.class).setup();
        activity = controller.get();
        settle();
    }

    private View screen() {
        return activity.getWindow().getDecorView();
    }

    private Fragment current() {
        return activity.getSupportFragmentManager().findFragmentById(R.id.activity_main_fragment_container);
    }

    /**
     * Scrolls home to its last row so the bookmark card, placed at the end, is bound before its
     * views are searched.
     */
    private void scrollHomeToEnd() throws Exception {
        RecyclerView home = (RecyclerView) activity.findViewById(R.id.fragment_local_drive_list_recycler_view);
        home.scrollToPosition(home.getAdapter().getItemCount() - 1);
        settle();
    }

    @Test
    public void homeShowsTheStorageRootTheCategoriesWithCountsAndTheDrawer() throws Exception {
        start();

        assertTrue(current() instanceof DriveContainerFragment);
        assertEquals("Home", activity.getToolbar().getTitle().toString());
        assertTrue(findText(screen(), "Device storage") != null);
        assertTrue(findText(screen(), "52 GB / 69 GB") != null);
        // The count is a sibling of the Images label, so it is read from the label's parent view;
        // a.jpg and b.png give "2".
        View images = findText(screen(), "Images").getParent() instanceof ViewGroup
                ? (View) findText(screen(), "Images").getParent() : null;
        assertEquals("2", ((TextView) images.findViewById(R.id.drive_category_item_secondary_text_view)).getText().toString());
        for (String category : new String[]{"Music", "Videos", "Documents", "Archives", "Apps"}) {
            assertTrue(category, findText(screen(), category) != null);
        }

        ((DrawerLayout) activity.findViewById(R.id.activity_main_drawer_layout)).openDrawer(GravityCompat.START, false);
        // The drawer is opened with animation off before its rows are searched.
        settle();
        RecyclerView drawer = (RecyclerView) activity.findViewById(R.id.activity_main_nav_drawer_recycler_view);
        // Rows are searched only inside the drawer's RecyclerView, so home's own Images or Music
        // labels cannot satisfy the check.
        for (String row : new String[]{"Home", "Device storage", "Images", "Music", "Videos", "Documents", "Archives", "Apps"}) {
            assertTrue(row, findText(drawer, row) != null);
        }
    }

    @Test
    public void aBookmarkShowsItsFilesOpensThemAndIsRemoved() throws Exception {
        // The bookmark is stored before start, so home reads it when first created.
        FileItem work = new FileItem(new File(root, "work"), RuntimeEnvironment.getApplication());
        BookmarkStore.addBookmark(work, RuntimeEnvironment.getApplication());
        start();
        scrollHomeToEnd();
        assertTrue(findText(screen(), "work") != null);

        ((View) findText(screen(), "notes.pdf").getParent()).performClick();
        settle();
        // Clicking a file in the bookmark card launches OpenFileActivity with the FileItem as its
        // extra instead of opening it in place.
        Intent started = shadowOf(activity).getNextStartedActivity();
        assertEquals(OpenFileActivity.class.getName(), started.getComponent().getClassName());
        assertEquals("notes.pdf", ((FileItem) started.getParcelableExtra(OpenFileActivity.ARGS_FILE_TO_OPEN)).getName());

        // View all opens an explorer whose initSettings equals the bookmarked work folder.
        findText(screen(), "View all").performClick();
        settle();
        assertTrue(current() instanceof FileExplorerFragment);
        assertEquals(work, ((FileExplorerFragment) current()).initSettings());

        activity.onBackPressed();
        settle();
        scrollHomeToEnd();
        // Removing the bookmark clears it from BookmarkStore and takes its card, and with it the
        // View all link, off home.
        activity.findViewById(R.id.drive_folder_shortcut_item_remove_button).performClick();
        settle();
        assertFalse(BookmarkStore.isBookmarked(work, activity));
        assertNull(findText(screen(), "View all"));
    }

    @Test
    public void theCloudTabShowsTheSavedDrivesOrTheEmptyState() throws Exception {
        start();
        ((ViewPager) activity.findViewById(R.id.fragment_drive_container_view_pager)).setCurrentItem(1);
        // Page 1 of the home pager is the cloud tab; with no saved drives it shows the empty-state
        // message.
        settle();
        assertTrue(findText(screen(), "No cloud drives yet. Add one with the + button.") != null);

        // A drive is saved straight to storage; pause and resume make the tab reload, replacing
        // the empty message with the drive's account name.
        DriveStorageUtils.addDrive(new DriveItem("someone@example.org", R.drawable.box,
                new FileItem("/", "0", "0", -1000000L, true, StorageProvider.BOX, activity), null), activity);
        controller.pause().resume();
        settle();
        assertTrue(findText(screen(), "someone@example.org") != null);
        assertNull(findText(screen(), "No cloud drives yet. Add one with the + button."));
    }

    @Test
    public void aDrawerRowOpensItsScreenAndARotationKeepsIt() throws Exception {
        start();
        ((DrawerLayout) activity.findViewById(R.id.activity_main_drawer_layout)).openDrawer(GravityCompat.START, false);
        settle();
        RecyclerView drawer = (RecyclerView) activity.findViewById(R.id.activity_main_nav_drawer_recycler_view);
        TextView row = findText(drawer, "Device storage");
        // If the text match is not the drive row's label, the label is taken by id; its
        // grandparent is the clickable row.
        if (row.getId() != R.id.nav_drawer_drive_item_text_view) {
            row = (TextView) drawer.findViewById(R.id.nav_drawer_drive_item_text_view);
        }
        ((View) row.getParent().getParent()).performClick();
        settle();
        assertTrue(current() instanceof FileExplorerFragment);
        // The explorer opened from the drawer is rooted at the storage folder itself.
        assertEquals(root.getPath(), ((FileExplorerFragment) current()).initSettings().getNormalizedPath());

        // Recreate stands for a rotation: the new activity must restore the explorer on the same
        // folder and list its DCIM folder.
        controller.recreate();
        activity = controller.get();
        settle();
        assertTrue(current() instanceof FileExplorerFragment);
        assertEquals(root.getPath(), ((FileExplorerFragment) current()).initSettings().getNormalizedPath());
        assertTrue(findText(screen(), "DCIM") != null);
    }

    @Test
    public void homesPagesBelongToHomeAfterAnotherScreenAndARotation() throws Exception {
        start();
        activity.openExplorer(new FileItem(root, activity));
        settle();
        activity.onBackPressed();
        settle();
        controller.recreate();
        activity = controller.get();
        settle();
        // After visiting an explorer, going back and recreating, no LocalDriveListFragment may be
        // registered in the activity's own manager, while home still shows its storage usage.
        for (Fragment fragment : activity.getSupportFragmentManager().getFragments()) {
            assertFalse(fragment instanceof LocalDriveListFragment);
        }
        assertTrue(findText(screen(), "52 GB / 69 GB") != null);
    }

    @Test
    public void theAdsRunOnTheStandInAndShowNone() throws Exception {
        // After initialization no interstitial is ready, and starting AdActivity changes neither
        // that nor whether the activity stays open.
        AdManager.initializeAds(RuntimeEnvironment.getApplication());
        assertFalse(AdManager.isInterstitialReady());

        AdActivity ads = Robolectric.buildActivity(AdActivity.class).setup().get();
        assertFalse(AdManager.isInterstitialReady());
        assertFalse(ads.isFinishing());
    }
}
