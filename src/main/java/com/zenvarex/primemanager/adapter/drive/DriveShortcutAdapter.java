/*
 * Lists file shortcuts as rows with a name and a file icon and reports the tapped FileItem to a
 * ResultCallback. The framework callbacks only cast and forward to the public inflateViewHolder
 * and bindViewHolder. Icons are loaded through ThumbnailLoader with the adapter's context.
 */
package com.zenvarex.primemanager.adapter.drive;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.zenvarex.primemanager.R;
import com.zenvarex.primemanager.ViewHolder.DriveShortcutViewHolder;
import com.zenvarex.primemanager.files.FileItem;
import com.zenvarex.primemanager.listener.ResultCallback;
import com.zenvarex.primemanager.util.ThumbnailLoader;

import java.util.ArrayList;

public class DriveShortcutAdapter extends RecyclerView.Adapter {


    private ArrayList<FileItem> items;
    private ResultCallback<FileItem> listener;
    private Context context;

    public DriveShortcutAdapter(ArrayList<FileItem> items, ResultCallback<FileItem> listener, Context context) {
        this.items = items;
        this.listener = listener;
        this.context = context;
    }

    @Override
    public int getItemCount() {
        // A null list shows zero rows.
        return items != null ? items.size() : 0;
    }

    @Override
    public long getItemId(int i) {
        // The id is the position, so it follows the row's place in the list, not the file.
        return i;
    }

    @NonNull
    public DriveShortcutViewHolder inflateViewHolder(ViewGroup parent, int i) {
        View v = LayoutInflater.from(context).inflate(R.layout.drive_shortcut_item_file_item, parent, false);

        return new DriveShortcutViewHolder(v);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int i) {
        bindViewHolder((DriveShortcutViewHolder) holder, i);
    }

    public void bindViewHolder(@NonNull DriveShortcutViewHolder holder, int i) {
        FileItem item = this.items.get(i);

        holder.textView.setText(item.getName());

        ThumbnailLoader.loadFileIcon(holder.imageView, item, context);

        // Each bind replaces the row's listener with one that captures the item bound now, so a
        // recycled view reports its current file.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // With no listener set, taps are ignored.
                if (listener != null)
                    listener.onResult(item);
            }
        });

    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int i) {
        return inflateViewHolder(parent, i);
    }
}
