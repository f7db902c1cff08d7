/*
 * Checks file search from two entry points. The explorer toolbar's search view limits matches to
 * the open folder and its subfolders. The home screen's search box opens the search fragment over
 * all of storage, and a picked folder can narrow it. setUp writes four four-byte files under work
 * and home, fixes a name-ascending list view and starts MainActivity; each test types a query,
 * settles and compares the sorted names in the current fragment's list.
 */
package com.zenvarex.primemanager.Fragment;

import static com.zenvarex.primemanager.Screen.findText;
import static com.zenvarex.primemanager.Screen.names;
import static com.zenvarex.primemanager.Screen.row;
import static com.zenvarex.primemanager.Screen.settle;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SearchView;
import android.view.MenuItem;

import com.zenvarex.primemanager.Activity.MainActivity;
import com.zenvarex.primemanager.Device;
import com.zenvarex.primemanager.Dialog.FileSelectDialog;
import com.zenvarex.primemanager.Fragment.ExplorerFragment.FileSearchFragment;
import com.zenvarex.primemanager.R;
import com.zenvarex.primemanager.files.FileItem;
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
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

import java.io.File;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

/**
 * Search in the explorer's toolbar and on the search screen, over files the media index knows.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w411dp-h891dp")
public class SearchTest {

    /**
     * Storage root from Device.prepare(); the test files sit in root/work, root/work/old and
     * root/home.
     */
    private File root;
    private ActivityController<MainActivity> controller;
    private MainActivity activity;

    /**
     * Of the four files, report.txt, Report-2019.pdf and report.doc contain report in some case,
     * notes.txt matches nothing, and home/report.doc lies outside work.
     */
    @Before
    public void setUp() throws Exception {
        root = Device.prepare();
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        for (String path : new String[]{"work/report.txt", "work/old/Report-2019.pdf", "home/report.doc", "work/notes.txt"}) {
            File file = new File(root, path);
            file.getParentFile().mkdirs();
            Files.write(file.toPath(), new byte[4]);
        }
        ViewPreferences.setSortKey(SortField.NAME, RuntimeEnvironment.getApplication());
        ViewPreferences.setSortOrder(SortOrder.ASC, RuntimeEnvironment.getApplication());
        ViewPreferences.setViewMode(ViewMode.LIST, RuntimeEnvironment.getApplication());
        controller = Robolectric.buildActivity(MainActivity.class).setup();
        activity = controller.get();
        settle();
    }

    /**
     * Whatever fragment the main container holds now; once the search screen opens it is a
     * FileSearchFragment rather than the explorer.
     */
    private Fragment current() {
        return activity.getSupportFragmentManager().findFragmentById(R.id.activity_main_fragment_container);
    }

    /**
     * Sorting makes the checks independent of result order. Collections.sort compares character
     * codes, so Report-2019.pdf comes before report.txt because R is 82 and r is 114.
     */
    private List<String> shownNames(int listId) {
        List<String> names = names((RecyclerView) current().getView().findViewById(listId));
        Collections.sort(names);
        return names;
    }

    @Test
    public void theExplorerSearchesBelowItsFolderAndClosingShowsTheFolderAgain() throws Exception {
        activity.openExplorer(new FileItem(new File(root, "work"), activity));
        settle();
        MenuItem search = activity.getToolbar().getMenu().findItem(R.id.activity_explorer_main_menu_search);
        search.expandActionView();
        SearchView searchView = (SearchView) search.getActionView();
        // Submitting report inside work matches both case variants, including the file in the
        // subfolder old, but not home/report.doc; the search nav bar is shown with the results.
        searchView.setQuery("report", true);
        settle();

        assertEquals(Arrays.asList("Report-2019.pdf", "report.txt"), shownNames(R.id.fragment_explorer_recycler_view));
        assertTrue(current().getView().findViewById(R.id.activity_explorer_nav_bar_search_nav_bar).isShown());

        // Collapsing the search view restores the plain listing of work: notes.txt, the folder old
        // and report.txt.
        search.collapseActionView();
        settle();
        assertEquals(Arrays.asList("notes.txt", "old", "report.txt"), shownNames(R.id.fragment_explorer_recycler_view));
    }

    @Test
    public void homesSearchOpensTheSearchScreenAndAPickedFolderNarrowsIt() throws Exception {
        // The home search box is filled without submitting, and then its own submit button is
        // tapped.
        SearchView homeSearch = (SearchView) activity.findViewById(R.id.drive_search_item_search_view);
        homeSearch.setQuery("report", false);
        activity.findViewById(R.id.drive_search_item_submit).performClick();
        settle();

        // The search fragment replaces the home screen, titles the toolbar Search, shows the query
        // and lists all three matches across storage.
        assertTrue(current() instanceof FileSearchFragment);
        assertEquals("Search", activity.getToolbar().getTitle().toString());
        assertTrue(findText(current().getView(), "report") != null);
        assertEquals(Arrays.asList("Report-2019.pdf", "report.doc", "report.txt"), shownNames(R.id.fragment_search_recycler_view));

        // Picking work in the folder dialog and confirming narrows the results to the two files
        // under work.
        current().getView().findViewById(R.id.fragment_search_select_folder_button).performClick();
        settle();
        FileSelectDialog dialog = null;
        // The dialog is found by type among the shown fragments; if more than one matches, the
        // last is used.
        for (Fragment fragment : activity.getSupportFragmentManager().getFragments()) {
            if (fragment instanceof FileSelectDialog) {
                dialog = (FileSelectDialog) fragment;
            }
        }
        row((RecyclerView) dialog.getView().findViewById(R.id.dialog_select_file_recycler), "work").performClick();
        settle();
        dialog.getView().findViewById(R.id.dialog_footer_two_buttons_positive).performClick();
        settle();

        assertEquals(Arrays.asList("Report-2019.pdf", "report.txt"), shownNames(R.id.fragment_search_recycler_view));

        // The narrowing to work must persist across activity recreation.
        controller.recreate();
        activity = controller.get();
        settle();
        assertEquals(Arrays.asList("Report-2019.pdf", "report.txt"), shownNames(R.id.fragment_search_recycler_view));
    }
}
