/*
 * Lists category items as rows with an icon and a name and fills each row's count text
 * asynchronously. onCreateViewHolder and onBindViewHolder only cast and forward to the public
 * inflateViewHolder and bindViewHolder. Each bind submits a FileCountTask to the application
 * executor along with that row's secondary text view.
 */
package com.zenvarex.primemanager.adapter.drive;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.zenvarex.primemanager.FileManagerApplication;
import com.zenvarex.primemanager.R;
import com.zenvarex.primemanager.ViewHolder.DriveCategoryViewHolder;
import com.zenvarex.primemanager.loader.media.FileCountTask;
import com.zenvarex.primemanager.items.CategoryItem;
import com.zenvarex.primemanager.items.DriveItem;
import com.zenvarex.primemanager.listener.ResultCallback;

import java.util.ArrayList;

public class DriveCategoryAdapter extends RecyclerView.Adapter {
    private ArrayList<CategoryItem> items;
    private Context context;
    private ResultCallback<DriveItem> listener;


    public DriveCategoryAdapter(ArrayList<CategoryItem> items, Context context, ResultCallback<DriveItem> listener) {
        this.items = items;
        this.context = context;
        this.listener = listener;
    }

    @Override
    public int getItemCount() {
        // A null list shows zero rows instead of failing.
        return items != null ? items.size() : 0;
    }

    @NonNull
    public DriveCategoryViewHolder inflateViewHolder(ViewGroup parent, int i) {
        View v = LayoutInflater.from(context).inflate(R.layout.drive_category_item, parent, false);

        return new DriveCategoryViewHolder(v);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int i) {
        bindViewHolder((DriveCategoryViewHolder) holder, i);
    }

    public void bindViewHolder(@NonNull DriveCategoryViewHolder holder, int i) {
        CategoryItem item = items.get(i);

        // The value from getFileCount is used as a drawable resource id for the icon.
        holder.imageView.setImageResource(item.getFileCount());
        holder.primaryText.setText(item.getName());

        // A new task is submitted on every bind, including rebinds of recycled views. It is handed
        // the TextView directly rather than a result callback.
        FileManagerApplication.getExecutor().submit(new FileCountTask(holder.secondaryText, context, item.getCategory()));
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int i) {
        return inflateViewHolder(parent, i);
    }

}
