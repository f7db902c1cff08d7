package com.zenvarex.primemanager.adapter.pager;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;

/**
 * Pager adapter over a caller-owned fragment list. One pending FragmentTransaction collects
 * fragment changes until finishUpdate commits it and clears it.
 */
public class TabPagerAdapter extends PagerAdapter {

    @Nullable
    private FragmentTransaction currentTransaction;
    /**
     * The caller's list is stored as given, not copied. A null or empty list shows as zero pages.
     */
    private ArrayList<Fragment> fragments;
    private FragmentManager fragmentManager;

    public TabPagerAdapter(ArrayList<Fragment> fragments, @NonNull FragmentManager fragmentManager) {
        this.fragments = fragments;
        this.fragmentManager = fragmentManager;
        // Opened up front so the first instantiateItem call can reuse it.
        currentTransaction = fragmentManager.beginTransaction();
    }

    @NonNull
    private static String makeFragmentName(int viewId, long id) {
        // Container 7 at position 2 gives "android:switcher:7:2".
        return "android:switcher:" + viewId + ":" + id;
    }

    /**
     * The item id is the position, so tags only stay stable while the list order does not change.
     */
    private int getItemId(int position){
        return position;
    }

    @Nullable
    protected Fragment getItem(int position) {
        // Out-of-range positions, such as -1 or size(), give null instead of throwing.
        return fragments != null && !fragments.isEmpty() && position > -1 && position < fragments.size() ? fragments.get(position) : null;
    }

    @Nullable
    @Override
    public Object instantiateItem(@NonNull ViewGroup container, int position) {
        Fragment f = null;
        if (fragments != null && !fragments.isEmpty() && position < fragments.size()) {
            // Reopened lazily because finishUpdate leaves the field null.
            if (currentTransaction == null) {
                currentTransaction = fragmentManager.beginTransaction();
            }

            f = fragments.get(position);
            String name = makeFragmentName(container.getId(), getItemId(position));
            // A page the manager still holds, from before the host's view was recreated, is shown
            // again rather than a second page added under the same tag.
            Fragment existing = fragmentManager.findFragmentByTag(name);
            if (existing != null) {
                fragments.set(position, existing);
                return existing;
            }
            currentTransaction.add(container.getId(), f, name);
        }
        return f;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        // Same lazy reopening as in instantiateItem.
        if (currentTransaction == null) {
            currentTransaction = fragmentManager.beginTransaction();
        }
        currentTransaction.remove((Fragment) object);
    }

    @Override
    public boolean isViewFromObject(View view, @Nullable Object object) {
        // A null object never matches a view.
        return object != null && view == ((Fragment) object).getView();
    }

    @Override
    public int getCount() {
        return (fragments != null && !fragments.isEmpty()) ? fragments.size() : 0;
    }

    @Override
    public void finishUpdate(ViewGroup container) {
        if (currentTransaction != null) {
            // After this the field is null, so the next destroyItem or instantiateItem call starts
            // a fresh transaction.
            currentTransaction.commitNowAllowingStateLoss();
            currentTransaction = null;
        }
    }

    public ArrayList<Fragment> getFragments() {
        return fragments;
    }
}
