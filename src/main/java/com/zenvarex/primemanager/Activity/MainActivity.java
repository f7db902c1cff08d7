package com.zenvarex.primemanager.Activity;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.ActionBarDrawerToggle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;

import com.zenvarex.primemanager.Activity.Abstract.BaseActivity;
import com.zenvarex.primemanager.Fragment.base.ToolbarFragment;
import com.zenvarex.primemanager.R;

/**
 * The only screen that hosts ToolbarFragments: a toolbar that is the support action bar, the
 * navigation drawer and the fragment container.
 */
public class MainActivity extends BaseActivity {

    private Toolbar toolbar;
    private DrawerLayout drawerLayout;
    private RecyclerView drawerRecyclerView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);

        toolbar = (Toolbar) findViewById(R.id.activity_main_toolbar);
        setSupportActionBar(toolbar);

        drawerLayout = (DrawerLayout) findViewById(R.id.activity_main_drawer_layout);
        ActionBarDrawerToggle toggle = new ActionBarDrawerToggle(this, drawerLayout, toolbar,
                R.string.nav_drawer_open, R.string.nav_drawer_close);
        drawerLayout.addDrawerListener(toggle);
        toggle.syncState();

        drawerRecyclerView = (RecyclerView) findViewById(R.id.activity_main_nav_drawer_recycler_view);
        drawerRecyclerView.setLayoutManager(new LinearLayoutManager(this));
    }

    @NonNull
    public Toolbar getToolbar() {
        return toolbar;
    }

    /**
     * Puts the fragment in the content container; with addToBackStack, back returns to the
     * fragment shown before.
     */
    public void showFragment(@NonNull ToolbarFragment fragment, boolean addToBackStack) {
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction()
                .replace(R.id.activity_main_fragment_container, fragment);
        if (addToBackStack) {
            transaction.addToBackStack(null);
        }
        transaction.commit();
    }
}
