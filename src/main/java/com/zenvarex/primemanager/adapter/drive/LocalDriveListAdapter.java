/*
 * Fills a RecyclerView with mixed rows: drive entries with a usage bar, file categories whose
 * counts load on a background thread, folder shortcuts showing their targets in a small grid, and
 * a search box. getItemViewType maps each item's ListItemType to a view-type int,
 * onCreateViewHolder inflates a layout for that int, and onBindViewHolder fills it from
 * driveItems; any type not handled here is built and bound by DriveListAdapter. driveItems is only
 * filled by setItems, so until that call only the parent binds rows. Search text leaves through
 * the MediaListener as a SearchQuery, shortcut taps go to shortcutCallback, and removing a
 * shortcut deletes its bookmark and its row.
 */
package com.zenvarex.primemanager.adapter.drive;

import android.app.Activity;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.content.res.ResourcesCompat;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SearchView;
import android.text.Editable;
import android.text.format.Formatter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.zenvarex.primemanager.FileManagerApplication;
import com.zenvarex.primemanager.R;
import com.zenvarex.primemanager.ViewHolder.DriveViewHolder.DriveSearchItemViewHolder;
import com.zenvarex.primemanager.ViewHolder.DriveViewHolder.DriveListItemViewHolder;
import com.zenvarex.primemanager.ViewHolder.DriveViewHolder.DriveFolderShortcutViewHolder;
import com.zenvarex.primemanager.ViewHolder.DriveViewHolder.DriveHeaderViewHolder;
import com.zenvarex.primemanager.ViewHolder.DriveViewHolder.DriveEmptySpaceViewHolder;
import com.zenvarex.primemanager.ViewHolder.DriveCategoryViewHolder;
import com.zenvarex.primemanager.ViewHolder.PlaceholderViewHolder;
import com.zenvarex.primemanager.storage.ListItemType;
import com.zenvarex.primemanager.storage.StorageProvider;
import com.zenvarex.primemanager.listener.ResultCallback;
import com.zenvarex.primemanager.listener.MediaListener;
import com.zenvarex.primemanager.items.CategoryItem;
import com.zenvarex.primemanager.items.DriveItem;
import com.zenvarex.primemanager.items.HeaderItem;
import com.zenvarex.primemanager.items.Item;
import com.zenvarex.primemanager.items.ShortcutItem;
import com.zenvarex.primemanager.files.FileItem;
import com.zenvarex.primemanager.files.LongPair;
import com.zenvarex.primemanager.files.SearchQuery;
import com.zenvarex.primemanager.cloud.CloudProviderFactory;
import com.zenvarex.primemanager.cloud.FileManager;
import com.zenvarex.primemanager.util.ActivityHelper;
import com.zenvarex.primemanager.util.BookmarkStore;
import com.zenvarex.primemanager.util.FileCategoryCounter;
import com.zenvarex.primemanager.util.GridLayoutCalculator;
import com.zenvarex.primemanager.util.TabStyles;

import java.util.ArrayList;

public class LocalDriveListAdapter extends DriveListAdapter {

    /**
     * View-type ids produced by getItemViewType and matched in onCreateViewHolder; each value must
     * differ from the others so RecyclerView keeps a separate holder pool per layout.
     */
    private static final int TYPE_DRIVE = 0;
    private static final int TYPE_CATEGORY_HOLDER = 322;
    private static final int TYPE_HEADER = 2;
    private static final int TYPE_CATEGORY = 3;
    private static final int TYPE_SHORTCUT = 4;
    private static final int TYPE_TOOL = 5;
    private static final int TYPE_EMPTY = 6;
    private static final int TYPE_SEARCH = 143;
    private static final int DEFAULT_SPAN_COUNT = 3;
    private int columns = 3;
    private MediaListener mediaListener;
    private ResultCallback<FileItem> shortcutCallback;
    /**
     * Holds the same list reference last passed to setItems; onBindViewHolder and indexOfItem read
     * it, while getItemViewType reads the parent's getItems(). Null until setItems runs.
     */
    private ArrayList<? extends Item> driveItems;

    /**
     * Item clicks go to the parent through callback; shortcutCallback receives the FileItem of a
     * shortcut target, from the view-all button or from DriveShortcutAdapter.
     */
    public LocalDriveListAdapter(ArrayList<Item> items , RecyclerView recyclerView , Activity activity , ResultCallback<Item> callback , ResultCallback<FileItem> shortcutCallback){
        super(items , recyclerView , activity , callback);
        this.shortcutCallback = shortcutCallback;
    }

    /**
     * Only the query text varies; every other argument is a fixed value. With no listener set, the
     * query is dropped without any signal.
     */
    private void submitSearch(String query){
        SearchQuery searchQuery = new SearchQuery(query,-1L,-1L,-1L,"STRING_NOT_AVAILABLE","STRING_NOT_AVAILABLE");
        if (mediaListener != null){
            mediaListener.onMediaSelected(searchQuery);
        }
    }

    @Override
    protected int getPositionOfType(@NonNull ListItemType type) {
        // Only DRIVE and CATEGORY_HOLDER map to a header title; any other type passes null on to
        // findHeaderPosition.
        String header = null;
        switch (type){
            case DRIVE:
                header = getActivity().getString(R.string.recycler_header_storage);
            break;
            case CATEGORY_HOLDER:
                header = getActivity().getString(R.string.recycler_header_category);
            break;
        }
       return findHeaderPosition(header);
    }


    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder viewHolder, final int position) {

        // If setItems has not filled driveItems, or it is empty, all type-specific binding is
        // skipped and only the parent binds the row.
        if (driveItems != null && !driveItems.isEmpty()) {
            Item item = driveItems.get(position);
            if (item != null) {
                // EMPTY rows return here, so neither the parent's bind nor onViewBound runs for
                // them.
                if (item.getType() == ListItemType.EMPTY) {
                    return;
                } else {
                    if (item.getType() == ListItemType.CATEGORY) {
                        DriveCategoryViewHolder holder = (DriveCategoryViewHolder) viewHolder;
                        final CategoryItem categoryItem = (CategoryItem) item;
                        holder.itemView.setOnClickListener(createClickListener());
                        // The request source is an empty string; the image the row shows is
                        // whatever the error option holds, which is given getFileCount().
                        Glide.with(getActivity()).load("").apply(new RequestOptions().error(categoryItem.getFileCount())).into(holder.imageView);
                        holder.primaryText.setText(categoryItem.getName());
                        // Count the category's files off the main thread, then show the count
                        FileManagerApplication.getExecutor().submit(new Runnable() {
                            @Override
                            public void run() {
                                // -1 means no count; an exception during counting is swallowed and
                                // leaves it at -1, so the secondary text is not touched.
                                int result = -1;
                                try{
                                    FileManager manager = (FileManager) CloudProviderFactory.getProvider(StorageProvider.LOCAL, getActivity());
                                    result = FileCategoryCounter.countFiles(categoryItem.getCategory(),getActivity());
                                }catch (Exception e){
                                }

                                if (result != -1) {
                                    final int count = result;
                                    // Views may only be changed on the main thread, so the count
                                    // is posted to a Handler on the main looper.
                                    new Handler(Looper.getMainLooper()).post(new Runnable() {
                                        @Override
                                        public void run() {
                                            // Concatenation turns the int into text; setText(int)
                                            // would instead treat the number as a string resource
                                            // id.
                                            holder.secondaryText.setText(""+count);
                                            holder.secondaryText.setVisibility(View.VISIBLE);
                                        }
                                    });
                                }
                            }
                        });
                    }
                    if (item.getType() == ListItemType.SHORTCUT) {
                        DriveFolderShortcutViewHolder holder = (DriveFolderShortcutViewHolder) viewHolder;
                        final ShortcutItem shortcut = (ShortcutItem) item;
                        holder.titleView.setText(shortcut.getName());
                        // Without a target, pathView is left as it was.
                        if (shortcut.getTarget() != null){
                            holder.pathView.setText(shortcut.getTarget().getCanonicalPath());
                        }
                        // Use two rows when the targets don't fit into one screen width
                        int width = GridLayoutCalculator.getScreenWidthDp(getActivity());
                        // This local shadows the field; for a horizontal GridLayoutManager the
                        // span count is the number of rows, so the grid has one or two rows
                        // scrolling sideways.
                        int columns = 1;
                        if (width != 0){
                            // cells is how many 60dp cells fit across the screen. At 360dp, it is 6, so
                            // more than 12 targets gives two rows. A width of 0 keeps a single
                            // row.
                            int cells = width / 60;
                            if (shortcut.getTargetCount() > 2 * cells){
                                columns = 2;
                            }
                        }
                        holder.recyclerView.setLayoutManager(new GridLayoutManager(getActivity(), columns , GridLayoutManager.HORIZONTAL, false));
                        // A null or empty target list shows the empty-folder view and hides the
                        // grid instead of setting an adapter.
                        if (shortcut.getTargets() != null && !shortcut.getTargets().isEmpty()){
                            holder.recyclerView.setAdapter(new DriveShortcutAdapter(shortcut.getTargets(), shortcutCallback, getActivity()));
                            holder.recyclerView.setVisibility(View.VISIBLE);
                            holder.emptyFolderView.setVisibility(View.GONE);
                        }
                        else{
                            holder.emptyFolderView.setVisibility(View.VISIBLE);
                            holder.recyclerView.setVisibility(View.GONE);
                        }
                        holder.viewAllButton.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                if (shortcutCallback != null){
                                    // Hands the shortcut's own target, not one of its listed
                                    // targets, to the callback; nothing happens when the callback
                                    // is null.
                                    shortcutCallback.onResult(shortcut.getTarget());
                                }
                            }
                        });
                        holder.viewAllButton.setText(getActivity().getText(R.string.view_all_shortcut_button));
                        holder.removeButton.setVisibility(View.VISIBLE);
                        holder.removeButton.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                // The bookmark is removed from the store first, whether or not the
                                // row is still in the list.
                                BookmarkStore.removeBookmark(shortcut.getTarget() , getActivity());
                                // The index is taken before removal, because indexOf would return
                                // -1 afterwards; notifyItemRemoved runs only when the remove
                                // succeeded and the index was valid.
                                int pos = indexOfItem(shortcut);
                                if (driveItems.remove(shortcut)){
                                    if (pos >=0){
                                        notifyItemRemoved(pos);
                                    }
                                }
                            }
                        });
                    }
                    if (item.getType() == ListItemType.DRIVE) {
                        DriveListItemViewHolder holder = (DriveListItemViewHolder) viewHolder;
                        DriveItem driveItem = (DriveItem) item;
                        holder.itemView.setOnClickListener(createClickListener());
                        // getDriveId is used directly as an image resource id.
                        holder.imageView.setImageResource(driveItem.getDriveId());
                        float progress = 0f;
                        LongPair provider = driveItem.getProvider();
                        if (provider != null) {
                            float first = provider.getFirst();
                            float difference = provider.getDifference();
                            // Text shows the difference first and the first value second, each
                            // formatted as a short file size, such as 16 GB / 64 GB.
                            String difference2 = Formatter.formatShortFileSize(getActivity(), provider.getDifference()) + " / " + Formatter.formatShortFileSize(getActivity(), provider.getFirst());
                            // Float division: with difference 16 and first 64, progress is 16 / 64
                            // * 100 = 25. A first value of 0 gives infinity or NaN under float
                            // rules rather than an exception.
                            progress = difference / first * 100;
                            holder.progressBar.setProgress(progress);
                            holder.sizeView.setText(difference2);
                        } else {
                            // Without a provider the text is blanked and the bar reset to 0, so no
                            // earlier values stay on the holder.
                            holder.sizeView.setText(getActivity().getString(R.string.empty_string));
                            holder.progressBar.setProgress(progress);
                        }
                        holder.titleView.setText(driveItem.getName());
                    } else {
                        // SEARCH is only checked when the type is not DRIVE; the CATEGORY,
                        // SHORTCUT and DRIVE checks are separate ifs, but an item has one type, so
                        // at most one branch runs.
                        if (item.getType() == ListItemType.SEARCH) {
                            DriveSearchItemViewHolder holder = (DriveSearchItemViewHolder) viewHolder;
                            // The close button and the text field are the SearchView's own child
                            // views, looked up by the ids it gives them.
                            ImageView icon = holder.searchView.findViewById(R.id.search_close_btn);
                            icon.setImageResource(R.drawable.ic_clear_black_24dp);
                            icon.setAlpha(0.3f);
                            final EditText searchText = holder.searchView.findViewById(R.id.search_src_text);
                            searchText.setTextColor(ResourcesCompat.getColor(getActivity().getResources(), R.color.grey_800, null));
                            int style = R.style.primary_text_style_light;
                            // Only the dark app theme gets the dark text style; every other theme
                            // keeps the light one.
                            if (ActivityHelper.getCurrentTheme() == R.style.app_theme_dark) {
                                style = R.style.primary_text_style_dark;
                            }
                            // setTextAppearance(int) exists from API 23; older releases need the
                            // overload that also takes a Context.
                            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                                searchText.setTextAppearance(style);
                            } else {
                                searchText.setTextAppearance(getActivity(), style);
                            }
                            searchText.setBackground(ResourcesCompat.getDrawable(getActivity().getResources(), R.drawable.null_drawable, null));
                            TabStyles.setCursorColor(searchText, ResourcesCompat.getColor(getActivity().getResources(), R.color.colorPrimaryDark, null));
                            // Returning true from submit marks the query as handled, so SearchView
                            // runs no default action; returning false from onQueryTextChange
                            // leaves typing to the default behaviour.
                            holder.searchView.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
                                @Override
                                public boolean onQueryTextSubmit(String s) {
                                    submitSearch(s);
                                    // Focus is cleared after a keyboard submit so the field stops
                                    // taking input.
                                    holder.searchView.clearFocus();
                                    return true;
                                }

                                @Override
                                public boolean onQueryTextChange(String s) {
                                    return false;
                                }
                            });
                            holder.submit.setOnClickListener(new View.OnClickListener() {

                                @Override
                                public void onClick(View v) {
                                    Editable text = searchText.getText();
                                    if (text != null) {
                                        String query = text.toString();
                                        // The submit button ignores empty text, whereas the
                                        // keyboard submit above passes the query on as given.
                                        if (!query.isEmpty()) {
                                            submitSearch(query);
                                        }
                                    }
                                }
                            });
                            icon.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    // Clears both the inner field and the SearchView query; false
                                    // means the cleared query is not submitted.
                                    searchText.setText("");
                                    holder.searchView.setQuery("", false);
                                    holder.searchView.clearFocus();
                                }
                            });
                        }
                    }
                }
            }
        }

        // Every row except EMPTY, including ones bound above, also runs the parent's bind and then
        // onViewBound.
        super.onBindViewHolder(viewHolder, position);
        onViewBound(viewHolder.itemView , position);

    }

    /**
     * Replaces any earlier listener; passing null means submitted searches go nowhere.
     */
    public void setMediaListener(MediaListener listener) {
        this.mediaListener = listener;
    }

    @Override
    public void setItems(ArrayList<Item> items) {
        // Stored before the parent receives the list, so driveItems and the parent are given the
        // same list object.
        this.driveItems = items;
        super.setItems(items);
    }

    @Override
    public int getItemViewType(int position) {

        // Reads the parent's list, not driveItems; positions match only while both describe the
        // same rows.
        ArrayList<? extends Item> items = getItems();
        if (items != null && !items.isEmpty()){
            Item item = items.get(position);
            // An empty or null list, and any type missing from this switch, fall back to the
            // parent's view type.
            switch (item.getType()){

                case DRIVE:return TYPE_DRIVE;

                case CATEGORY_HOLDER:return TYPE_CATEGORY_HOLDER;

                case CATEGORY:return TYPE_CATEGORY;

                case HEADER:return TYPE_HEADER;

                case SHORTCUT:return TYPE_SHORTCUT;

                case SEARCH:return TYPE_SEARCH;

                case TOOL:return TYPE_TOOL;

                case EMPTY:return TYPE_EMPTY;
            }
        }

        return super.getItemViewType(position);
    }

    public int indexOfItem(Item i){
        if (driveItems != null && !driveItems.isEmpty()){
            // indexOf compares with equals and returns the first match or -1; a null or empty list
            // also gives -1.
            return driveItems.indexOf(i);
        }
        return -1;
    }

    @Nullable
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {

        RecyclerView.ViewHolder holder = null;
        // Each view type inflates its own layout with attachToRoot false, since RecyclerView
        // attaches the view itself.
        if (viewType == TYPE_DRIVE) {

            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.drive_list_item, parent, false);
            holder = new DriveListItemViewHolder(view);

        } else {

            if (viewType == TYPE_HEADER) {

                View view = LayoutInflater.from(parent.getContext())
                        .inflate(R.layout.drive_item_header, parent, false);
                holder  = new DriveHeaderViewHolder(view);

            } else {

                if (viewType == TYPE_EMPTY + 16) {

                    View view = LayoutInflater.from(parent.getContext())
                            .inflate(R.layout.drive_empty_space_item, parent, false);
                    holder = new DriveEmptySpaceViewHolder(view, 16);

                } else {

                    if (viewType == TYPE_CATEGORY) {

                        View view = LayoutInflater.from(parent.getContext())
                                .inflate(R.layout.drive_category_item, parent, false);
                        holder =  new DriveCategoryViewHolder(view);
                    } else {

                        if (viewType == TYPE_SHORTCUT){

                            View view = LayoutInflater.from(parent.getContext())
                                    .inflate(R.layout.drive_folder_shortcut_item, parent, false);
                            holder =   new DriveFolderShortcutViewHolder(view);

                        } else {

                            if (viewType == TYPE_SEARCH){

                                View view = LayoutInflater.from(parent.getContext())
                                        .inflate(R.layout.drive_search_item, parent, false);
                                holder =  new DriveSearchItemViewHolder(view);

                            } else {

                                // EMPTY rows get a placeholder layout, and onBindViewHolder
                                // returns before binding it.
                                if (viewType == TYPE_EMPTY) {

                                    View view = LayoutInflater.from(parent.getContext())
                                            .inflate(R.layout.recycler_view_empty_item, parent, false);
                                    holder =  new PlaceholderViewHolder(view);

                                } else {
                                    // TYPE_CATEGORY_HOLDER, TYPE_TOOL and every other value not
                                    // matched above are built by the parent.
                                    holder = super.onCreateViewHolder(parent, viewType);
                                }
                            }
                        }
                    }
                }
            }
        }

        return holder;

    }

    /**
     * Returns the header item whose title matches the section, not a DRIVE or CATEGORY item
     * itself. For other types the title stays null, no header equals null, and the result is null.
     * getItems() must be non-null here.
     */
    @Nullable
    @Override
    protected Item getFirstItemOfType(@NonNull ListItemType type) {
        String headerTitle = null;
        switch (type) {

            case DRIVE:
                headerTitle = getActivity().getString(R.string.recycler_header_storage);
                break;

            case CATEGORY:
                headerTitle = getActivity().getString(R.string.recycler_header_category);
                break;

        }
        // Linear scan returning the first matching header; this keys on CATEGORY, while
        // getPositionOfType uses CATEGORY_HOLDER for the same title.
        for(Item i : getItems()){
            // The && short-circuits, so the HeaderItem cast runs only on HEADER items.
            if (i.getType() == ListItemType.HEADER && ((HeaderItem)i).getTitle().equals(headerTitle)){
                return i;
            }
        }
        return null;
    }

    @Override
    protected int getAdUnitResId() {
        // Returns the resource id of a string, not the ad unit text itself.
        return R.string.ad_id_local_drive_list_ad_small;
    }

    /**
     * Null until setMediaListener is called, and then whatever was last set.
     */
    public MediaListener getMediaListener() {
        return mediaListener;
    }
}
