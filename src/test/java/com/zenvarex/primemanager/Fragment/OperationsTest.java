/*
 * Drives the file explorer end to end under Robolectric. setUp builds a small folder tree on the
 * prepared external storage, fixes a name-ascending list view, starts MainActivity and opens the
 * docs folder. Each test then taps rows, action-mode items, toolbar items and dialog buttons
 * through the Screen helpers, and settles after every step so loaders, background transfers and
 * dialog transactions reach the screen. Only then do the assertions read files on disk, list rows,
 * toasts or notifications. The helpers look the explorer fragment and its list up again on each
 * call, so they always see the fragment now in the container.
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
import android.app.Activity;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;

import com.zenvarex.primemanager.Activity.MainActivity;
import com.zenvarex.primemanager.Activity.OpenFileActivity;
import com.zenvarex.primemanager.Device;
import com.zenvarex.primemanager.Fragment.ExplorerFragment.FileExplorerFragment;
import com.zenvarex.primemanager.R;
import com.zenvarex.primemanager.cloud.CloudProviderFactory;
import com.zenvarex.primemanager.cloud.StorageProvider;
import com.zenvarex.primemanager.files.FileItem;
import com.zenvarex.primemanager.files.TransferThread;
import com.zenvarex.primemanager.operation.OperationRunner;
import com.zenvarex.primemanager.storage.SortField;
import com.zenvarex.primemanager.storage.SortOrder;
import com.zenvarex.primemanager.storage.ViewMode;
import com.zenvarex.primemanager.util.ClipboardManager;
import com.zenvarex.primemanager.util.SdCardUtils;
import com.zenvarex.primemanager.util.ViewPreferences;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Arrays;

/**
 * The explorer's operations, run from its action-mode and toolbar items as the user runs them.
 */
@RunWith(RobolectricTestRunner.class)
public class OperationsTest {

    /**
     * Storage root returned by Device.prepare(); every path in these tests is relative to it, and
     * the explorer starts in root/docs.
     */
    private File root;
    /**
     * Kept so a test can recreate the activity; after recreate() the activity field has to be read
     * again from it.
     */
    private ActivityController<MainActivity> controller;
    private MainActivity activity;

    /**
     * Creates docs/a.txt holding alpha, docs/b.pdf holding beta and the empty folder docs/sub.
     * Sort and view preferences are set before the activity is built, so the first listing of docs
     * already uses them: sub, a.txt, b.pdf.
     */
    @Before
    public void setUp() throws Exception {
        root = Device.prepare();
        // Both storage permissions are granted up front, so the explorer can list and change files
        // with no permission prompt.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        write("docs/a.txt", "alpha");
        write("docs/b.pdf", "beta");
        new File(root, "docs/sub").mkdirs();
        Context app = RuntimeEnvironment.getApplication();
        ViewPreferences.setSortKey(SortField.NAME, app);
        ViewPreferences.setSortOrder(SortOrder.ASC, app);
        ViewPreferences.setViewMode(ViewMode.LIST, app);
        controller = Robolectric.buildActivity(MainActivity.class).setup();
        activity = controller.get();
        // The explorer opens docs directly; settle() then lets its listing load before any row is
        // looked up.
        activity.openExplorer(new FileItem(new File(root, "docs"), activity));
        settle();
    }

    /**
     * Writes UTF-8 text to a path under root, creating missing parent folders first so nested
     * paths such as docs/a.txt work on a fresh root.
     */
    private void write(String path, String text) throws Exception {
        File file = new File(root, path);
        file.getParentFile().mkdirs();
        Files.write(file.toPath(), text.getBytes(StandardCharsets.UTF_8));
    }

    /**
     * Looks the fragment up in the main container on every call, so after navigation or recreate
     * it returns the one now shown; the cast fails if another fragment type is there.
     */
    private FileExplorerFragment explorer() {
        return (FileExplorerFragment) activity.getSupportFragmentManager().findFragmentById(R.id.activity_main_fragment_container);
    }

    /**
     * The explorer's list; row() relies on the named row being bound, since it asks for the view
     * holder at that adapter position.
     */
    private RecyclerView list() {
        return (RecyclerView) explorer().getView().findViewById(R.id.fragment_explorer_recycler_view);
    }

    /**
     * Long-clicks the first name to start selection, then taps each further name to add it, and
     * settles once at the end; with a single name it only long-clicks.
     */
    private void select(String... names) throws Exception {
        row(list(), names[0]).performLongClick();
        for (int i = 1; i < names.length; i++) {
            row(list(), names[i]).performClick();
        }
        settle();
    }

    /**
     * The dialog fragment shown under that tag, or null if none is; the tags used here are
     * doDelete, rename, new folder and properties.
     */
    private DialogFragment dialog(String tag) {
        return (DialogFragment) activity.getSupportFragmentManager().findFragmentByTag(tag);
    }

    /**
     * Taps the dialog's positive footer button. A refused input keeps the dialog open, which the
     * rename and new-folder tests check afterwards.
     */
    private void confirm(DialogFragment dialog) throws Exception {
        dialog.getDialog().findViewById(R.id.dialog_footer_two_buttons_positive).performClick();
        settle();
    }

    @Test
    public void copyPastesIntoAnotherFolderAndMoveTakesTheSourceAway() throws Exception {
        select("a.txt");
        action(explorer(), R.id.activity_base_explorer_action_menu_copy);
        // Copy only fills the clipboard and shows a notice; nothing is written until paste.
        assertTrue(findText(activity.getWindow().getDecorView(), "Copied to clipboard") != null);
        // Tapping the folder row opens docs/sub, which becomes the paste target.
        row(list(), "sub").performClick();
        settle();
        menu(explorer(), R.id.activity_explorer_paste_mode_menu_paste);

        // Paste copies the bytes into sub while the source stays in docs. The list now shows sub's
        // contents, and the clipboard holder is cleared, so a second paste has nothing to paste.
        assertEquals("alpha", new String(Files.readAllBytes(new File(root, "docs/sub/a.txt").toPath())));
        assertTrue(new File(root, "docs/a.txt").exists());
        assertEquals(Arrays.asList("a.txt"), names(list()));
        assertNull(ClipboardManager.getInstance().getHolder());

        // Back returns to docs for the move half, which takes the same copy, open, paste path but
        // must remove the source.
        activity.onBackPressed();
        settle();
        select("b.pdf");
        action(explorer(), R.id.activity_base_explorer_action_menu_move);
        row(list(), "sub").performClick();
        settle();
        menu(explorer(), R.id.activity_explorer_paste_mode_menu_paste);
        assertTrue(new File(root, "docs/sub/b.pdf").exists());
        assertFalse(new File(root, "docs/b.pdf").exists());
    }

    @Test
    public void cancellingPasteLeavesPasteModeAndEmptiesTheClipboard() throws Exception {
        select("a.txt");
        action(explorer(), R.id.activity_base_explorer_action_menu_copy);
        assertTrue(activity.getToolbar().getMenu().findItem(R.id.activity_explorer_paste_mode_menu_paste) != null);

        // Cancel in paste mode must both clear the clipboard and swap the toolbar menu back, so
        // the paste item is gone.
        menu(explorer(), R.id.activity_explorer_paste_mode_menu_cancel);
        assertNull(ClipboardManager.getInstance().getHolder());
        assertNull(activity.getToolbar().getMenu().findItem(R.id.activity_explorer_paste_mode_menu_paste));
    }

    @Test
    public void deleteAsksThenRemovesTheFilesAndTheirRows() throws Exception {
        // Both files are selected and the delete dialog confirmed; afterwards only the folder sub
        // remains in the list.
        select("a.txt", "b.pdf");
        action(explorer(), R.id.activity_base_explorer_action_menu_delete);
        confirm(dialog("doDelete"));

        assertFalse(new File(root, "docs/a.txt").exists());
        assertFalse(new File(root, "docs/b.pdf").exists());
        assertEquals(Arrays.asList("sub"), names(list()));
        assertTrue(findText(activity.getWindow().getDecorView(), "Files deleted") != null);
    }

    @Test
    public void renameRefusesAnExistingNameThenRenames() throws Exception {
        select("a.txt");
        action(explorer(), R.id.activity_base_explorer_action_menu_rename);
        DialogFragment rename = dialog("rename");
        EditText name = (EditText) rename.getDialog().findViewById(R.id.dialog_rename_name_edit_text);
        // b.pdf already exists in docs, so the rename is refused: the dialog's alert view shows,
        // and a.txt keeps its name and content.
        name.setText("b.pdf");
        confirm(rename);
        assertTrue(rename.getDialog().findViewById(R.id.dialog_rename_alert).isShown());
        assertEquals("alpha", new String(Files.readAllBytes(new File(root, "docs/a.txt").toPath())));

        // The same dialog is reused with a free name; after it, c.txt holds a.txt's bytes and the
        // list shows the new name.
        name.setText("c.txt");
        confirm(rename);
        assertEquals("alpha", new String(Files.readAllBytes(new File(root, "docs/c.txt").toPath())));
        assertTrue(names(list()).contains("c.txt"));
        assertTrue(findText(activity.getWindow().getDecorView(), "Renamed") != null);

        // A viewer for text/plain is registered so that tapping the renamed row starts an
        // activity. Its data path must end with docs/c.txt, which shows the row points at the
        // renamed file.
        Device.installViewer("text/plain");
        row(list(), "c.txt").performClick();
        settle();
        assertTrue(shadowOf(activity).getNextStartedActivity().getData().getPath().endsWith("docs/c.txt"));
    }

    @Test
    public void renameIsOfferedForOneSelectedItemOnly() throws Exception {
        // onPrepareActionMode is called directly with a fake menu holding only the rename item.
        // With one row selected it returns true and leaves rename visible; after a second row is
        // tapped it hides it.
        select("a.txt");
        assertTrue(explorer().onPrepareActionMode(null, actionMenu()));
        assertTrue(actionMenuItem.isVisible());
        row(list(), "b.pdf").performClick();
        settle();
        // A fresh menu is built for the second call, so actionMenuItem now refers to that menu's
        // item.
        explorer().onPrepareActionMode(null, actionMenu());
        assertFalse(actionMenuItem.isVisible());
    }

    /**
     * The rename item of the menu most recently built by actionMenu(); each call replaces it.
     */
    private RoboMenuItem actionMenuItem;

    /**
     * Builds a menu containing just an item with the real rename id, so the fragment's prepare
     * logic can find it and set its visibility.
     */
    private android.view.Menu actionMenu() {
        org.robolectric.fakes.RoboMenu menu = new org.robolectric.fakes.RoboMenu(activity);
        actionMenuItem = (RoboMenuItem) menu.add(0, R.id.activity_base_explorer_action_menu_rename, 0, "Rename");
        return menu;
    }

    @Test
    public void newFolderRefusesAnExistingNameThenCreatesTheFolder() throws Exception {
        // The floating button opens the new-folder dialog. Entering sub, a name that already
        // exists, shows the dialog's alert and creates nothing.
        explorer().getView().findViewById(R.id.fragmment_explorer_fab).performClick();
        settle();
        DialogFragment newFolder = dialog("new folder");
        EditText name = (EditText) newFolder.getDialog().findViewById(R.id.dialog_new_folder_name_edit_text);
        name.setText("sub");
        confirm(newFolder);
        assertTrue(newFolder.getDialog().findViewById(R.id.dialog_new_folder_alert).isShown());

        // A free name creates docs/made. The listing shows folders before files, each group by
        // name ascending: made, sub, a.txt, b.pdf.
        name.setText("made");
        confirm(newFolder);
        assertTrue(new File(root, "docs/made").isDirectory());
        assertEquals(Arrays.asList("made", "sub", "a.txt", "b.pdf"), names(list()));
    }

    @Test
    public void propertiesShowOneItemOrASelection() throws Exception {
        select("a.txt");
        action(explorer(), R.id.activity_base_explorer_action_menu_properties);
        View dialog = dialog("properties").getDialog().getWindow().getDecorView();
        assertTrue(findText(dialog, "a.txt") != null);
        RecyclerView rows = (RecyclerView) dialog.findViewById(R.id.properties_dialog_recycler_view);
        // For a single file the properties list has six rows.
        assertEquals(6, rows.getAdapter().getItemCount());
        // The dialog is dismissed and the screen settled before selecting again, so the later
        // lookup by the same tag finds the new dialog.
        dialog("properties").dismiss();
        settle();

        // With two files selected, the dialog shows the count, 2 files, rather than a single name.
        select("a.txt", "b.pdf");
        action(explorer(), R.id.activity_base_explorer_action_menu_properties);
        assertTrue(findText(dialog("properties").getDialog().getWindow().getDecorView(), "2 files") != null);
    }

    @Test
    public void dialogsOpenWhenTheScreenTurnsKeepTheirItems() throws Exception {
        // Opens the properties, delete and new-folder dialogs on top of one another, then
        // recreates the activity as a rotation would.
        select("a.txt");
        action(explorer(), R.id.activity_base_explorer_action_menu_properties);
        select("a.txt", "b.pdf");
        action(explorer(), R.id.activity_base_explorer_action_menu_delete);
        explorer().getView().findViewById(R.id.fragmment_explorer_fab).performClick();
        settle();
        controller.recreate();
        // recreate() builds a new activity instance, so the field is read again; the old instance
        // no longer hosts the dialogs.
        activity = controller.get();
        settle();

        // Each dialog is found again by its tag and still holds its items: the delete prompt, the
        // properties of a.txt, and a new-folder dialog that still refuses sub, so it still targets
        // docs.
        assertTrue(findText(dialog("doDelete").getDialog().getWindow().getDecorView(), "Delete the selected items?") != null);
        View properties = dialog("properties").getDialog().getWindow().getDecorView();
        assertTrue(findText(properties, "a.txt") != null);
        DialogFragment newFolder = dialog("new folder");
        ((EditText) newFolder.getDialog().findViewById(R.id.dialog_new_folder_name_edit_text)).setText("sub");
        confirm(newFolder);
        assertTrue(newFolder.getDialog().findViewById(R.id.dialog_new_folder_alert).isShown());
    }

    @Test
    public void aFinishedDownloadOffersToOpenTheFile() throws Exception {
        // The cast is to the cloud package's StorageProvider, while the argument is the enum of
        // the same simple name in the storage package, hence the full name.
        StorageProvider box = (StorageProvider) CloudProviderFactory.getProvider(
                com.zenvarex.primemanager.storage.StorageProvider.BOX, activity);
        box.login(activity);
        // A file placed in the app's files/box folder before listing is what the Box provider
        // shows at its root, so it is the first item returned.
        File boxFolder = new File(activity.getFilesDir(), "box");
        boxFolder.mkdirs();
        Files.write(new File(boxFolder, "report.txt").toPath(), "remote".getBytes(StandardCharsets.UTF_8));
        FileItem remote = box.listFiles(box.getRoot(activity), activity).get(0);
        // startDownloadAndOpen returns the thread without starting it; the test starts it and
        // waits up to ten seconds before settling.
        Thread download = OperationRunner.startDownloadAndOpen(box, remote,
                new FileItem(new File(root, "docs"), activity), activity, null);
        download.start();
        download.join(10000);
        settle();

        NotificationManager manager = (NotificationManager) activity.getSystemService(Context.NOTIFICATION_SERVICE);
        Notification done = null;
        // Picks the notification whose first action is titled Open file; if several match, the
        // last one wins.
        for (Notification notification : shadowOf(manager).getAllNotifications()) {
            if (notification.actions != null && notification.actions.length > 0
                    && "Open file".contentEquals(notification.actions[0].title)) {
                done = notification;
            }
        }
        // Sending that action's intent must clear every notification and start OpenFileActivity.
        // By then the file is downloaded into docs with its remote content.
        done.actions[0].actionIntent.send();
        settle();
        assertTrue(shadowOf(manager).getAllNotifications().isEmpty());

        Intent opened = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(OpenFileActivity.class.getName(), opened.getComponent().getClassName());
        assertEquals("remote", new String(Files.readAllBytes(new File(root, "docs/report.txt").toPath())));
    }

    @Test
    public void theProgressNotificationShowsThePartCopied() throws Exception {
        // All-null arguments are enough here because the thread is only built, never started; the
        // test drives its progress callback directly.
        TransferThread copy = OperationRunner.startCopy(null, null, null, null, null, activity, null);
        // 512 of 2048 bytes is 512 * 100 / 2048 = 25 on a 0 to 100 scale, which the notification's
        // extras must carry.
        copy.onProgress(512, 2048);
        NotificationManager manager = (NotificationManager) activity.getSystemService(Context.NOTIFICATION_SERVICE);
        Notification shown = shadowOf(manager).getAllNotifications().get(0);
        assertEquals(100, shown.extras.getInt(Notification.EXTRA_PROGRESS_MAX));
        assertEquals(25, shown.extras.getInt(Notification.EXTRA_PROGRESS));
    }

    @Test
    public void sdCardAccessIsAskedAfterThePermissionAndItsTreeIsKept() throws Exception {
        // A granted result with request code 131 is delivered straight to the fragment. It must
        // answer with a toast and a start of the document-tree picker.
        explorer().onRequestPermissionsResult(131, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE},
                new int[]{PackageManager.PERMISSION_GRANTED});
        assertEquals("Choose the SD card in the next screen to allow changes on it", ShadowToast.getTextOfLatestToast());
        Intent picker = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_OPEN_DOCUMENT_TREE, picker.getAction());

        // The tree Uri is handed back through onActivityResult as the picker would, and
        // SdCardUtils must then return the same Uri for the activity.
        Uri tree = Uri.parse("content://com.android.externalstorage.documents/tree/1234-5678%3A");
        Fragment explorer = explorer();
        explorer.onActivityResult(9992, Activity.RESULT_OK, new Intent().setData(tree));
        assertEquals(tree, SdCardUtils.getSdCardUri(activity));
    }

    @Test
    public void thePathProviderOpensAFileThroughItsDocument() throws Exception {
        // The content Uri is the provider's authority followed by the file's absolute path;
        // opening it through the ContentResolver must yield the file's bytes.
        Uri uri = Uri.parse("content://com.example.primefilemanager.pathprovider" + new File(root, "docs/a.txt").getPath());
        try (InputStream in = activity.getContentResolver().openInputStream(uri)) {
            byte[] data = new byte[5];
            // A single read into a five-byte buffer is expected to return all five bytes of alpha.
            assertEquals(5, in.read(data));
            assertEquals("alpha", new String(data, StandardCharsets.UTF_8));
        }
    }
}
