/*
 * Shows cloud drives as rows with a name, a provider icon and a used-space bar, alongside the
 * header, ad, space and separator rows handled by DriveListAdapter. The constructor shares its
 * item list with the base class and pads it to an even drive count. getItemViewType,
 * onCreateViewHolder and onBindViewHolder handle headers and drives here and pass other types to
 * the base, and the base bind runs after the drive-specific work.
 */
package com.zenvarex.primemanager.adapter.drive;

import android.app.Activity;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.RecyclerView;
import android.text.format.Formatter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.bumptech.glide.Glide;
import com.zenvarex.primemanager.R;
import com.zenvarex.primemanager.ViewHolder.DriveViewHolder.DriveEmptySpaceViewHolder;
import com.zenvarex.primemanager.ViewHolder.DriveViewHolder.DriveHeaderViewHolder;
import com.zenvarex.primemanager.ViewHolder.DriveViewHolder.DriveListItemViewHolder;
import com.zenvarex.primemanager.storage.ListItemType;
import com.zenvarex.primemanager.items.DriveItem;
import com.zenvarex.primemanager.items.HeaderItem;
import com.zenvarex.primemanager.items.Item;
import com.zenvarex.primemanager.files.LongPair;
import com.zenvarex.primemanager.listener.ResultCallback;

import java.util.ArrayList;

public class CloudDriveAdapter extends DriveListAdapter {

    /**
     * These values stay clear of the base class values 10, 22 and 23, so the two dispatch chains
     * never collide.
     */
    private static final int VIEW_TYPE_DRIVE = 0;
    private static final int VIEW_TYPE_HEADER = 1;
    /**
     * This is the same list object the base class receives, so padding added here becomes an
     * adapter row. Base setItems replaces only the base reference and leaves this field on the
     * constructor's list.
     */
    private ArrayList<Item> initialItems;

    public CloudDriveAdapter(ArrayList<Item> items, RecyclerView recyclerView, Activity activity, ResultCallback<Item> callback) {
        super(items, recyclerView, activity, callback);
        initialItems = items;

        padToEvenDriveCount();
    }

    private int getDriveIcon(@NonNull DriveItem driveItem) {
        int iconResId = R.drawable.null_drawable;

        // Any storage outside the four listed cases keeps the null_drawable placeholder.
        switch (driveItem.getDrive().getStorage()) {
            case GOOGLEDRIVE:
                iconResId = R.drawable.googledrive;
                break;
            case DROPBOX:
                iconResId = R.drawable.dropbox;
                break;
            case ONEDRIVE:
                iconResId = R.drawable.onedrive;
                break;
            case BOX:
                iconResId = R.drawable.box;
                break;
        }
        return iconResId;
    }

    // Adds an empty drive item when the number of drive items is odd
    private void padToEvenDriveCount() {
        if (initialItems != null && !initialItems.isEmpty()) {
            int count = 0;

            for (Item item : initialItems) {
                if (item.getType() == ListItemType.DRIVE)
                    count++;
            }

            // For example, three drive items give a count of 3, so one blank item is appended to
            // make four. Zero or an even count adds nothing.
            if (count != 0 && count % 2 != 0) {
                initialItems.add(new DriveItem("", R.drawable.null_drawable, null, null));
            }
        }
    }

    @Override
    protected int getPositionOfType(@NonNull ListItemType type) {
        // Only DRIVE is mapped to a header title. For any other type the search runs with a null
        // title.
        String header = null;
        switch (type) {
            case DRIVE:
                header = getActivity().getString(R.string.recycler_header_cloud);
                break;
        }

        return findHeaderPosition(header);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {

        Item item = getItem(position);

        if (item != null && item.getType() == ListItemType.DRIVE) {

            DriveListItemViewHolder viewHolder = (DriveListItemViewHolder) holder;

            if (initialItems != null && !initialItems.isEmpty()) {
                DriveItem driveItem = (DriveItem) item;

                // A row with no name and no drive is collapsed with GONE. A row with a name but no
                // drive is left as it was last bound.
                if ((driveItem.getName() == null || driveItem.getName().isEmpty()) && driveItem.getDrive() == null) {
                    viewHolder.container.setVisibility(View.GONE);
                } else {
                    if (driveItem.getDrive() != null) {
                        viewHolder.container.setVisibility(View.VISIBLE);

                        // A new listener is set on every bind. It looks up the clicked row's
                        // position at click time rather than capturing this item.
                        viewHolder.itemView.setOnClickListener(createClickListener());

                        viewHolder.titleView.setText(driveItem.getName());

                        Glide.with(getActivity()).load(getDriveIcon(driveItem)).into(viewHolder.imageView);

                        LongPair spaceDetails = driveItem.getProvider();

                        if (spaceDetails != null) {
                            // The bar shows difference over first as a percentage. For example,
                            // first 200 and difference 50 give 50 / 200 * 100 = 25.
                            float progress = spaceDetails.getDifference();
                            float max = spaceDetails.getFirst();
                            String oldSize = Formatter.formatShortFileSize(getActivity(), spaceDetails.getDifference()) + " / " + Formatter.formatShortFileSize(getActivity(), spaceDetails.getFirst());
                            // Comparing with the label already shown skips resetting the bar and
                            // text when a rebind carries the same figures.
                            if (!oldSize.equals(viewHolder.sizeView.getText().toString())) {
                                viewHolder.progressBar.setProgress(progress / max * 100f);
                                viewHolder.sizeView.setText(Formatter.formatShortFileSize(getActivity(), spaceDetails.getDifference()) + " / " + Formatter.formatShortFileSize(getActivity(), spaceDetails.getFirst()));
                            }
                        }
                    }
                }
            }
        }
        // For drive rows the base bind does nothing. It handles the ad and header rows that reach
        // this method.
        super.onBindViewHolder(holder, position);
    }

    @Override
    public int getItemViewType(int position) {
        Item item = getItem(position);
        if (item.getType() == ListItemType.HEADER) {
            return VIEW_TYPE_HEADER;
        } else if (item.getType() == ListItemType.DRIVE) {
            return VIEW_TYPE_DRIVE;
        }
        // Ad, space and separator rows get the base values, and any other type gets -1.
        return super.getItemViewType(position);
    }

    @Nullable
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int i) {
        RecyclerView.ViewHolder holder = null;
        if (i == VIEW_TYPE_HEADER) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.drive_item_header, parent, false);
            holder = new DriveHeaderViewHolder(view);

        } else if (i == VIEW_TYPE_SPACE) {

            View driveSpaceView = LayoutInflater.from(parent.getContext()).inflate(R.layout.drive_empty_space_item, parent, false);
            holder = new DriveEmptySpaceViewHolder(driveSpaceView,16);

        } else if (i == VIEW_TYPE_DRIVE) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.drive_list_item, parent, false);
            holder = new DriveListItemViewHolder(view);
        } else {
            // The base creates separator and ad holders and returns null for an unknown type.
            holder = super.onCreateViewHolder(parent, i);
        }

        return holder;
    }

    /**
     * Returns the cloud header item, or null if the list has none.
     *
     * @param type not used
     * @return a {@link Item} or null
     */
    @Nullable
    @Override
    protected Item getFirstItemOfType(ListItemType type) {
        if (getItems() != null && !getItems().isEmpty()) {
            String headerString = getActivity().getString(R.string.recycler_header_cloud);
            for (Item item : getItems()) {
                // The first header in list order whose title equals the cloud header string wins.
                // The type argument plays no part.
                if (item.getType() == ListItemType.HEADER && ((HeaderItem)item).getTitle().equals(headerString)) {
                    return item;
                }
            }
        }

        return null;
    }

    @Override
    protected int getAdUnitResId() {
        return R.string.ad_id_cloud_drive_list_ad_small;
    }


}
