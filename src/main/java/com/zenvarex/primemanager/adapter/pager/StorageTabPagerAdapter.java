/*
 * Gives the storage pager its tab views and titles, leaving fragment paging to TabPagerAdapter.
 * Titles use the context passed at construction, while tab views use the context passed on each
 * call.
 */
package com.zenvarex.primemanager.adapter.pager;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.view.LayoutInflater;
import android.view.View;

import com.zenvarex.primemanager.R;

import java.util.ArrayList;

public class StorageTabPagerAdapter extends TabPagerAdapter {

    private Context context;

    public StorageTabPagerAdapter(ArrayList<Fragment> fragmentList, @NonNull FragmentManager fragmentManager, Context context) {
        super(fragmentList, fragmentManager);
        this.context = context;
    }

    /**
     * Index 0 gets the device layout and every other index, even 7 or -1, gets the cloud layout;
     * no parent is passed to inflate.
     */
    public View createTabView(int tabIndex, Context context) {
        if (tabIndex == 0) return LayoutInflater.from(context).inflate(R.layout.tab_layout_device_storage, null);
        else return LayoutInflater.from(context).inflate(R.layout.tab_layout_cloud_storage, null);
    }

    @NonNull
    @Override
    public CharSequence getPageTitle(int position) {
        if (context != null) {
            if (position == 0) return context.getString(R.string.drive_tab_device);
            else if (position == 1) return context.getString(R.string.drive_tab_cloud);
        }
        // Reached for a null context or for any position other than 0 and 1.
        return "";
    }
}
