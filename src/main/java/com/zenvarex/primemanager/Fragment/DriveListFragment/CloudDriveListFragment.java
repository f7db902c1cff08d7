/*
 * Shows the cloud drives in a two-column grid and offers a floating button that starts
 * NewDriveActivity. Each resume asks LoaderUtils to init or restart loader 0, whose
 * CloudDrivesLoader hands the drive list to onLoadFinished. A non-empty list is wrapped with a
 * space row and a header row into a fresh CloudDriveAdapter, while a null or empty list shows the
 * empty layout instead. Taps on items come back through the inherited onResult. The button plays
 * its show animation on start and its hide animation on stop, and onFinish hides it.
 */
package com.zenvarex.primemanager.Fragment.DriveListFragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.design.widget.FloatingActionButton;
import android.support.v4.app.LoaderManager;
import android.support.v4.content.Loader;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.zenvarex.primemanager.Activity.NewDriveActivity;
import com.zenvarex.primemanager.R;
import com.zenvarex.primemanager.adapter.drive.CloudDriveAdapter;
import com.zenvarex.primemanager.items.DriveItem;
import com.zenvarex.primemanager.items.HeaderItem;
import com.zenvarex.primemanager.items.Item;
import com.zenvarex.primemanager.items.SpaceItem;
import com.zenvarex.primemanager.listener.LoadCallback;
import com.zenvarex.primemanager.loader.CloudDrivesLoader;
import com.zenvarex.primemanager.storage.ListItemType;
import com.zenvarex.primemanager.util.LoaderUtils;

import java.util.ArrayList;

public class CloudDriveListFragment extends BaseDriveListFragment
        implements LoaderManager.LoaderCallbacks<ArrayList<DriveItem>>, LoadCallback{

    private RecyclerView recyclerView;

    private FloatingActionButton fab;
    private CloudDriveAdapter adapter;

    /**
     * Written by ButterKnife.bind in onCreateView through CloudDriveListFragment_ViewBinding, so
     * it stays package-visible; onLoadFinished uses it without a null check, so the layout must
     * contain this id.
     */
    @Nullable@BindView(R.id.fragment_cloud_list_empty_layout)
    View emptyLayout;

    @NonNull
    public static CloudDriveListFragment newInstance() {
        return new CloudDriveListFragment();
    }

    /**
     * Started on the hosting activity with request code 160, so the result reaches the activity's
     * onActivityResult rather than this fragment's.
     */
    private void launchNewDrive() {
        Intent newDrive = new Intent( getActivity().getApplication(), NewDriveActivity.class);
        getActivity().startActivityForResult(newDrive, 160);
    }

    /**
     * Plays fab_show on the button; does nothing while fab has not been set by onCreateView.
     */
    private void animateFabIn() {
        if(fab != null){
            Animation animation = AnimationUtils.loadAnimation(getActivity().getApplication(), R.anim.fab_show);
            fab.startAnimation(animation);
        }
    }

    private void animateFabOut() {
        if(fab != null){
            Animation animation = AnimationUtils.loadAnimation(getActivity().getApplication(), R.anim.fab_hide);
            fab.startAnimation(animation);
        }
    }

    /**
     * Same flow as launchNewDrive but with the activity as the Intent context and request code
     * 1583; this is what the button's click listener runs.
     */
    private void launchNewDriveFromFab() {
        Intent newDrive = new Intent(getActivity(), NewDriveActivity.class);
        getActivity().startActivityForResult(newDrive, 1583);
    }


    /**
     * The id and args are passed on, but createLoader ignores both, so every id yields a
     * CloudDrivesLoader.
     */
    @Override
    @NonNull
    public Loader onCreateLoader(int id, Bundle args) {
        return createLoader(id, args);
    }

    @Override
    public void onLoaderReset(Loader<ArrayList<DriveItem>> loader) {

    }

    /**
     * Rebuilds the whole list on every delivery; a null or empty list only toggles the empty
     * layout.
     */
    @Override
    public void onLoadFinished(Loader<ArrayList<DriveItem>> loader, @Nullable ArrayList<DriveItem> data) {
        if (data != null && !data.isEmpty()) {

            emptyLayout.setVisibility(View.GONE);

            // Example: three drives give five items, a space at position 0, the header at 1 and
            // the drives at 2 to 4.
            ArrayList<Item> items = new ArrayList<>();
            items.add(new SpaceItem());
            items.add(new HeaderItem(getString(R.string.recycler_header_cloud)));
            items.addAll(data);

            // A new adapter replaces any earlier one on each load; this fragment is passed as the
            // LoadCallback.
            adapter = new CloudDriveAdapter(items, recyclerView, getActivity(), this);

            GridLayoutManager layoutManager = new GridLayoutManager(getActivity(), 2);
            // The lookup reads the adapter field when a span is requested. With the five items
            // above, positions 0 and 1 each fill a row, drives 2 and 3 share a row, and drive 4
            // sits alone in the left column.
            layoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
                @Override
                public int getSpanSize(int position) {
                    Item item = adapter.getItem(position);
                    if (item != null
                            && (item.getType() == ListItemType.HEADER
                                || item.getType() == ListItemType.AD
                                || item.getType() == ListItemType.SPACE
                                || item.getType() == ListItemType.SEPARATOR)) {
                        // Full-width rows span both columns
                        return 2;
                    } else {
                        // All other items span one column
                        return 1;
                    }
                }
            });

            recyclerView.setLayoutManager(layoutManager);
            recyclerView.setAdapter(adapter);

        } else {          /* No Drives to be shown */

            emptyLayout.setVisibility(View.VISIBLE);

        }
    }

    @Override
    public void updateTitle() {

    }

    @NonNull
    public CloudDrivesLoader createLoader(int id, Bundle args) {
        return new CloudDrivesLoader(getActivity());
    }

    /**
     * Reuses onResume so that a reload repeats the loader request for id 0.
     */
    @Override
    public void reload() {
        onResume();
    }

    /**
     * Called through LoadCallback; hides the button when fab has been set.
     */
    @Override
    public void onFinish() {
        if(fab != null)
        fab.setVisibility(View.GONE);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        super.onCreateOptionsMenu(menu,inflater);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.fragment_cloud_list, container, false);

        // Fills emptyLayout only; the recycler view and the button are looked up directly below.
        ButterKnife.bind(this,view);

        recyclerView = view.findViewById(R.id.fragment_cloud_list_recycler_view);

        fab = view.findViewById(R.id.fragment_cloud_list_fab);
        fab.setImageResource(R.drawable.ic_add_white_24px);
        fab.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                launchNewDriveFromFab();
            }
        });

        return view;

    }

    /**
     * The switch has no cases, so every menu item is reported as handled by returning true.
     */
    @Override
    public boolean onOptionsItemSelected(@NonNull MenuItem item) {

        switch (item.getItemId()){

        }
        return true;
    }

    @Override
    public void onPrepareOptionsMenu(Menu menu) {
        super.onPrepareOptionsMenu(menu);
    }

    @Override
    public void onResume() {
        super.onResume();
        // The loader request is made only while the fragment is attached; this fragment itself
        // receives the loader callbacks.
        if(isAdded())/*Fragment attached*/ {
            LoaderUtils.initOrRestartLoader(0,
                    null, getLoaderManager(), this);
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        animateFabIn();
    }

    @Override
    public void onStop() {
        super.onStop();
        animateFabOut();
    }
}
