/*
 * Ties a fragment to its MainActivity host: it reaches the toolbar and opens other fragments
 * through that activity. It calls updateTitle once the activity is created, after the superclass
 * has looked up the loading layout.
 */
package com.zenvarex.primemanager.Fragment.base;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.Toolbar;

import com.zenvarex.primemanager.Activity.MainActivity;

public abstract class ToolbarFragment extends LoadingFragment {

    public abstract void updateTitle();

    /**
     * Empty hook, which NavBarFragment fills in.
     */
    protected void buildNavBar() {
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    protected void openFragment(ToolbarFragment fragment) {
        FragmentActivity activity = getActivity();
        // Skips the request when detached. Otherwise the host must be a MainActivity, or the cast
        // throws.
        if (activity != null) {
            ((MainActivity) activity).showFragment(fragment, true);
        }
    }

    @NonNull
    protected Toolbar getToolbar() {
        return ((MainActivity) getActivity()).getToolbar();
    }

    @NonNull
    protected MainActivity getMainActivity() {
        return ((MainActivity) getActivity());
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        updateTitle();
    }
}
