/*
 * Binds FileItem videos to video_item rows, setting the thumbnail, size and title at once while
 * the duration badge is filled later. The duration lookup runs on the application's shared
 * executor through the local FileManager provider, and the result is posted back to the main
 * looper. A tag on the duration TextView links each pending result to the item the row currently
 * shows.
 */
package com.zenvarex.primemanager.list.adapters;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.zenvarex.primemanager.FileManagerApplication;
import com.zenvarex.primemanager.R;
import com.zenvarex.primemanager.ViewHolder.media.VideoItemViewHolder;
import com.zenvarex.primemanager.adapter.base.SelectableAdapter;
import com.zenvarex.primemanager.cloud.CloudProviderFactory;
import com.zenvarex.primemanager.cloud.FileManager;
import com.zenvarex.primemanager.files.FileItem;
import com.zenvarex.primemanager.listener.ViewActionListener;
import com.zenvarex.primemanager.util.ThumbnailLoader;
import com.zenvarex.primemanager.storage.StorageProvider;

import java.util.ArrayList;
import java.util.Objects;

/**
 * Adapter for video items.
 */
public class VideoAdapter extends SelectableAdapter<FileItem> {

    public VideoAdapter(ArrayList<FileItem> models, Context context, ViewActionListener listener) {
        super(models, context, listener);
    }

    // Loads the duration in the background and shows it on the main thread
    private void showVideoDuration(@NonNull FileItem item, @NonNull TextView textView, @NonNull View layoutView){
        // The badge is hidden until this item's duration arrives. The row is tagged with the item,
        // so a duration that arrives after the row was bound to another item is dropped.
        textView.setTag(item);
        layoutView.setVisibility(View.GONE);
        // When the application executor is null, no task is submitted and the badge stays hidden
        // after the reset above.
        if(FileManagerApplication.getExecutor() != null)
            FileManagerApplication.getExecutor().submit(new Runnable() {
                @Override
                public void run() {
                    // The local provider is looked up inside the task, off the main thread. If no
                    // FileManager is returned, the task ends and the badge stays hidden.
                    FileManager fileManager = (FileManager) CloudProviderFactory.getProvider(StorageProvider.LOCAL,getContext());
                    if(fileManager != null){
                        String duration = fileManager.getVideoDuration(item,getContext());
                        // An empty duration posts nothing, and the badge stays hidden.
                        if(!Objects.equals(duration,""))
                            new Handler(Looper.getMainLooper())
                                .post(new Runnable() {
                                    @Override
                                    public void run() {
                                        // The check is by reference: only the exact FileItem
                                        // instance last bound to this row passes. A row rebound to
                                        // an equal but distinct object therefore also drops the
                                        // result.
                                        if (textView.getTag() == item) {
                                            textView.setText(duration);
                                            layoutView.setVisibility(View.VISIBLE);
                                        }
                                    }
                                });
                    }
                }
            });
    }

    @Override
    @Nullable
    protected View decorateItemView(View view) {
        return null;
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        FileItem item = getItem(position);
        if(item != null){
            VideoItemViewHolder vholder = (VideoItemViewHolder) holder;
            // This is called first so that a recycled row hides its previous duration badge before
            // anything else is bound.
            showVideoDuration(item,vholder.durationView,vholder.durationBackground);
            ThumbnailLoader.loadThumbnail(vholder.thumbnailView,item,getContext());
            vholder.sizeView.setText(item.getSizeText());
            vholder.titleView.setText(item.getName());
        }
        // The superclass bind runs after the row content is set, and it also runs for null items.
        super.onBindViewHolder(holder, position);
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(getContext()).inflate(R.layout.video_item,parent,false);
        return new VideoItemViewHolder(view,getSelection(),getListener());
    }
}
