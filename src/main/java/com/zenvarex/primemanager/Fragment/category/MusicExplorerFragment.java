/*
 * Hosts the music category as a tabbed screen. onCreateView inflates the layout and hands its
 * pager and tab strip to setupTabs, which fills the pager with the album, artist, playlist and
 * track lists as child fragments. The toolbar shows the music category title, and getFragment
 * reports the screen's state as the audio category.
 */
package com.zenvarex.primemanager.Fragment.category;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.zenvarex.primemanager.Fragment.base.ToolbarFragment;
import com.zenvarex.primemanager.Fragment.category.music.AlbumsFragment;
import com.zenvarex.primemanager.Fragment.category.music.ArtistsFragment;
import com.zenvarex.primemanager.Fragment.category.music.PlaylistsFragment;
import com.zenvarex.primemanager.Fragment.category.music.TracksFragment;
import com.zenvarex.primemanager.Fragment.state.ItemState;
import com.zenvarex.primemanager.Fragment.state.FragmentState;
import com.zenvarex.primemanager.R;
import com.zenvarex.primemanager.adapter.pager.TitledTabPagerAdapter;
import com.zenvarex.primemanager.listener.FragmentProvider;
import com.zenvarex.primemanager.storage.FileCategory;

import java.util.ArrayList;

public class MusicExplorerFragment extends ToolbarFragment implements FragmentProvider {
    /*
     * @Attempt create new instance of the screen
     */
    @NonNull
    public static MusicExplorerFragment create() {
        return new MusicExplorerFragment();
    }

    /*
     * @Setup view pager of the screen
     */
    private void setupTabs(@Nullable ViewPager viewPager, @Nullable TabLayout tabLayout) {
        if (viewPager == null) {
            return;
        }
        // Tabs follow insertion order: albums at index 0, then artists and playlists, and tracks
        // at index 3.
        ArrayList<Fragment> fragments = new ArrayList<>();
        // add fragments to the list
        fragments.add(AlbumsFragment.create());
        fragments.add(ArtistsFragment.create());
        fragments.add(PlaylistsFragment.create());
        fragments.add(TracksFragment.create());
        // setup adapter to the view pager
        viewPager.setAdapter(new TitledTabPagerAdapter(fragments, getChildFragmentManager(), getContext()));
        // With four pages the limit is 4, so every page stays in the retained range from any tab
        // and none is torn down and reloaded while swiping.
        viewPager.setOffscreenPageLimit(fragments.size());
        // The tab strip is optional, and it is wired only after the adapter is set, because
        // setupWithViewPager builds its tabs from the pager's current adapter.
        if (tabLayout != null) {
            tabLayout.setupWithViewPager(viewPager);
        }
    }

    /*
     * @Update title of the screen
     */
    @Override
    public void updateTitle() {
        if (getMainActivity() != null) {
            getMainActivity().setToolbarTitle(getString(R.string.nav_drawer_category_music));
        }
    }

    /*
     * @Override Fragment method
     */
    @Override
    public void onStart() {
        super.onStart();
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Either view may be missing from the layout, since setupTabs accepts a null pager or a
        // null tab strip.
        View view = LayoutInflater.from(getContext()).inflate(R.layout.music_explorer_fragment, container, false);
        setupTabs(view.findViewById(R.id.music_explorer_fragment_view_pager), view.findViewById(R.id.music_explorer_fragment_tab_layout));
        return view;
    }

    /*
     * @Override FragmentProvider method
     */
    @NonNull
    @Override
    public FragmentState getFragment() {
        return new ItemState(FileCategory.AUDIO);
    }

}
