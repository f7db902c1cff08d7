/*
 * Adapter for a file-picking list in which each row shows a FileItem's name and an icon tinted by
 * whether the item is a folder, drawn over the selection highlight from SelectableAdapter.
 * onCreateViewHolder inflates a row and hands it the adapter's MultiSelector and listener. Taps
 * then update that shared selection, which onBindViewHolder reads back.
 */
package com.zenvarex.primemanager.adapter;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.content.res.ResourcesCompat;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.zenvarex.primemanager.R;
import com.zenvarex.primemanager.ViewHolder.FileSelectItemViewHolder;
import com.zenvarex.primemanager.adapter.base.SelectableAdapter;
import com.zenvarex.primemanager.files.FileItem;
import com.zenvarex.primemanager.listener.ViewActionListener;

import java.util.ArrayList;

public class FileSelectAdapter extends SelectableAdapter<FileItem> {
    /**
     * Both are color resource ids, resolved to actual colors through the context's resources at
     * bind time.
     */
    private static final int unselectedColor = R.color.grey_400;
    private static final int folderColor = R.color.blue_grey_500;

    public FileSelectAdapter(ArrayList<FileItem> items, Context context, ViewActionListener listener) {
        super(items, context, listener);
    }

    @Override
    @Nullable
    protected View decorateItemView(View itemView) {
        // File rows get no extra decoration.
        return null;
    }

    // Binds the file name, tint and icon for the item at the given position
    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        // The base call sets the row background first, so the highlight is applied even when the
        // item lookup below returns null.
        super.onBindViewHolder(holder, position);
        FileSelectItemViewHolder h = (FileSelectItemViewHolder) holder;
        FileItem item = getItem(position);
        if (item == null)
            return;
        h.title.setText(item.getName());
        // Folders get the blue-grey tint and files the grey one; the filter recolors whichever
        // icon Glide places in the view.
        h.imageView.setColorFilter(ResourcesCompat.getColor(getContext().getResources(), (item.isDirectory() ? folderColor : unselectedColor), null));
        // The error drawable, a folder or a file icon, is picked by the same directory check as
        // the tint.
        Glide.with(getContext())
                .load("")
                .apply(new RequestOptions().error(item.isDirectory() ?
                        R.drawable.ic_folder_black_24px :
                        R.drawable.ic_insert_drive_file_black_48px))
                .into(h.imageView);
    }

    // Inflates a new file selection row
    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(getContext()).inflate(R.layout.select_file_item, parent, false);
        // Every row shares the adapter's single MultiSelector, so a selection made through one row
        // is seen by all.
        return new FileSelectItemViewHolder(itemView, getSelection(), getListener());
    }
}
