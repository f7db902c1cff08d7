/*
 * Hosts the drive screens as swipeable tabs. onCreateView builds a StorageTabPagerAdapter over a
 * LocalDriveListFragment and a CloudDriveListFragment, attaches it to the ViewPager, links the
 * TabLayout to the pager, and then gives each tab a custom view whose text and icon are restyled
 * as tabs gain or lose selection. The child fragments are held by the child fragment manager, so
 * they belong to this fragment. updateTitle asks the main activity to filter its items by the home
 * drawer label. The two animator helpers size a floating button to the selected or unselected tab
 * dimension.
 */
package com.zenvarex.primemanager.Fragment.DriveListFragment;

import android.animation.ValueAnimator;
import android.graphics.Typeface;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.design.widget.FloatingActionButton;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.content.res.ResourcesCompat;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.zenvarex.primemanager.Fragment.base.ToolbarFragment;
import com.zenvarex.primemanager.R;
import com.zenvarex.primemanager.adapter.pager.StorageTabPagerAdapter;

import java.util.ArrayList;

public class DriveContainerFragment extends ToolbarFragment  {


    private ViewPager viewPager;

    private TextView titleView;
    private TextView subtitleView;

    private FloatingActionButton firstFab;
    private FloatingActionButton secondFab;

    /**
     * Created in onCreateView before setupTabs, which reads it to build each tab's custom view.
     */
    private StorageTabPagerAdapter pagerAdapter;

    @NonNull
    public static DriveContainerFragment newInstance() {

        return new DriveContainerFragment();
    }


    /**
     * Runs a 200 ms int animator from unselected to unselected minus selected when fab is
     * non-null.
     */
    private void animateFabGrow(@Nullable final FloatingActionButton fab) {
        if (fab != null) {
            final float selected = getResources().getDimension(R.dimen.tab_dimen_selected);
            float unselected = getResources().getDimension(R.dimen.tab_dimen_unselected);
            ValueAnimator animator = ValueAnimator.ofInt((int) unselected, (int)(unselected - selected));
            // Each frame ignores the animated value and sets width and height to selected
            // truncated to int; for example, 56.7 px gives 56.
            animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                @Override
                public void onAnimationUpdate(ValueAnimator p1) {
                    int val = (int) selected;
                    ViewGroup.LayoutParams lp =
                            fab.getLayoutParams();
                    lp.height = val;
                    lp.width = val;
                    fab.setLayoutParams(lp);
                }
            });
            animator.setDuration(200);
            animator.start();
        }
    }

    /**
     * Must run after setupWithViewPager, because that call removes the tabs and recreates them
     * from the adapter, which would drop custom views set earlier.
     */
    private void setupTabs(@NonNull TabLayout tabLayout){
        for (int i = 0; i < tabLayout.getTabCount(); i++) {
            TabLayout.Tab tab = tabLayout.getTabAt(i);
            // getTabAt can return null, so such a tab keeps its default view.
            if (tab != null) {
                tab.setCustomView(pagerAdapter.createTabView(i, getContext()));
            }
        }
        // Selection turns the title bold and tints both the title and the icon with the selected
        // colour; unselection restores normal weight and the unselected colour. A custom view
        // lacking either child view simply skips that part.
        tabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(@NonNull TabLayout.Tab tab) {
                if(tab.getCustomView() != null){
                    TextView title = tab.getCustomView().findViewById(R.id.tab_layout_text_view);
                    if(title != null){
                        title.setTypeface(Typeface.DEFAULT, Typeface.BOLD);
                        title.setTextColor(ResourcesCompat
                                .getColor(getResources(), R.color.tab_drive_selected_text_color, null));
                    }
                    ImageView iconView = tab.getCustomView().findViewById(R.id.tab_layout_image_view);
                    if (iconView != null) {
                        iconView.setColorFilter(ResourcesCompat
                                .getColor(getResources(), R.color.tab_drive_selected_text_color, null));
                    }
                }
            }

            @Override
            public void onTabUnselected(@NonNull TabLayout.Tab tab) {
                if(tab.getCustomView() != null){
                    TextView title = tab.getCustomView().findViewById(R.id.tab_layout_text_view);
                    if(title != null){
                        title.setTypeface(Typeface.DEFAULT, Typeface.NORMAL);
                        title.setTextColor(ResourcesCompat
                                .getColor(getResources(), R.color.tab_drive_unselected_text_color, null));
                    }
                    ImageView iconView = tab.getCustomView().findViewById(R.id.tab_layout_image_view);
                    if (iconView != null) {
                        iconView.setColorFilter(ResourcesCompat
                                .getColor(getResources(), R.color.tab_drive_unselected_text_color, null));
                    }
                }
            }

            // Reselecting a tab changes nothing, since its styling is already the selected one.
            @Override
            public void onTabReselected(TabLayout.Tab tab) {

            }
        });
    }

    /**
     * The list order fixes the page order: the local list comes first and the cloud list second.
     * New instances are made on every onCreateView.
     */
    @NonNull
    private ArrayList<Fragment> createFragments(){
        ArrayList<Fragment> fragments = new ArrayList<>();

        fragments.add(new LocalDriveListFragment());
        fragments.add(new CloudDriveListFragment());

        return fragments;
    }

    /**
     * Mirror of animateFabGrow: animates from selected to selected minus unselected for 200 ms,
     * and each frame sets both sides to unselected truncated to int.
     */
    private void animateFabShrink(@Nullable final FloatingActionButton fab) {
        if (fab != null) {
            final float selected = getResources().getDimension(R.dimen.tab_dimen_selected);
            final float unselected = getResources().getDimension(R.dimen.tab_dimen_unselected);
            ValueAnimator animator = ValueAnimator.ofInt((int) selected, (int)(selected - unselected));
            animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                @Override
                public void onAnimationUpdate(ValueAnimator p1) {
                    int val = (int) unselected;
                    ViewGroup.LayoutParams lp =
                            fab.getLayoutParams();
                    lp.height = val;
                    lp.width = val;
                    fab.setLayoutParams(lp);
                }
            });
            animator.setDuration(200);
            animator.start();
        }
    }


    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    /**
     * Uses the home drawer label as the filter string; skipped when getMainActivity returns null.
     */
    @Override
    public void updateTitle() {
        if(getMainActivity() != null){
            getMainActivity().filterItems(getString(R.string.nav_drawer_home));
        }
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {

        View rootView = inflater.inflate(R.layout.fragment_drive_container, container, false);

        // The child fragment manager is used so the pages are nested under this fragment rather
        // than the activity.
        pagerAdapter = new StorageTabPagerAdapter(createFragments(), getChildFragmentManager(), getContext());

        viewPager = rootView.findViewById(R.id.fragment_drive_container_view_pager);
        viewPager.setAdapter(pagerAdapter);
        TabLayout tabLayout = rootView.findViewById(R.id.fragment_drive_container_tab_view);
        // Populates the tab strip from the adapter and keeps tab and page selection in sync.
        tabLayout.setupWithViewPager(viewPager);
        setupTabs(tabLayout);

        return rootView;

    }
}
