/*
 * Binds a mixed list of navigation-drawer rows (section titles, quick-access entries, local and
 * cloud drives, categories and separators) to a RecyclerView and tracks one highlighted row.
 * getItemViewType maps each row's DrawerItemType to a view type code, onCreateViewHolder inflates
 * the matching layout, and onBindViewHolder fills the holder and then applies selected or
 * unselected colors through the update*State helpers. The select methods and clearSelection change
 * the shared selectedItem field and call refreshItem on the old and new rows, so only those
 * positions rebind. Clicks go to the ItemListener with the row that was bound.
 */
package com.zenvarex.primemanager.adapter.drawer;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.content.res.ResourcesCompat;
import android.support.v7.widget.RecyclerView;
import android.text.format.Formatter;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.zenvarex.primemanager.R;
import com.zenvarex.primemanager.ViewHolder.navdrawer.CategoryNavViewHolder;
import com.zenvarex.primemanager.ViewHolder.navdrawer.DriveNavViewHolder;
import com.zenvarex.primemanager.ViewHolder.navdrawer.ListNavViewHolder;
import com.zenvarex.primemanager.ViewHolder.navdrawer.PlainNavViewHolder;
import com.zenvarex.primemanager.ViewHolder.navdrawer.TitleNavViewHolder;
import com.zenvarex.primemanager.files.LongPair;
import com.zenvarex.primemanager.rows.CategoryRow;
import com.zenvarex.primemanager.rows.DriveRow;
import com.zenvarex.primemanager.rows.QuickAccessRow;
import com.zenvarex.primemanager.rows.Row;
import com.zenvarex.primemanager.listener.ItemListener;
import com.zenvarex.primemanager.storage.DrawerItemType;
import com.zenvarex.primemanager.storage.StorageProvider;

import java.util.ArrayList;
import java.util.Iterator;

public class NavDrawerAdapter extends RecyclerView.Adapter {
    /**
     * Color resource ids, resolved through ResourcesCompat each time a state is applied; several
     * constants share one resource, e.g. ACTIVE_COLOR, ACTIVE_ACCENT_COLOR and
     * PROGRESS_ACTIVE_COLOR all name colorPrimary.
     */
    private static final int DEFAULT_ICON_COLOR = R.color.blue_grey_500;
    private static final int ACTIVE_COLOR = R.color.colorPrimary;
    private static final int TRANSPARENT_COLOR = R.color.transparent;
    private static final int SELECTED_BG_COLOR = R.color.grey_100;
    private static final int INACTIVE_TEXT_COLOR = R.color.blue_grey_700;
    private static final int ACTIVE_ACCENT_COLOR = R.color.colorPrimary;
    private static final int INACTIVE_SECONDARY_TEXT_COLOR = R.color.blue_grey_600;
    private static final int PROGRESS_ACTIVE_COLOR = R.color.colorPrimary;
    private static final int PROGRESS_BG_COLOR = R.color.grey_100;
    private static final int PROGRESS_TOTAL_COLOR = R.color.grey_200;
    private static final int PROGRESS_INACTIVE_COLOR = R.color.grey_300;
    private static final int ACCENT_LABEL_COLOR = R.color.colorPrimary;
    /**
     * View type codes matching what getItemViewType returns; getItemViewType and
     * onCreateViewHolder both use the literal values 0 to 4 rather than these names, so the two
     * must be changed together.
     */
    private static final int VIEW_TYPE_TITLE = 0;
    private static final int VIEW_TYPE_QUICK_ACCESS = 1;
    private static final int VIEW_TYPE_DRIVE = 2;
    private static final int VIEW_TYPE_CATEGORY = 3;
    private static final int VIEW_TYPE_SEPARATOR = 4;
    private static final float FULL_ALPHA = 1.0F;
    private Context context;
    private ItemListener listener;
    private ArrayList<Row> items;
    /**
     * Tint set on quick-access, category and local-drive icons before state styling; the
     * constructor replaces the -1 with the resolved DEFAULT_ICON_COLOR.
     */
    private int iconColor = -1;
    /**
     * The highlighted row, compared by reference in onBindViewHolder; null means no row is
     * highlighted.
     */
    @Nullable
    private Row selectedItem = null;

    /**
     * Keeps the caller's list by reference, so later edits to it only appear after a notify call
     * or setItems.
     */
    public NavDrawerAdapter(ArrayList<Row> items, ItemListener itemListener, @NonNull Context context) {
        this.items = items;
        this.listener = itemListener;
        this.context = context;
        this.iconColor = ResourcesCompat.getColor(context.getResources(), DEFAULT_ICON_COLOR, null);
    }

    /**
     * Sets View.VISIBLE (0); used to show the selection marker.
     */
    private void showView(@NonNull View view) {
        view.setVisibility(0);
    }

    /**
     * Applies selected or unselected colors to a category row and ignores a null holder; unlike
     * the quick-access and drive helpers it sets the background from a drawable lookup of the
     * color resource.
     */
    private void updateCategoryState(@Nullable CategoryNavViewHolder holder, boolean selected) {
        if(holder != null) {
            if(selected) {
                holder.itemView.setBackground(ResourcesCompat.getDrawable(this.context.getResources(), SELECTED_BG_COLOR, null));
                holder.imageView.setColorFilter(ResourcesCompat.getColor(this.context.getResources(), ACTIVE_COLOR, null));
                holder.titleText.setTextColor(ResourcesCompat.getColor(this.context.getResources(), ACTIVE_COLOR, null));
                this.showView(holder.marker);
            } else {
                holder.itemView.setBackground(ResourcesCompat.getDrawable(this.context.getResources(), TRANSPARENT_COLOR, null));
                holder.imageView.setColorFilter(ResourcesCompat.getColor(this.context.getResources(), DEFAULT_ICON_COLOR, null));
                holder.titleText.setTextColor(ResourcesCompat.getColor(this.context.getResources(), INACTIVE_TEXT_COLOR, null));
                this.hideView(holder.marker);
            }
        }

    }

    /**
     * When isCloud is true the icon's color filter is left alone, keeping the untinted image that
     * onBindViewHolder loads for cloud drives; the text colors, progress bar colors and marker
     * still switch with selection.
     */
    private void updateDriveState(@Nullable DriveNavViewHolder holder, boolean selected, boolean isCloud) {
        if(holder != null) {
            if(selected) {
                holder.itemView.setBackgroundColor(ResourcesCompat.getColor(this.context.getResources(), SELECTED_BG_COLOR, null));
                if(!isCloud) {
                    holder.imageView.setColorFilter(ResourcesCompat.getColor(this.context.getResources(), ACTIVE_COLOR, null));
                }

                holder.titleText.setTextColor(ResourcesCompat.getColor(this.context.getResources(), ACTIVE_ACCENT_COLOR, null));
                holder.progressInfoText.setTextColor(ResourcesCompat.getColor(this.context.getResources(), ACTIVE_ACCENT_COLOR, null));
                holder.progressBar.setProgressColor(ResourcesCompat.getColor(this.context.getResources(), PROGRESS_ACTIVE_COLOR, null));
                holder.progressBar.setTotalColor(ResourcesCompat.getColor(this.context.getResources(), PROGRESS_TOTAL_COLOR, null));
                this.showView(holder.marker);
            } else {
                holder.itemView.setBackgroundColor(ResourcesCompat.getColor(this.context.getResources(), TRANSPARENT_COLOR, null));
                if(!isCloud) {
                    holder.imageView.setColorFilter(ResourcesCompat.getColor(this.context.getResources(), DEFAULT_ICON_COLOR, null));
                }

                holder.titleText.setTextColor(ResourcesCompat.getColor(this.context.getResources(), INACTIVE_TEXT_COLOR, null));
                holder.progressInfoText.setTextColor(ResourcesCompat.getColor(this.context.getResources(), INACTIVE_SECONDARY_TEXT_COLOR, null));
                holder.progressBar.setProgressColor(ResourcesCompat.getColor(this.context.getResources(), PROGRESS_INACTIVE_COLOR, null));
                holder.progressBar.setTotalColor(ResourcesCompat.getColor(this.context.getResources(), PROGRESS_BG_COLOR, null));
                this.hideView(holder.marker);
            }
        }

    }

    /**
     * Same pattern as the category helper, but the background is set as a plain color.
     */
    private void updateQuickAccessState(@Nullable ListNavViewHolder holder, boolean selected) {
        if(holder != null) {
            if(selected) {
                holder.itemView.setBackgroundColor(ResourcesCompat.getColor(this.context.getResources(), SELECTED_BG_COLOR, null));
                holder.imageView.setColorFilter(ResourcesCompat.getColor(this.context.getResources(), ACTIVE_COLOR, null));
                holder.titleText.setTextColor(ResourcesCompat.getColor(this.context.getResources(), ACTIVE_COLOR, null));
                this.showView(holder.marker);
            } else {
                holder.itemView.setBackgroundColor(ResourcesCompat.getColor(this.context.getResources(), TRANSPARENT_COLOR, null));
                holder.imageView.setColorFilter(ResourcesCompat.getColor(this.context.getResources(), DEFAULT_ICON_COLOR, null));
                holder.titleText.setTextColor(ResourcesCompat.getColor(this.context.getResources(), INACTIVE_TEXT_COLOR, null));
                this.hideView(holder.marker);
            }
        }

    }

    /**
     * Sets View.GONE (8), so a hidden marker takes no layout space.
     */
    private void hideView(@NonNull View view) {
        view.setVisibility(8);
    }

    /**
     * Rebinds just that row's position; indexOf uses equals, and a null row, a null list or a row
     * no longer in the list does nothing.
     */
    private void refreshItem(@Nullable Row item) {
        if(item != null && this.items != null) {
            int i = this.items.indexOf(item);
            if(i > -1) {
                this.notifyItemChanged(i);
            }

        }
    }

    @Override
    public int getItemCount() {
        // A null list reports zero rows, so onBindViewHolder and getItemViewType are then never
        // called.
        return this.items != null?this.items.size():0;
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder h, int position) {
        final Row item = this.items.get(position);
        if(item != null) {
            // The listener is reattached on every bind so a recycled view always reports the row
            // it currently shows.
            h.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if(NavDrawerAdapter.this.listener != null) {
                        Log.e("NavDrawerListItem", "Clicked");
                        NavDrawerAdapter.this.listener.onItemSelected(item);
                    }

                }
            });
            // Separators get only the click listener and no content or state styling.
            if(item.getType() != DrawerItemType.SEPARATOR) {
                // Reference equality: an equal but distinct Row instance is not drawn as selected.
                boolean selected = this.selectedItem != null && this.selectedItem == item;
                CategoryNavViewHolder categoryHolder;
                DriveNavViewHolder driveHolder;
                ListNavViewHolder listHolder;
                if(item.getType() == DrawerItemType.QUICK_ACCESS) {
                    QuickAccessRow quickAccessRow = (QuickAccessRow)item;
                    listHolder = (ListNavViewHolder)h;
                    listHolder.imageView.setColorFilter(this.iconColor);
                    listHolder.imageView.setAlpha(1.0F);
                    // getWidth() supplies the icon's image resource id here, as it does for
                    // categories and drives.
                    listHolder.imageView.setImageResource(quickAccessRow.getWidth());
                    listHolder.titleText.setText(quickAccessRow.getTitle());
                    this.updateQuickAccessState(listHolder, selected);
                } else if(item.getType() != DrawerItemType.LOCAL_DRIVE && item.getType() != DrawerItemType.CLOUD_DRIVE) {
                    if(item.getType() == DrawerItemType.CATEGORY) {
                        CategoryRow categoryRow = (CategoryRow)item;
                        categoryHolder = (CategoryNavViewHolder)h;
                        categoryHolder.titleText.setText(categoryRow.getTitle());
                        categoryHolder.imageView.setAlpha(1.0F);
                        categoryHolder.imageView.setColorFilter(this.iconColor);
                        categoryHolder.imageView.setImageResource(categoryRow.getWidth());
                        this.updateCategoryState(categoryHolder, selected);
                    } else {
                        // Every other non-separator type, including TITLE and any type
                        // getItemViewType maps to 0, is bound as a plain title.
                        TitleNavViewHolder titleNavViewHolder = (TitleNavViewHolder)h;
                        titleNavViewHolder.titleText.setText(item.getTitle());
                    }
                } else {
                    DriveRow driveRow = (DriveRow)item;
                    driveHolder = (DriveNavViewHolder)h;
                    // A null or empty drive title leaves whatever text the recycled view already
                    // showed.
                    if(driveRow.getTitle() != null && !driveRow.getTitle().isEmpty()) {
                        driveHolder.titleText.setText(driveRow.getTitle());
                    }

                    // Local drive icons are tinted like other icons; cloud drive icons have their
                    // filter cleared and load the row's getWidth() resource directly.
                    if(item.getType() == DrawerItemType.LOCAL_DRIVE) {
                        driveHolder.imageView.setColorFilter(this.iconColor);
                        Glide.with(this.context).load("").apply(new RequestOptions().error(driveRow.getWidth())).into(driveHolder.imageView);
                    } else {
                        driveHolder.imageView.setColorFilter(null);
                        Glide.with(this.context).load(driveRow.getWidth()).into(driveHolder.imageView);
                    }

                    // The provider pair feeds the usage bar, with getDifference taken as the used
                    // amount and getFirst as the total.
                    LongPair pair = driveRow.getDrive().getProvider();
                    if(pair != null) {
                        long used = pair.getDifference();
                        long total = pair.getFirst();
                        // Only a non-negative used value with a positive total updates the bar and
                        // label; e.g. used 2147483648 and total 8589934592 are passed to
                        // setProgress and shown as the two short-formatted sizes joined by "/".
                        if(used >= 0L && total > 0L) {
                            float ratio = used / total;
                            int percent = (int)((float)used / total * 100.0F);
                            driveHolder.progressBar.setProgress(used, total);
                            driveHolder.progressInfoText.setText(Formatter.formatShortFileSize(this.context, used) + "/" + Formatter.formatShortFileSize(this.context, total));
                        }
                    }

                    // State styling runs last, so for local drives it overrides the tint set
                    // above.
                    this.updateDriveState(driveHolder, selected, item.getType() == DrawerItemType.CLOUD_DRIVE);
                }
            }

        }
    }

    /**
     * Selects the first CLOUD_DRIVE row whose drive storage equals the given provider; local drive
     * rows are never matched, and with no match the current selection is kept.
     */
    public void selectDrive(StorageProvider storage) {
        if(this.items != null) {
            Iterator<Row> iterator = this.items.iterator();

            while(iterator.hasNext()) {
                Row item = iterator.next();
                if(item != null && item.getType() == DrawerItemType.CLOUD_DRIVE) {
                    DriveRow driveRow = (DriveRow)item;
                    if(driveRow.getDrive() != null && driveRow.getDrive().getDrive() != null && driveRow.getDrive().getDrive().getStorage() == storage) {
                        Row prevItem = this.selectedItem;
                        this.selectedItem = item;
                        this.refreshItem(prevItem);
                        this.refreshItem(item);
                        return;
                    }
                }
            }
        }

    }

    /**
     * Accepts null, which clears the highlight; selecting the row that is already selected
     * refreshes it twice.
     */
    public void selectItem(Row item) {
        Row prevItem = this.selectedItem;
        this.selectedItem = item;
        this.refreshItem(prevItem);
        this.refreshItem(item);
    }

    /**
     * Case-insensitive title match over every row except TITLE rows; the first hit wins and no hit
     * leaves the selection unchanged.
     */
    public void selectByName(@Nullable String name) {
        if(name != null && this.items != null) {
            Iterator<Row> iterator = this.items.iterator();

            while(iterator.hasNext()) {
                Row item = iterator.next();
                if(item != null && item.getType() != DrawerItemType.TITLE && item.getTitle() != null && item.getTitle().equalsIgnoreCase(name)) {
                    Row prevItem = this.selectedItem;
                    this.selectedItem = item;
                    this.refreshItem(prevItem);
                    this.refreshItem(item);
                    return;
                }
            }
        }

    }

    /**
     * LOCAL searches LOCAL_DRIVE rows by title alone; any other provider also needs a CLOUD_DRIVE
     * row whose drive storage equals it, so cloud rows with the same title are told apart by
     * provider.
     */
    public void selectByNameAndType(@Nullable String name, @Nullable StorageProvider type) {
        if(name != null && type != null && this.items != null) {
            Iterator<Row> rowItem;
            Row item;
            if(type == StorageProvider.LOCAL) {
                rowItem = this.items.iterator();

                while(rowItem.hasNext()) {
                    item = rowItem.next();
                    if(item != null && item.getType() == DrawerItemType.LOCAL_DRIVE && item.getTitle() != null && item.getTitle().equalsIgnoreCase(name)) {
                        Row prevItem = this.selectedItem;
                        this.selectedItem = item;
                        this.refreshItem(prevItem);
                        this.refreshItem(item);
                        return;
                    }
                }
            } else {
                rowItem = this.items.iterator();

                while(rowItem.hasNext()) {
                    item = rowItem.next();
                    if(item != null && item.getType() == DrawerItemType.CLOUD_DRIVE && item.getTitle() != null && item.getTitle().equalsIgnoreCase(name)) {
                        DriveRow driveRow = (DriveRow)item;
                        if(driveRow.getDrive() != null && driveRow.getDrive().getDrive() != null && driveRow.getDrive().getDrive().getStorage() == type) {
                            Row prevItem = this.selectedItem;
                            this.selectedItem = item;
                            this.refreshItem(prevItem);
                            this.refreshItem(item);
                            return;
                        }
                    }
                }
            }
        }

    }

    /**
     * Replaces the list and rebinds every row; selectedItem is kept and is drawn only if that same
     * instance is in the new list.
     */
    public void setItems(ArrayList<Row> items) {
        this.items = items;
        this.notifyDataSetChanged();
    }

    @Override
    public int getItemViewType(int position) {
        Row item = this.items.get(position);
        if(item != null && item.getType() != null) {
            if(item.getType() == DrawerItemType.QUICK_ACCESS) {
                return 1;
            }

            if(item.getType() != DrawerItemType.LOCAL_DRIVE && item.getType() != DrawerItemType.CLOUD_DRIVE) {
                if(item.getType() == DrawerItemType.CATEGORY) {
                    return 3;
                }

                if(item.getType() == DrawerItemType.SEPARATOR) {
                    return 4;
                }
            } else {
                return 2;
            }
        }

        return 0;
    }

    @Override
    @NonNull
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder holder;
        View itemView;
        // The literal codes must match getItemViewType; any other code inflates the title layout.
        if(viewType == 1) {
            itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.nav_drawer_list_item, parent, false);
            holder = new ListNavViewHolder(itemView);
        } else if(viewType == 2) {
            itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.nav_drawer_drive_item, parent, false);
            holder = new DriveNavViewHolder(itemView);
        } else if(viewType == 3) {
            itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.nav_drawer_category_item, parent, false);
            holder = new CategoryNavViewHolder(itemView);
        } else if(viewType == 4) {
            itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.nav_drawer_separator, parent, false);
            holder = new PlainNavViewHolder(itemView);
        } else {
            itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.nav_drawer_title_item, parent, false);
            holder = new TitleNavViewHolder(itemView);
        }

        return holder;
    }

    /**
     * Returns the live list, not a copy.
     */
    public ArrayList<Row> getItems() {
        return this.items;
    }

    /**
     * Only the previously selected row is refreshed; with nothing selected no notify call is made.
     */
    public void clearSelection() {
        if(this.selectedItem != null) {
            Row prevItem = this.selectedItem;
            this.selectedItem = null;
            this.refreshItem(prevItem);
        }

    }
}
