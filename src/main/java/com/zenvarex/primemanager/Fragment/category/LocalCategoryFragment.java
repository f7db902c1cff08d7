/*
 * Lists the folders that hold files of one local category: DOC, COMPRESSED or APK. Each onStart
 * calls initFileHandler with loader id 0. Its AsyncTaskLoader asks the LOCAL FileManager for the
 * category folders off the main thread, and onLoadFinished hands them to a ListFileAdapter and
 * switches between the list and the empty folder view. The nav bar shows one category button that
 * reloads the list, and the title goes to MainActivity.filterItems. Tapping a folder opens
 * FileDetailsActivity with that folder and the category.
 */
package com.zenvarex.primemanager.Fragment.category;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.content.AsyncTaskLoader;
import android.support.v4.content.Loader;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.zenvarex.primemanager.Activity.FileDetailsActivity;
import com.zenvarex.primemanager.Fragment.state.FragmentState;
import com.zenvarex.primemanager.Fragment.state.ItemState;
import com.zenvarex.primemanager.R;
import com.zenvarex.primemanager.adapter.base.SelectableAdapter;
import com.zenvarex.primemanager.adapter.file.ListFileAdapter;
import com.zenvarex.primemanager.cloud.CloudProviderFactory;
import com.zenvarex.primemanager.cloud.FileManager;
import com.zenvarex.primemanager.files.FileItem;
import com.zenvarex.primemanager.listener.FragmentProvider;
import com.zenvarex.primemanager.storage.FileCategory;
import com.zenvarex.primemanager.storage.StorageProvider;
import com.zenvarex.primemanager.util.MenuIds;
import com.zenvarex.primemanager.util.LoaderUtils;
import com.zenvarex.primemanager.util.NavBarViews;
import com.zenvarex.primemanager.ViewHolder.file.ListFileViewHolder;
import com.zenvarex.primemanager.decoration.DividerItemDecoration;
import com.zenvarex.primemanager.View.System.FileItemView;

import java.util.ArrayList;

public class LocalCategoryFragment extends CategoryFragment<FileItem>
        implements FragmentProvider {

    @NonNull
    public static LocalCategoryFragment newInstance(FileCategory category) {
        // Uses setCategory, so the category lives only in the instance field.
        LocalCategoryFragment fragment = new LocalCategoryFragment();
        fragment.setCategory(category);
        return fragment;
    }

    private void initFileHandler() {
        // onCreateLoader does not check id 0 and builds the same loader for any id. This fragment
        // is passed as the callbacks object.
        LoaderUtils.initOrRestartLoader(
                0,
                null,
                this.getLoaderManager(),
                LocalCategoryFragment.this);
    }

    @Override
    protected void onNavBarReady() {
        super.onNavBarReady();
        if (getNavBarLayout() != null && this.getCategory() != null) {
            // The bar is cleared before the switch. A category without a title here, meaning any
            // outside these three, leaves the bar cleared and does not call showNavBar.
            clearNavBar();
            String categoryTitle = null;
            switch (this.getCategory()) {
                case DOC:
                    categoryTitle = getString(R.string.category_text);
                    break;
                case COMPRESSED:
                    categoryTitle = getString(R.string.category_archive);
                    break;
                case APK:
                    categoryTitle = getString(R.string.category_app);
                    break;
            }

            if (categoryTitle != null) {
                FileItemView categoryNavButton = NavBarViews
                        .createTextNavButton(categoryTitle,
                                new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        // Tapping the category button runs the folder load again.
                                        initFileHandler();
                                    }
                                }, getContext());

                getNavBarLayout().addView(categoryNavButton);

                showNavBar();
            }
        }
    }

    @Override
    protected int getMenuId(boolean isSelecting) {
        // The folders have no action menu; 0 is no toolbar menu.
        return isSelecting ? MenuIds.NO_MENU_ID : 0;
    }

    @Override
    protected int getRecyclerViewId() {
        return R.id.fragment_category_recycler_view;
    }

    @Nullable
    @Override
    public Loader onCreateLoader(int id, Bundle args) {
        // The loading layout is shown before the background work starts, and onLoadFinished hides
        // it again.
        this.showLoadingLayout();
        return new AsyncTaskLoader(
                getContext()) {
            @Nullable
            @Override
            public Object loadInBackground() {
                return loadCategoryItems();
            }

            @Nullable
            public ArrayList<FileItem> loadCategoryItems() {
                // Runs on the loader's worker thread. A null provider yields a null result rather
                // than an exception.
                FileManager fileManager = (FileManager) CloudProviderFactory
                        .getProvider(
                                StorageProvider.LOCAL,
                                getContext());
                return fileManager != null ? fileManager
                        .listCategoryFolders(
                                getCategory(), getContext()) : null;
            }
        };
    }

    @Override
    public void onLoaderReset(Loader loader) {
    }

    @Override
    public void onLoadFinished(@NonNull Loader loader, Object data) {
        loader.getId();
        ArrayList<FileItem> files = null;
        try {
            // The cast is unchecked: it fails only when data is not an ArrayList, and then files
            // stays null.
            files = (ArrayList<FileItem>) data;
        } catch (Exception e) {
        }
        if (getOrCreateAdapter() != null) {
            getOrCreateAdapter().setItems(files);
            // After the new items are set, the empty folder view follows the adapter's contents.
            if (getOrCreateAdapter().isEmpty()) {
                showEmptyFolder();
            } else {
                hideEmptyFolder();
            }
        }
        // Hidden whatever the result, including a null one.
        hideLoadingLayout();
    }

    @Override
    protected void handleItem(@Nullable Object item) {
        // The rows hold FileItems, so the cast matches, and openItemDelayed below opens the item
        // at once.
        openItemDelayed((FileItem) item);
    }

    @Override
    public void updateTitle() {
        if (this.getCategory() != null) {
            String title = null;
            // Categories other than these three leave the title null, so nothing is sent to
            // MainActivity.
            switch (this.getCategory()) {
                case DOC:
                    title = getString(R.string.nav_drawer_category_doc);
                    break;
                case COMPRESSED:
                    title = getString(R.string.nav_drawer_category_archive);
                    break;
                case APK:
                    title = getString(R.string.nav_drawer_category_app);
                    break;
            }

            if (title != null) {
                if (getMainActivity() != null) {
                    getMainActivity().filterItems(title);
                }
            }
        }
    }

    @Override
    protected void openItemDelayed(@Nullable FileItem fileItem) {
        if (fileItem != null && this.getCategory() != null) {
            // Needs both a folder and a category. The two travel to FileDetailsActivity as
            // Serializable extras under these keys.
            Intent intent = new Intent(getContext(),
                    FileDetailsActivity.class);
            Bundle bundle = new Bundle();
            bundle.putSerializable(
                    "FILE_DETAILS_ACTIVITY_FOLDER_KEY",
                    fileItem);
            bundle.putSerializable(
                    "FILE_DETAILS_ACTIVITY_MIME_TYPE_KEY",
                    this.getCategory());
            intent.putExtras(bundle);

            startActivity(intent);
        }
    }

    @Nullable
    @Override
    public FragmentState getFragment() {
        FileCategory category = this.getCategory();
        // Null until a category has been set.
        return category != null ? new ItemState(category) : null;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater,
                             @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_category, container, false);
    }

    @NonNull
    @Override
    protected SelectableAdapter<FileItem> createAdapter() {
        return new ListFileAdapter(null, getContext(), this) {
            @Override
            public void onBindViewHolder(
                    @NonNull RecyclerView.ViewHolder holder, int position) {
                // super binds the row first, and the lines below then set the folder's own texts
                // and thumbnail.
                super.onBindViewHolder(holder, position);
                // Positions past the item list are skipped, and their rows keep what super bound.
                if (position < this.getItems().size()) {
                    FileItem folderItem = this.getFileItem(position);
                    // The cast relies on ListFileAdapter creating ListFileViewHolder rows.
                    ListFileViewHolder viewHolder = (ListFileViewHolder) holder;
                    if (folderItem != null) {
                        // init file name
                        viewHolder.primaryText
                                .setText(folderItem.getName());
                        loadThumbnail(viewHolder.imageView, folderItem);
                        viewHolder.thirdText
                                .setText(R.string.empty_string);

                        viewHolder.secondaryText
                                .setText(folderItem.getCanonicalPath());

                        // The second line shows the path. The third line shows the children label
                        // for a folder and stays empty for a file.
                        if (folderItem.isDirectory()) {
                            viewHolder.thirdText
                                    .setText(folderItem.getChildrenLabel());
                        } else {
                            viewHolder.thirdText
                                    .setText(R.string.empty_string);
                        }

                    }
                }
            }
        };
    }

    @Override
    public void onStart() {
        super.onStart();
        // Runs on every start, so coming back from FileDetailsActivity reloads the folders.
        this.initFileHandler();
    }

    @Override
    protected void setupRecyclerView() {
        super.setupRecyclerView();
        if (getRecyclerView() != null) {
            // Adds a divider decoration after the base setup, once the RecyclerView is known.
            DividerItemDecoration dividerItemDecoration = new DividerItemDecoration(
                    getContext());
            dividerItemDecoration.setDrawDivider(true);
            getRecyclerView().addItemDecoration(dividerItemDecoration);
        }
    }

    @NonNull
    @Override
    protected RecyclerView.LayoutManager createLayoutManager() {
        // A vertical list with one folder per row.
        return new LinearLayoutManager(getContext());
    }
}
