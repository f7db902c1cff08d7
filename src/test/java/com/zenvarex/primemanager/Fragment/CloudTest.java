/*
 * Checks a Box cloud drive used through MainActivity. setUp writes the drive's files into a "box"
 * folder under the app's files directory and one local file on the device. It also fixes sorting
 * by name in ascending order with the list view, so listed names come in a known order.
 * addBoxDrive follows the user's path to add the drive: cloud tab, service list, sign-in, then
 * delivery of the sign-in's intents and the result. The tests then check listing, download and
 * open, paste between device and drive, rename, new folder, search, properties and delete by
 * looking at the box folder. Two more tests cover a sign-in with no connection and a failed
 * sign-in.
 */
package com.zenvarex.primemanager.Fragment;

import static com.zenvarex.primemanager.Screen.action;
import static com.zenvarex.primemanager.Screen.findText;
import static com.zenvarex.primemanager.Screen.menu;
import static com.zenvarex.primemanager.Screen.names;
import static com.zenvarex.primemanager.Screen.row;
import static com.zenvarex.primemanager.Screen.settle;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.support.v4.app.DialogFragment;
import android.support.v4.view.GravityCompat;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SearchView;
import android.view.MenuItem;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.zenvarex.primemanager.Activity.AuthActivity;
import com.zenvarex.primemanager.Activity.MainActivity;
import com.zenvarex.primemanager.Activity.NewDriveActivity;
import com.zenvarex.primemanager.Activity.OpenFileActivity;
import com.zenvarex.primemanager.Device;
import com.zenvarex.primemanager.Fragment.DriveListFragment.DriveContainerFragment;
import com.zenvarex.primemanager.Fragment.ExplorerFragment.FileExplorerFragment;
import com.zenvarex.primemanager.R;
import com.zenvarex.primemanager.files.FileItem;
import com.zenvarex.primemanager.storage.SortField;
import com.zenvarex.primemanager.storage.SortOrder;
import com.zenvarex.primemanager.storage.StorageProvider;
import com.zenvarex.primemanager.storage.ViewMode;
import com.zenvarex.primemanager.util.DriveStorageUtils;
import com.zenvarex.primemanager.util.ViewPreferences;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;

/**
 * A Box drive, on the stand-in SDK's folder, added and used through MainActivity.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w411dp-h891dp")
public class CloudTest {

    /**
     * The canonical device storage root from Device.prepare.
     */
    private File root;
    /**
     * The folder whose contents the Box drive lists. Tests assert on it to see what drive
     * operations did.
     */
    private File box;
    /**
     * Kept so that addBoxDrive can deliver the sign-in's intents to the running MainActivity with
     * newIntent.
     */
    private ActivityController<MainActivity> controller;
    private MainActivity activity;

    @Before
    public void setUp() throws Exception {
        root = Device.prepare();
        Context app = RuntimeEnvironment.getApplication();
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        // The drive starts with report.txt, which contains "remote", and an empty Photos folder.
        box = new File(app.getFilesDir(), "box");
        write(new File(box, "report.txt"), "remote");
        new File(box, "Photos").mkdirs();
        // The only device file. Its text "device" shows where a copy came from.
        write(new File(root, "local.txt"), "device");
        // With names sorted ascending, the drive root lists "Photos" before "report.txt", which
        // the tests expect.
        ViewPreferences.setSortKey(SortField.NAME, app);
        ViewPreferences.setSortOrder(SortOrder.ASC, app);
        ViewPreferences.setViewMode(ViewMode.LIST, app);
        // The preferences are set before the activity is built, so its first list already uses
        // them.
        controller = Robolectric.buildActivity(MainActivity.class).setup();
        activity = controller.get();
        settle();
    }

    private static void write(File file, String text) throws Exception {
        file.getParentFile().mkdirs();
        Files.write(file.toPath(), text.getBytes(StandardCharsets.UTF_8));
    }

    private static String read(File file) throws Exception {
        return new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8);
    }

    private View screen() {
        return activity.getWindow().getDecorView();
    }

    /**
     * The cast holds only while the main container shows a file explorer. It throws while the
     * drive list is showing.
     */
    private FileExplorerFragment explorer() {
        return (FileExplorerFragment) activity.getSupportFragmentManager().findFragmentById(R.id.activity_main_fragment_container);
    }

    private RecyclerView list() {
        return (RecyclerView) explorer().getView().findViewById(R.id.fragment_explorer_recycler_view);
    }

    /**
     * The dialog is found by its tag. The tag "rename" selects the rename field and any other tag
     * selects the new-folder field. A null name skips typing, as for delete, before the positive
     * button is clicked.
     */
    private void confirm(String dialogTag, String name) throws Exception {
        DialogFragment dialog = (DialogFragment) activity.getSupportFragmentManager().findFragmentByTag(dialogTag);
        if (name != null) {
            EditText input = (EditText) dialog.getDialog().findViewById(dialogTag.equals("rename")
                    ? R.id.dialog_rename_name_edit_text : R.id.dialog_new_folder_name_edit_text);
            input.setText(name);
        }
        dialog.getDialog().findViewById(R.id.dialog_footer_two_buttons_positive).performClick();
        settle();
    }

    /**
     * The user's way in: the cloud tab's button, the service list, the sign-in; the two intents
     * the sign-in sends reach MainActivity in the order sent.
     */
    private void addBoxDrive() throws Exception {
        ((ViewPager) activity.findViewById(R.id.fragment_drive_container_view_pager)).setCurrentItem(1);
        // Page 1 of the drive container is the cloud tab, where the add button lives.
        settle();
        activity.findViewById(R.id.fragment_cloud_list_fab).performClick();
        Intent newDrive = shadowOf(activity).getNextStartedActivity();
        assertEquals(NewDriveActivity.class.getName(), newDrive.getComponent().getClassName());

        NewDriveActivity services = Robolectric.buildActivity(NewDriveActivity.class, newDrive).setup().get();
        ListView list = (ListView) services.findViewById(R.id.activity_new_drive_list_view);
        // Position 0 is clicked only when the list holds four services. The next assert requires
        // the resulting sign-in intent to name Box.
        shadowOf(list).performItemClick(list.getAdapter().getCount() == 4 ? 0 : -1);
        Intent signIn = shadowOf(services).getNextStartedActivity();
        assertEquals(StorageProvider.BOX, signIn.getSerializableExtra(AuthActivity.EXTRA_SERVICE_TO_AUTH_KEY));

        AuthActivity auth = Robolectric.buildActivity(AuthActivity.class, signIn).setup().get();
        settle();
        // getNextStartedActivity returns the newest intent first. Adding each one at the front
        // reverses that: intents sent A then B come out as B, A and are delivered as A, B.
        ArrayList<Intent> sent = new ArrayList<>();
        Intent toOpen;
        while ((toOpen = shadowOf(auth).getNextStartedActivity()) != null) {
            sent.add(0, toOpen);
        }
        for (Intent intent : sent) {
            // Delivered through onNewIntent of the running MainActivity, as when the sign-in hands
            // back control.
            controller.newIntent(intent);
            settle();
        }
        // Reports RESULT_OK for the NewDriveActivity request, as if that screen had finished after
        // the sign-in.
        shadowOf(activity).receiveResult(newDrive, android.app.Activity.RESULT_OK, null);
        settle();
    }

    @Test
    public void aBoxDriveIsAddedListedInTheDrawerAndTheCloudTabAndLogsOut() throws Exception {
        addBoxDrive();

        // After adding, the explorer shows the Box drive root, sorted as set in setUp, and the
        // toolbar is titled "Box".
        assertEquals(StorageProvider.BOX, explorer().getStorageType());
        assertEquals(Arrays.asList("Photos", "report.txt"), names(list()));
        assertEquals("Box", activity.getToolbar().getTitle().toString());

        // The drawer entry for the drive is expected to show the JVM's user name as its account
        // label.
        String user = System.getProperty("user.name");
        ((DrawerLayout) activity.findViewById(R.id.activity_main_drawer_layout)).openDrawer(GravityCompat.START, false);
        settle();
        RecyclerView drawer = (RecyclerView) activity.findViewById(R.id.activity_main_nav_drawer_recycler_view);
        assertTrue(findText(drawer, user) != null);
        // The space line of that drawer entry is expected to read as an amount over a total, so it
        // contains "/".
        TextView space = (TextView) ((View) findText(drawer, user).getParent()).findViewById(R.id.nav_drawer_drive_item_progress_info_text_view);
        assertTrue(space.getText().toString().contains("/"));

        // Logging out must remove the Box drive, drop its drawer entry and leave the cloud tab
        // with its empty message.
        menu(explorer(), R.id.activity_explorer_main_menu_log_out);
        assertFalse(DriveStorageUtils.hasDriveOfType(StorageProvider.BOX, activity));
        assertNull(findText(drawer, user));
        ((ViewPager) activity.findViewById(R.id.fragment_drive_container_view_pager)).setCurrentItem(1);
        settle();
        assertTrue(findText(screen(), "No cloud drives yet. Add one with the + button.") != null);
    }

    @Test
    public void aDriveFileIsDownloadedThenOpened() throws Exception {
        addBoxDrive();
        // Photos is empty on the drive, so opening it lists nothing. Back returns to the drive
        // root.
        row(list(), "Photos").performClick();
        settle();
        assertEquals(new ArrayList<String>(), names(list()));
        activity.onBackPressed();
        settle();

        // The first tap on a remote file downloads it into the app's external files folder.
        row(list(), "report.txt").performClick();
        settle();
        File downloaded = new File(activity.getExternalFilesDir(null), "report.txt");
        assertEquals("remote", read(downloaded));
        NotificationManager manager = (NotificationManager) activity.getSystemService(Context.NOTIFICATION_SERVICE);
        // Counts notifications whose first action is titled "Open file". The download must post
        // exactly one.
        int offered = 0;
        for (Notification notification : shadowOf(manager).getAllNotifications()) {
            offered += notification.actions != null && "Open file".contentEquals(notification.actions[0].title) ? 1 : 0;
        }
        assertEquals(1, offered);

        // The second tap on the same file starts OpenFileActivity.
        row(list(), "report.txt").performClick();
        settle();
        assertEquals(OpenFileActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());

        // Back from the drive root leaves the explorer and shows the drive list again.
        activity.onBackPressed();
        settle();
        assertTrue(activity.getSupportFragmentManager().findFragmentById(R.id.activity_main_fragment_container) instanceof DriveContainerFragment);
    }

    @Test
    public void pasteUploadsAndDownloadsAndCopiesAndMovesWithinTheDrive() throws Exception {
        // The copy starts in the device explorer. Back leaves it before the drive is added, and
        // the paste mode stays on across that switch.
        activity.openExplorer(new FileItem(root, activity));
        settle();
        row(list(), "local.txt").performLongClick();
        action(explorer(), R.id.activity_base_explorer_action_menu_copy);
        activity.onBackPressed();
        settle();
        addBoxDrive();
        // Pasting at the drive root uploads the device file into the box folder.
        menu(explorer(), R.id.activity_explorer_paste_mode_menu_paste);
        assertEquals("device", read(new File(box, "local.txt")));

        // A copy inside the drive, from its root into Photos.
        row(list(), "report.txt").performLongClick();
        action(explorer(), R.id.activity_base_explorer_action_menu_copy);
        row(list(), "Photos").performClick();
        settle();
        menu(explorer(), R.id.activity_explorer_paste_mode_menu_paste);
        assertEquals("remote", read(new File(box, "Photos/report.txt")));
        activity.onBackPressed();
        settle();

        // A move inside the drive: local.txt must end up in Photos and be gone from the root.
        row(list(), "local.txt").performLongClick();
        action(explorer(), R.id.activity_base_explorer_action_menu_move);
        row(list(), "Photos").performClick();
        settle();
        menu(explorer(), R.id.activity_explorer_paste_mode_menu_paste);
        assertTrue(new File(box, "Photos/local.txt").exists());
        assertFalse(new File(box, "local.txt").exists());
        activity.onBackPressed();
        settle();

        // report.txt is still at the drive root because the earlier action was a copy. Pasting it
        // on the device root downloads it there.
        row(list(), "report.txt").performLongClick();
        action(explorer(), R.id.activity_base_explorer_action_menu_copy);
        activity.openExplorer(new FileItem(root, activity));
        settle();
        menu(explorer(), R.id.activity_explorer_paste_mode_menu_paste);
        assertEquals("remote", read(new File(root, "report.txt")));
    }

    @Test
    public void deleteRenameNewFolderSearchAndPropertiesInTheDrive() throws Exception {
        addBoxDrive();
        // The explorer's add button opens the dialog tagged "new folder".
        explorer().getView().findViewById(R.id.fragmment_explorer_fab).performClick();
        settle();
        confirm("new folder", "Music");
        assertTrue(new File(box, "Music").isDirectory());
        assertTrue(names(list()).contains("Music"));

        row(list(), "report.txt").performLongClick();
        action(explorer(), R.id.activity_base_explorer_action_menu_rename);
        confirm("rename", "summary.txt");
        assertEquals("remote", read(new File(box, "summary.txt")));

        // The query "summ" matches only summary.txt, not Photos or Music. Collapsing the search
        // brings back the full list.
        MenuItem search = activity.getToolbar().getMenu().findItem(R.id.activity_explorer_main_menu_search);
        search.expandActionView();
        ((SearchView) search.getActionView()).setQuery("summ", true);
        settle();
        assertEquals(Collections.singletonList("summary.txt"), names(list()));
        search.collapseActionView();
        settle();

        row(list(), "summary.txt").performLongClick();
        action(explorer(), R.id.activity_base_explorer_action_menu_properties);
        // The properties dialog must show the selected file's name and is dismissed before the
        // next action.
        DialogFragment properties = (DialogFragment) activity.getSupportFragmentManager().findFragmentByTag("properties");
        assertTrue(findText(properties.getDialog().getWindow().getDecorView(), "summary.txt") != null);
        properties.dismiss();
        settle();

        // Deleting uses the confirm dialog tagged "doDelete" with no text to type, and removes the
        // folder from both the box folder and the list.
        row(list(), "Music").performLongClick();
        action(explorer(), R.id.activity_base_explorer_action_menu_delete);
        confirm("doDelete", null);
        assertFalse(new File(box, "Music").exists());
        assertFalse(names(list()).contains("Music"));
    }

    @Test
    public void withoutAConnectionTheSignInSaysSo() throws Exception {
        // The drive count is taken before the sign-in, so the test can check that no drive was
        // saved.
        int drives = DriveStorageUtils.getDriveList(activity).size();
        ConnectivityManager connectivity = (ConnectivityManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        // A null active network means no connection, so the sign-in shows its no-connection
        // layout.
        shadowOf(connectivity).setActiveNetworkInfo(null);
        AuthActivity auth = Robolectric.buildActivity(AuthActivity.class, new Intent(activity, AuthActivity.class)
                .putExtra(AuthActivity.EXTRA_SERVICE_TO_AUTH_KEY, StorageProvider.BOX)).setup().get();
        settle();

        assertTrue(auth.findViewById(R.id.no_connection_layout).isShown());
        assertEquals(drives, DriveStorageUtils.getDriveList(activity).size());
    }

    @Test
    public void aFailedSignInSaysSoAndSavesNoDrive() throws Exception {
        // Signing in to Dropbox here fails. The activity must show the "Sign-in failed" toast,
        // finish and save no Dropbox drive.
        AuthActivity auth = Robolectric.buildActivity(AuthActivity.class, new Intent(activity, AuthActivity.class)
                .putExtra(AuthActivity.EXTRA_SERVICE_TO_AUTH_KEY, StorageProvider.DROPBOX)).setup().get();
        settle();

        assertEquals("Sign-in failed", ShadowToast.getTextOfLatestToast());
        assertTrue(auth.isFinishing());
        assertFalse(DriveStorageUtils.hasDriveOfType(StorageProvider.DROPBOX, activity));
    }
}
