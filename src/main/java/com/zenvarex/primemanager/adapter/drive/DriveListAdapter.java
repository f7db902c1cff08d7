package com.zenvarex.primemanager.adapter.drive;

import android.app.Activity;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.NativeExpressAdView;
import com.zenvarex.primemanager.R;
import com.zenvarex.primemanager.ViewHolder.DriveViewHolder.AdDriveItemViewHolder;
import com.zenvarex.primemanager.ViewHolder.DriveViewHolder.DriveBlankViewHolder;
import com.zenvarex.primemanager.ViewHolder.DriveViewHolder.DriveEmptySpaceViewHolder;
import com.zenvarex.primemanager.ViewHolder.DriveViewHolder.DriveHeaderViewHolder;
import com.zenvarex.primemanager.items.HeaderItem;
import com.zenvarex.primemanager.items.Item;
import com.zenvarex.primemanager.storage.ListItemType;
import com.zenvarex.primemanager.listener.ResultCallback;
import com.zenvarex.primemanager.util.AdManager;

import java.util.ArrayList;

/**
 * Base adapter for drive lists that mix ad, header, space and separator rows. Subclasses add their
 * own view types and must keep them apart from 10, 22 and 23.
 */
public abstract class DriveListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    protected static final int VIEW_TYPE_AD = 10;
    protected static final int VIEW_TYPE_SPACE = 22;
    protected static final int VIEW_TYPE_SEPARATOR = 23;
    private ArrayList<Item> items;
    private RecyclerView recyclerView;
    private ResultCallback<Item> listener;
    private Activity activity;
    private boolean dirty = false;

    public DriveListAdapter(ArrayList<Item> items, RecyclerView recyclerView, Activity activity, ResultCallback<Item> listener) {
        this.items = items;
        this.activity = activity;
        this.listener = listener;
        this.recyclerView = recyclerView;
        dirty = true;
    }

    protected abstract int getPositionOfType(ListItemType type);

    @Nullable
    protected abstract Item getFirstItemOfType(ListItemType type);

    protected abstract int getAdUnitResId();

    protected void onViewBound(View v, int position) {

    }



    private void animateItemIn(@NonNull View view, int position) {
        view.animate().cancel();
        view.setTranslationY(50);
        view.setAlpha(0);

        view.animate().alpha(1).translationY(0).setDuration(75);
    }

    /**
     * Returns the total number of items in the data set hold by the adapter.
     *
     * @return The total number of items in this adapter.
     */
    @Override
    public int getItemCount() {
        // A null list and an empty list both give zero rows.
        if(items == null || items.isEmpty())
        {
            return 0;
        }
        return items.size();
    }

    /**
     * Returns the index of the first header whose title equals the given title exactly, including
     * case, or -1 if there is none.
     */
    int findHeaderPosition(String title) {
        if (items != null && !items.isEmpty())
            for (int i = 0; i < items.size(); i++) {
                Item item = items.get(i);
                if (item.getType() == ListItemType.HEADER && ((HeaderItem) item).getTitle().equals(title)) {
                    return i;
                }
            }
        return -1;
    }

    @Override
    public long getItemId(int i) {
        // The id is the position, so an id follows a position, not an item, and changes when items
        // shift.
        return i;
    }

    /**
     * indexOf relies on Item.equals. The view is the one bound at that adapter position, or null
     * when the item is absent or its row is not laid out.
     */
    public View getViewForItem(Item item) {
        int index = items.indexOf(item);

        RecyclerView.ViewHolder holder = recyclerView.findViewHolderForAdapterPosition(index);
        return holder == null ? null : holder.itemView;
    }

    public void setActivity(Activity activity) {
        this.activity = activity;
    }

    /**
     * Called by RecyclerView to display the data at the specified position.
     *
     * @param holder   The ViewHolder which should be updated to represent the contents of the
     *                 item at the given position in the data set.
     * @param position The position of the item within the adapter's data set.
     */
    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        // Only AD and HEADER rows are bound here; every other row type is left to subclasses.
        Item item = items.get(position);
        if (item.getType() == ListItemType.AD) {
            AdDriveItemViewHolder viewHolder = (AdDriveItemViewHolder) holder;

            // A fresh ad view is created on every bind, including rebinds of a recycled holder.
            NativeExpressAdView adView = AdManager.createNativeAd(R.string.ad_id_drive_large, getActivity(), new AdListener() {
                @Override
                public void onAdFailedToLoad(int i) {
                    super.onAdFailedToLoad(i);
                }

                @Override
                public void onAdLoaded() {
                    super.onAdLoaded();
                }
            });

            // Clearing the container first means it holds only the ad from this bind.
            viewHolder.container.removeAllViews();

            // the ad view may still be attached to another container
            if(adView.getParent() != null)
            ((ViewGroup)adView.getParent()).removeView(adView);

            viewHolder.container.addView(adView);
        } else if (item.getType() == ListItemType.HEADER) {
            DriveHeaderViewHolder viewHolder = (DriveHeaderViewHolder) holder;

            String title = ((HeaderItem) item).getTitle();

            // The header is shown lower-cased, but title lookups still compare against the
            // original text.
            viewHolder.headerTitle.setText(title.toLowerCase());

        }
    }

    public void setListener(ResultCallback<Item> listener) {
        this.listener = listener;
    }

    public void setItems(ArrayList<Item> items) {
        this.items = items;
        notifyDataSetChanged();
        dirty = true;
    }

    /**
     * Return the view type of the item at <code>position</code> for the purposes
     * of view recycling.
     *
     * @param position position to query
     * @return integer value identifying the type of the view needed to represent the item at
     * <code>position</code>, or -1 for types this adapter does not handle.
     */
    @Override
    public int getItemViewType(int position) {
        Item item = items.get(position);
        if (item.getType() == ListItemType.AD) {
            return VIEW_TYPE_AD;
        } else if (item.getType() == ListItemType.SPACE) {
            return VIEW_TYPE_SPACE;
        } else if (item.getType() == ListItemType.SEPARATOR) {
            return VIEW_TYPE_SEPARATOR;
        }
        return -1;
    }

    @Nullable
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int i) {
        // Unknown view types return null, so subclasses must create their own types before
        // delegating here.
        RecyclerView.ViewHolder holder = null;
        if (i == VIEW_TYPE_SPACE) {

            View driveSpaceView = LayoutInflater.from(parent.getContext()).inflate(R.layout.drive_empty_space_item, parent, false);
            holder = new DriveEmptySpaceViewHolder(driveSpaceView);

        } else if (i == VIEW_TYPE_SEPARATOR) {
            View blankView = LayoutInflater.from(parent.getContext()).inflate(R.layout.drive_separator_item, parent, false);
            holder = new DriveBlankViewHolder(blankView);

        } else if (i == VIEW_TYPE_AD) {
            View adView = LayoutInflater.from(parent.getContext()).inflate(R.layout.ad_drive_item, parent, false);
            holder = new AdDriveItemViewHolder(adView);
        }
        return holder;
    }

    public ResultCallback<Item> getListener() {
        return listener;
    }

    /**
     * This replaces the list without notifying RecyclerView. The caller must send a change
     * notification before the list is laid out again.
     */
    public void setItemsSilently(ArrayList<Item> newItems) {
        this.items = newItems;
    }

    /**
     * Returns the adapter's own list, so changes made to it bypass change notifications.
     */
    public ArrayList<? extends Item> getItems() {
        return items;
    }

    public void setRecyclerView(RecyclerView recyclerView) {
        this.recyclerView = recyclerView;
    }

    @Nullable
    public Item getItem(int position) {
        // A null or empty list returns null. A non-empty list still throws for an out-of-range
        // position.
        if (items != null && !items.isEmpty())
            return items.get(position);

        return null;
    }

    public Activity getActivity() {
        return activity;
    }

    public RecyclerView getRecyclerView() {
        return recyclerView;
    }

    @Nullable
    protected View.OnClickListener createClickListener() {
        // The item is looked up when the click happens, not at bind time. A NO_POSITION result or
        // a null item means no callback is made.
        return new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // The listener is read at click time, so setListener also applies to views that
                // are already bound.
                if (listener != null) {
                    int adapterPosition = recyclerView.getChildAdapterPosition(v);
                    if (adapterPosition != RecyclerView.NO_POSITION) {
                        Item item = getItem(adapterPosition);
                        if (item != null)
                            listener.onResult(item);
                    }
                }

            }
        };
    }


}
