/*
 * Titles each pager page by asking its fragment, which must be a MusicListFragment, for its title
 * in the stored context.
 */
package com.zenvarex.primemanager.adapter.pager;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;

import com.zenvarex.primemanager.Fragment.category.music.MusicListFragment;

import java.util.ArrayList;

public class TitledTabPagerAdapter extends TabPagerAdapter {

    private Context context;

    public TitledTabPagerAdapter(ArrayList<Fragment> fragmentList, @NonNull FragmentManager fragmentManager, Context context) {
        super(fragmentList, fragmentManager);
        this.context = context;
    }

    @Nullable
    @Override
    public CharSequence getPageTitle(int position) {
        MusicListFragment headerFragment;
        try {
            headerFragment = (MusicListFragment) this.getItem(position);
        } catch (Exception e) {
            headerFragment = null;
        }
        // Null also for positions outside the fragment list, since getItem returns null there.
        return (headerFragment != null) ? headerFragment.getTitle(context) : null;
    }
}
